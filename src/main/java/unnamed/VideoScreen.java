package unnamed;

import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * My Preferences: time-zone settings, registration and sign-in. Back goes to returnScreen (the
 * scorecard that opened it), or to the main menu.
 */
public final class VideoScreen extends ListRows {
    /**
     * When set, GameCanvas shows thumbnail over the canvas as it comes back and passes the right
     * soft-key code to handleKey.
     */
    public boolean pendingOverlay;
    public Image thumbnail;

    public VideoScreen() {
        title = "My Preferences";
        setLabels(new String[] { "Time Zone Settings", "Registration", "Sign In" });
    }

    protected void handleCommand(Command c) {
        if (c == CricketApp.getInstance().backCommand) {
            BaseScreen back = returnScreen;
            returnScreen = null;
            goBack(back);
        } else {
            super.handleCommand(c);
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

    protected void open() {
        CricketApp app = CricketApp.getInstance();
        if (selectedRow == 0) {
            app.mainCanvas.setScreen(app.getTimeZoneScreen(), 0);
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
}
