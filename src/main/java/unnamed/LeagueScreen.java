package unnamed;

/** A server sub-menu list (CricketApp.navigateTo mode 3), shown in the shared list view. */
public class LeagueScreen extends ListScreen {
}
