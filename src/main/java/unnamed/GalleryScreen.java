package unnamed;

import java.util.TimerTask;
import java.util.Vector;

import com.rennevan.autumn.main.CricketApp;

/** Refresh Settings: how often the live scorecard on show refreshes itself, for the rest of the run. */
public class GalleryScreen extends ListScreen {
    private static final String[] LABELS = {"Off", "Every 30 seconds", "Every minute", "Every 2 minutes"};
    private static final int[] SECONDS = {0, 30, 60, 120};
    /** The refresh running, or null when it is off. */
    private static TimerTask refresh;
    private static int chosen;

    public GalleryScreen() {
        title = "Refresh Settings";
        selectable = true;
        showChoices();
    }

    private void showChoices() {
        Vector rows = new Vector();
        for (int i = 0; i < LABELS.length; i++) {
            ResultEntry row = new ResultEntry();
            row.id = i;
            row.label = LABELS[i];
            row.detail = i == chosen ? "Selected" : "";
            rows.addElement(row);
        }
        setRows(rows, false);
        selected = chosen;
    }

    /** Starts the chosen refresh, replacing the one running, and returns to the scorecard. */
    protected void open(ResultEntry row) {
        chosen = row.id;
        if (refresh != null) {
            refresh.cancel();
            refresh = null;
        }
        if (SECONDS[chosen] > 0) {
            refresh = new TimerTask() {
                public void run() {
                    CricketApp app = CricketApp.getInstance();
                    // Only a scorecard on show with nothing over it and nothing loading is refreshed.
                    if (app.mainCanvas.currentScreen instanceof ScorecardScreen && !app.mainCanvas.menuOpen
                            && !app.optionsMenuOpen && !app.getSplashScreen().visible) {
                        ServerRequests.fetchLiveScoreCard((ScorecardScreen) app.mainCanvas.currentScreen, MatchContext.matchId, 0L);
                    }
                }
            };
            CricketApp.getInstance().timer.schedule(refresh, SECONDS[chosen] * 1000L, SECONDS[chosen] * 1000L);
        }
        showChoices();
        goBack();
    }
}
