package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * The notification list (fetchNotificationMessages): one row per message; choosing one opens it
 * in NotificationScreen. Back returns to the main menu.
 */
public final class PagingUtils extends BaseScreen implements AdCapableScreen {
    private NoticeData[] notices = new NoticeData[0];
    private String[] titles = new String[0];
    private int selectedRow;
    private Scroller scroller;
    private ConnectionTask loader;

    public PagingUtils() {
        title = "Notifications";
    }

    /** The list's height in pixels; the request asks for one message per 32 pixels. */
    public int getPageSize() {
        return contentHeight();
    }

    protected void update() {
        CricketApp app = CricketApp.getInstance();
        if (app.getSplashScreen().visible) {
            app.mainCanvas.setSoftKeys(null, app.cancelCommand, true);
        } else {
            app.mainCanvas.setSoftKeys(app.selectCommand, app.backCommand, true);
        }
    }

    protected void handleCommand(Command c) {
        CricketApp app = CricketApp.getInstance();
        if (c == app.selectCommand) {
            open();
        } else if (c == app.backCommand) {
            app.navigator.clear();
            app.resetToMenu();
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
                open();
                return;
            default:
                return;
        }
        dirty = true;
        getCanvas().repaintScreen();
    }

    protected void onPointerReleased(int x, int y) {
        if (CricketApp.getInstance().mainCanvas.menuOpen || scroller == null) {
            return;
        }
        int row = ListRows.rowAt(y, scroller, 5);
        if (row == selectedRow) {
            open();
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
        }
    }

    private void open() {
        if (selectedRow < notices.length) {
            CricketApp app = CricketApp.getInstance();
            app.getOptionsScreen().setPost(notices[selectedRow]);
            app.mainCanvas.setScreen(app.getOptionsScreen(), 0);
        }
    }

    protected Image render(Graphics g) {
        if (!dirty) {
            return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        CricketApp.fillBackground(g);
        CricketApp.getInstance().navigator.clear();
        if (scroller == null) {
            scroller = ListRows.newScroller(titles.length, 5);
        }
        ListRows.draw(g, titles, selectedRow, scroller, 5);
        dirty = false;
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }

    public void setLoader(ConnectionTask task) {
        loader = task;
    }

    /**
     * Reply: int 1, int n, then n messages (int id, String title, String posted on, String
     * heading, String body); otherwise an info block: int id, title, text, plus one String when
     * id is 12 or 22.
     */
    public void onDataReceived(InputStream in) {
        CricketApp app = CricketApp.getInstance();
        StreamReader reader = new StreamReader();
        boolean wanted = loader != null && loader.active;
        loader = null;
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
            titles = names;
            selectedRow = 0;
            scroller = null;
            if (n == 0) {
                app.getMenuOptions().showMessage(5, "Notifications", "You have no notifications.", true);
            } else if (wanted) {
                app.mainCanvas.setScreen(this, 0);
            }
        } else {
            int id = reader.readInt(in);
            String head = reader.readString(in);
            String text = reader.readString(in);
            if (id == 12) {
                CricketApp.platformUrl = reader.readString(in);
            } else if (id == 22) {
                app.mainCanvas.statusText = reader.readString(in);
            }
            app.getMenuOptions().showMessage(id, head, text, true);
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
