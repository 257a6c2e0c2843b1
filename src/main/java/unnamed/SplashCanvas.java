package unnamed;

import java.io.InputStream;

import com.rennevan.autumn.main.CricketApp;

/**
 * Receives the 30-second pending-notifications poll (PeriodicTask) and tells the user, with a
 * dialog, when more notifications are pending than at the last poll.
 */
public final class SplashCanvas implements AdCapableScreen {
    /** The pending count of the last poll. */
    private int pending;
    private ConnectionTask loader;

    public void setLoader(ConnectionTask task) {
        loader = task;
    }

    /**
     * Reply: int 1, int n, then the n pending notifications (int id, String title, String
     * detail). Any other reply is an info block, which a background poll does not show.
     */
    public void onDataReceived(InputStream in) {
        StreamReader reader = new StreamReader();
        loader = null;
        if (reader.readInt(in) != 1) {
            return;
        }
        int count = reader.readInt(in);
        if (count > pending) {
            CricketApp.getInstance().getMenuOptions().showMessage(5, "Notifications",
                    "You have " + count + " new notification" + (count == 1 ? "" : "s")
                            + ". Open Notifications in the main menu to read them.", true);
            CricketApp.getInstance().mainCanvas.repaint();
        }
        pending = count;
    }

    public void releaseCallback() {
        if (loader != null) {
            loader.active = false;
            loader = null;
        }
    }
}
