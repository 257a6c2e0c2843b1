package unnamed;

import com.rennevan.autumn.main.CricketApp;

/**
 * A screen that asks the server for what it shows (the list views, the main menu, notifications,
 * preferences, the forms): it keeps the request under way and where Back leads, offers only Cancel
 * while the loading splash is up, and handles an info dialog's Update and the Cancel key.
 */
public abstract class RequestScreen extends BaseScreen {
    /** Where Back leads; null leads to the main menu. */
    public BaseScreen returnScreen;
    /** The request under way; releaseCallback drops it. */
    public ConnectionTask loadingTask;

    /** Sets left and right as the soft keys, or only Cancel while the loading splash is up. */
    protected void setSoftKeys(Command left, Command right) {
        CricketApp app = CricketApp.getInstance();
        if (app.getSplashScreen().visible) {
            app.mainCanvas.setSoftKeys(null, app.cancelCommand, true);
        } else {
            app.mainCanvas.setSoftKeys(left, right, true);
        }
    }

    /**
     * Update (the key of an info reply with code 12) leaves through exitApp, which opens
     * CricketApp.platformUrl; Cancel outside a dialog drops the request and the splash; the other
     * keys go to the canvas.
     */
    protected void handleCommand(Command c) {
        CricketApp app = CricketApp.getInstance();
        if (c == app.updateCommand) {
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

    public void setLoader(ConnectionTask task) {
        loadingTask = task;
    }

    public void releaseCallback() {
        if (loadingTask != null) {
            loadingTask.active = false;
            loadingTask = null;
        }
        CricketApp.getInstance().lastSyncTime = 0L;
    }
}
