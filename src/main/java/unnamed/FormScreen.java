package unnamed;

/** A server sub-menu list (CricketApp.navigateTo mode 5), shown in the shared list view. */
public class FormScreen extends ListScreen {
}
