package unnamed;

/** A list view that can also show a match preview, which the live scorecard titles "Match Preview". */
public abstract class PreviewScreen extends ListScreen {
}
