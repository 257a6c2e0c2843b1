package unnamed;

/** A server sub-menu list (CricketApp.navigateTo mode 4), shown in the shared list view. */
public class RosterScreen extends ListScreen {
}
