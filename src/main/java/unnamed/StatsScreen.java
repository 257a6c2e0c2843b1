package unnamed;

/** Match Highlights (fetchMatchHighlights) of matchId. */
public class StatsScreen extends ListScreen {
    public int matchId;

    public StatsScreen() {
        title = "Match Highlights";
    }
}
