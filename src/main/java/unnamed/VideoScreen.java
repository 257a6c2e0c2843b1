package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * My Preferences: time-zone settings, registration and sign-in. Back goes to returnScreen (the
 * scorecard that opened it), or to the main menu.
 */
public final class VideoScreen extends BaseScreen {
    private static final String[] ENTRIES = { "Time Zone Settings", "Registration", "Sign In" };
    public BaseScreen returnScreen;
    /**
     * When set, GameCanvas shows thumbnail over the canvas as it comes back and passes the right
     * soft-key code to handleKey.
     */
    public boolean pendingOverlay;
    public Image thumbnail;
    private int selectedRow;
    private Scroller scroller;

    public VideoScreen() {
        title = "My Preferences";
    }

    protected void update() {
        CricketApp.getInstance().mainCanvas.setSoftKeys(CricketApp.getInstance().selectCommand,
                CricketApp.getInstance().backCommand, true);
    }

    protected void handleCommand(Command c) {
        CricketApp app = CricketApp.getInstance();
        if (c == app.selectCommand) {
            open();
        } else if (c == app.backCommand) {
            BaseScreen back = returnScreen;
            returnScreen = null;
            ListRows.goBack(back);
        } else {
            app.mainCanvas.handleCommand(c);
        }
    }

    /** A key code as a key press: the soft-key codes run their commands. */
    public void handleKey(int keyCode) {
        GameCanvas canvas = CricketApp.getInstance().mainCanvas;
        pendingOverlay = false;
        if (keyCode == canvas.leftKeyCode) {
            handleCommand(CricketApp.getInstance().selectCommand);
        } else if (keyCode == canvas.rightKeyCode) {
            handleCommand(CricketApp.getInstance().backCommand);
        } else {
            onKey(keyCode);
        }
    }

    protected void onKey(int keyCode) {
        if (CricketApp.getInstance().mainCanvas.menuOpen || scroller == null) {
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

    private void open() {
        CricketApp app = CricketApp.getInstance();
        if (selectedRow == 0) {
            app.mainCanvas.setScreen(app.getEmptyScreen(), 0);
        } else if (selectedRow == 1) {
            app.getProfileScreen().reset();
            app.getProfileScreen().returnScreen = this;
            app.mainCanvas.setScreen(app.getProfileScreen(), 0);
        } else {
            SignInForm form = app.getCcSignInForm();
            form.returnScreen = this;
            app.mainCanvas.setScreen(form, 0);
        }
    }

    protected Image render(Graphics g) {
        if (!dirty) {
            return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        CricketApp.fillBackground(g);
        CricketApp.getInstance().navigator.clear();
        if (scroller == null) {
            scroller = ListRows.newScroller(ENTRIES.length, 5);
        }
        ListRows.draw(g, ENTRIES, selectedRow, scroller, 5);
        dirty = false;
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }
}
