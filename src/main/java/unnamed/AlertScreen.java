package unnamed;

/** Graphs: the match's graph data (fetchMatchGraph), one row per span of overs. */
public class AlertScreen extends ListScreen {

    public AlertScreen() {
        title = "Graphs";
    }

    /** Clears the rows shown and asks for the graph of the match; the match type picks the graph. */
    public void request(int matchId, int matchType) {
        setRows(null, false);
        ServerRequests.fetchMatchGraph(this, matchId, matchType);
    }
}
