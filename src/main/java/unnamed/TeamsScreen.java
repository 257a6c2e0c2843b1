package unnamed;

import java.util.Vector;

import com.rennevan.autumn.main.CricketApp;

/** The types of one series (fetchSeriesTypes); one opens its tournament result, Back the series list. */
public class TeamsScreen extends ListScreen {
    private int seriesId;

    public TeamsScreen() {
        title = "Series";
        selectable = true;
    }

    /** Shows the series' own entries until the reply replaces them. */
    public void setResults(ItemList entries, int seriesId, int matchId) {
        this.seriesId = seriesId;
        Vector rows = new Vector();
        for (int i = 0; entries != null && i < entries.size(); i++) {
            rows.addElement(entries.get(i));
        }
        setRows(rows, false);
    }

    /** Opens the chosen type's result in the series setResults gave. */
    protected void open(ResultEntry row) {
        CricketApp.getInstance().getTeamScreen().fromSeries = false;
        ServerRequests.fetchTournamentResult(CricketApp.getInstance().getTeamScreen(), seriesId, row.id);
    }

    protected BaseScreen backTarget() {
        return CricketApp.getInstance().getSeriesScreen();
    }
}
