package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * The main menu. Each entry runs a job: live matches, current series, team rankings, a server
 * sub-menu list, notifications or settings; Exit ends the list. The once-per-run menu request
 * replaces the built-in entries with the server's.
 */
public final class MainMenuScreen extends BaseScreen implements AdCapableScreen {
    public BaseScreen returnScreen;
    public int selectedRow;
    /**
     * Per entry: its server id, title and job ("matches", "series", "rankings", "notifications",
     * "settings", or a server sub-menu list).
     */
    private int[] ids = { 0, 0, 0, 0, 0 };
    private String[] titles = { "Live Matches", "Current Series", "Team Rankings", "Notifications",
            "Settings" };
    private String[] jobs = { "matches", "series", "rankings", "notifications", "settings" };
    /** The titles, then Exit. */
    private String[] labels;
    private Scroller scroller;
    private ConnectionTask loader;

    public MainMenuScreen() {
        title = "Cricket Companion";
        refresh();
    }

    /** Rebuilds the rows from the entries and redraws. */
    public void refresh() {
        labels = new String[titles.length + 1];
        System.arraycopy(titles, 0, labels, 0, titles.length);
        labels[titles.length] = "Exit";
        if (selectedRow >= labels.length) {
            selectedRow = 0;
        }
        scroller = null;
        dirty = true;
    }

    protected void update() {
        if (CricketApp.getInstance().getSplashScreen().visible) {
            CricketApp.getInstance().mainCanvas.setSoftKeys(null, CricketApp.getInstance().cancelCommand, true);
        } else {
            CricketApp.getInstance().mainCanvas.setSoftKeys(CricketApp.getInstance().selectCommand,
                    CricketApp.getInstance().exitCommand, true);
        }
    }

    protected void handleCommand(Command c) {
        CricketApp app = CricketApp.getInstance();
        if (c == app.selectCommand) {
            open(selectedRow);
        } else if (c == app.exitCommand) {
            app.exitApp();
        } else if (c == app.updateCommand) {
            // the Update key of an info reply with code 12: exitApp opens CricketApp.platformUrl
            app.mainCanvas.menuOpen = false;
            app.exitApp();
        } else if (c == app.cancelCommand && !app.mainCanvas.menuOpen) {
            releaseCallback();
            app.getSplashScreen().hide();
            app.mainCanvas.repaintScreen();
        } else {
            app.mainCanvas.handleCommand(c);
        }
    }

    protected void onKey(int keyCode) {
        if (CricketApp.getInstance().mainCanvas.menuOpen || CricketApp.getInstance().getSplashScreen().visible
                || scroller == null) {
            return;
        }
        switch (getCanvas().getGameAction(keyCode)) {
            case Canvas.UP:
                selectedRow = ListRows.move(selectedRow, -1, scroller);
                break;
            case Canvas.DOWN:
                selectedRow = ListRows.move(selectedRow, 1, scroller);
                break;
            case Canvas.FIRE:
                open(selectedRow);
                return;
            default:
                return;
        }
        dirty = true;
        getCanvas().repaintScreen();
    }

    protected void onKeyRepeated(int keyCode) {
        onKey(keyCode);
    }

    protected void onPointerReleased(int x, int y) {
        if (CricketApp.getInstance().mainCanvas.menuOpen || CricketApp.getInstance().getSplashScreen().visible
                || scroller == null) {
            return;
        }
        int row = ListRows.rowAt(y, scroller, 5);
        if (row == selectedRow) {
            open(row);
        } else if (row >= 0) {
            selectedRow = row;
            dirty = true;
            getCanvas().repaintScreen();
        }
    }

    protected void onDrag(int y, int pressY) {
        if (scroller != null && y != pressY) {
            if (y > pressY) {
                scroller.scrollUp();
            } else {
                scroller.scrollDown();
            }
            dirty = true;
        }
    }

    /** Runs the entry at row: its job, or Exit past the entries. */
    private void open(int row) {
        CricketApp app = CricketApp.getInstance();
        String job = row < jobs.length ? jobs[row] : "exit";
        if (job.equals("matches")) {
            ServerRequests.fetchCurrentMatches(app.getTransitionScreen(), 0L);
        } else if (job.equals("series")) {
            ServerRequests.fetchRecentSeries(app.getSeriesScreen());
        } else if (job.equals("rankings")) {
            app.getBannerScreen().title = titles[row];
            ServerRequests.fetchRankings(app.getBannerScreen(), null, null);
        } else if (job.equals("notifications")) {
            ServerRequests.fetchNotificationMessages(app.getNotificationScreen(), 1);
        } else if (job.equals("settings")) {
            app.mainCanvas.setScreen(app.getEmptyScreen(), 0);
        } else if (job.equals("exit")) {
            app.exitApp();
        } else {
            // any other job is a server sub-menu list
            CricketApp.mode = 2;
            app.lastSelected = ids[row];
            app.navigateTo(ids[row], 0, this, titles[row]);
        }
    }

    protected Image render(Graphics g) {
        if (!dirty) {
            return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        CricketApp.fillBackground(g);
        CricketApp.getInstance().navigator.clear();
        if (scroller == null) {
            scroller = ListRows.newScroller(labels.length, 5);
        }
        ListRows.draw(g, labels, selectedRow, scroller, 5);
        dirty = false;
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }

    public void setLoader(ConnectionTask task) {
        loader = task;
    }

    /**
     * The menu reply: int 1, int n, then n entries (int id, String title, String job); otherwise
     * an info block: int id, title, text, plus one String when id is 12 or 22.
     */
    public void onDataReceived(InputStream in) {
        StreamReader reader = new StreamReader();
        loader = null;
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
            int id = reader.readInt(in);
            String head = reader.readString(in);
            String text = reader.readString(in);
            if (id == 12) {
                CricketApp.platformUrl = reader.readString(in);
            } else if (id == 22) {
                CricketApp.getInstance().mainCanvas.statusText = reader.readString(in);
            }
            CricketApp.getInstance().getMenuOptions().showMessage(id, head, text, true);
        }
        if (CricketApp.getInstance().mainCanvas.currentScreen == this) {
            CricketApp.getInstance().mainCanvas.repaintScreen();
        }
    }

    public void releaseCallback() {
        if (loader != null) {
            loader.active = false;
            loader = null;
        }
        CricketApp.getInstance().lastSyncTime = 0;
    }
}
