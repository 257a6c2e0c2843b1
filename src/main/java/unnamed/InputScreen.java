package unnamed;

/** A server sub-menu list (CricketApp.navigateTo mode 7), shown in the shared list view. */
public class InputScreen extends ListScreen {
}
