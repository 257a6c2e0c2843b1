package unnamed;

/** A server sub-menu list (CricketApp.navigateTo mode 1), shown in the shared list view. */
public class MessageScreen extends ListScreen {
}
