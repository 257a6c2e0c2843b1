package unnamed;

import com.rennevan.autumn.main.CricketApp;

/** A tournament's results (fetchTournamentResult); Back returns to the series list or the series types. */
public class TeamScreen extends ResultScreen {
    /** Set when opened straight from the current series list. */
    public boolean fromSeries;

    public TeamScreen() {
        title = "Tournament Result";
    }

    protected BaseScreen backTarget() {
        return fromSeries ? (BaseScreen) CricketApp.getInstance().getSeriesScreen() : CricketApp.getInstance().getTeamsScreen();
    }
}
