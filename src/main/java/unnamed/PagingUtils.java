package unnamed;

import java.io.InputStream;

import com.rennevan.autumn.main.CricketApp;

/**
 * The notification list (fetchNotificationMessages): one row per message; choosing one opens it
 * in NotificationScreen. Back returns to the main menu.
 */
public final class PagingUtils extends ListRows implements AdCapableScreen {
    private NoticeData[] notices = new NoticeData[0];

    public PagingUtils() {
        title = "Notifications";
    }

    /** The list's height in pixels; the request asks for one message per 32 pixels. */
    public int getPageSize() {
        return contentHeight();
    }

    protected void handleCommand(Command c) {
        CricketApp app = CricketApp.getInstance();
        if (c == app.backCommand) {
            app.navigator.clear();
            app.resetToMenu();
        } else {
            super.handleCommand(c);
        }
    }

    protected void open() {
        if (selectedRow < notices.length) {
            CricketApp app = CricketApp.getInstance();
            app.getNoticeScreen().setPost(notices[selectedRow]);
            app.mainCanvas.setScreen(app.getNoticeScreen(), 0);
        }
    }

    /**
     * Reply: int 1, int n, then n messages (int id, String title, String posted on, String
     * heading, String body); otherwise an info block: int id, title, text, plus one String when
     * id is 12 or 22.
     */
    public void onDataReceived(InputStream in) {
        CricketApp app = CricketApp.getInstance();
        StreamReader reader = new StreamReader();
        boolean wanted = loadingTask != null && loadingTask.active;
        loadingTask = null;
        if (reader.readInt(in) == 1) {
            int n = reader.readInt(in);
            NoticeData[] list = new NoticeData[n];
            String[] names = new String[n];
            for (int i = 0; i < n; i++) {
                reader.readInt(in);
                list[i] = new NoticeData();
                list[i].title = reader.readString(in);
                list[i].postedOn = reader.readString(in);
                list[i].heading = reader.readString(in);
                list[i].body = reader.readString(in);
                names[i] = list[i].title;
            }
            notices = list;
            selectedRow = 0;
            setLabels(names);
            if (n == 0) {
                app.getMenuOptions().showMessage(5, "Notifications", "You have no notifications.", true);
            } else if (wanted) {
                app.mainCanvas.setScreen(this, 0);
            }
        } else {
            app.getMenuOptions().showInfo(in);
        }
    }
}
