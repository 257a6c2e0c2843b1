package unnamed;

/** The recently finished matches (fetchRecentMatches); refreshData asks for them again. */
public class ScoreScreen extends ListScreen {

    public ScoreScreen() {
        title = "Recent Matches";
    }

    public void refreshData() {
        setRows(null, false);
        ServerRequests.fetchRecentMatches(this);
    }
}
