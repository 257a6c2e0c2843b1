package unnamed;

import java.io.InputStream;

import com.rennevan.autumn.main.CricketApp;

/**
 * The main menu. Each entry runs a job: live matches, current series, team rankings, a server
 * sub-menu list, notifications or settings; Exit ends the list. The once-per-run menu request
 * replaces the built-in entries with the server's.
 */
public final class MainMenuScreen extends ListRows implements AdCapableScreen {
    /**
     * Per entry: its server id, title and job ("matches", "series", "rankings", "notifications",
     * "settings", or a server sub-menu list).
     */
    private int[] ids = { 0, 0, 0, 0, 0 };
    private String[] titles = { "Live Matches", "Current Series", "Team Rankings", "Notifications",
            "My Preferences" };
    private String[] jobs = { "matches", "series", "rankings", "notifications", "settings" };

    public MainMenuScreen() {
        title = "Cricket Companion";
        refresh();
    }

    /** Rebuilds the rows from the entries, then Exit, and redraws. */
    public void refresh() {
        String[] labels = new String[titles.length + 1];
        System.arraycopy(titles, 0, labels, 0, titles.length);
        labels[titles.length] = "Exit";
        setLabels(labels);
    }

    protected void update() {
        setSoftKeys(CricketApp.getInstance().selectCommand, CricketApp.getInstance().exitCommand);
    }

    protected void handleCommand(Command c) {
        if (c == CricketApp.getInstance().exitCommand) {
            CricketApp.getInstance().exitApp();
        } else {
            super.handleCommand(c);
        }
    }

    /** Runs the selected entry: its job, or Exit past the entries. */
    protected void open() {
        CricketApp app = CricketApp.getInstance();
        int row = selectedRow;
        String job = row < jobs.length ? jobs[row] : "exit";
        if (job.equals("matches")) {
            ServerRequests.fetchCurrentMatches(app.getLiveMatchesScreen(), 0L);
        } else if (job.equals("series")) {
            ServerRequests.fetchRecentSeries(app.getSeriesScreen());
        } else if (job.equals("rankings")) {
            app.getTeamRankingScreen().title = titles[row];
            ServerRequests.fetchRankings(app.getTeamRankingScreen(), null, null);
        } else if (job.equals("notifications")) {
            ServerRequests.fetchNotificationMessages(app.getNotificationScreen(), 1);
        } else if (job.equals("settings")) {
            app.getVideoScreen().returnScreen = null;
            app.mainCanvas.setScreen(app.getVideoScreen(), 0);
        } else if (job.equals("exit")) {
            app.exitApp();
        } else {
            // any other job is a server sub-menu list
            CricketApp.mode = 2;
            app.lastSelected = ids[row];
            app.navigateTo(ids[row], 0, this, titles[row]);
        }
    }

    /**
     * The menu reply: int 1, int n, then n entries (int id, String title, String job); otherwise
     * an info block: int id, title, text, plus one String when id is 12 or 22.
     */
    public void onDataReceived(InputStream in) {
        StreamReader reader = new StreamReader();
        loadingTask = null;
        if (reader.readInt(in) == 1) {
            int n = reader.readInt(in);
            int[] newIds = new int[n];
            String[] newTitles = new String[n];
            String[] newJobs = new String[n];
            for (int i = 0; i < n; i++) {
                newIds[i] = reader.readInt(in);
                newTitles[i] = reader.readString(in);
                newJobs[i] = reader.readString(in);
            }
            ids = newIds;
            titles = newTitles;
            jobs = newJobs;
            refresh();
        } else {
            CricketApp.getInstance().getMenuOptions().showInfo(in);
        }
        if (CricketApp.getInstance().mainCanvas.currentScreen == this) {
            CricketApp.getInstance().mainCanvas.repaintScreen();
        }
    }
}
