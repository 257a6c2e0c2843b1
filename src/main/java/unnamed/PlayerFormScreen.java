package unnamed;

/** A server sub-menu list (CricketApp.navigateTo mode 6), shown in the shared list view. */
public class PlayerFormScreen extends ListScreen {
}
