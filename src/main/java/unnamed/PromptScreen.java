package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * The registration invitation: after the first-run time-zone choice (which it completes), or from
 * the scorecard's '*' key. Yes opens the registration form; No goes on to returnScreen, or to the
 * main menu when there is none. A registered user is only told so, with Ok.
 */
public final class PromptScreen extends BaseScreen {
    public BaseScreen returnScreen;

    public PromptScreen() {
        title = "Registration";
    }

    private static boolean registered() {
        return !TextRenderer.isEmpty(CricketApp.getInstance().stringTable.getValue(2));
    }

    protected void update() {
        CricketApp app = CricketApp.getInstance();
        if (registered()) {
            app.mainCanvas.setSoftKeys(app.okCommand, null, true);
        } else {
            app.mainCanvas.setSoftKeys(app.yesCommand, app.noCommand, true);
        }
    }

    protected void handleCommand(Command c) {
        CricketApp app = CricketApp.getInstance();
        if (app.mainCanvas.menuOpen) {
            app.mainCanvas.handleCommand(c);
            return;
        }
        BaseScreen next = returnScreen;
        returnScreen = null;
        // Leaving this screen ends the first run, so the next start opens the menu.
        app.stringTable.setValue("1", 21);
        if (next == null) {
            // The menu (and its once-per-run request) comes first; the form then returns to it.
            app.showMenu();
        } else if (c != app.yesCommand) {
            ListRows.goBack(next);
        }
        if (c == app.yesCommand) {
            app.getProfileScreen().reset();
            app.getProfileScreen().returnScreen = next;
            app.mainCanvas.setScreen(app.getProfileScreen(), 0);
        }
    }

    protected Image render(Graphics g) {
        if (!dirty) {
            return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        CricketApp.fillBackground(g);
        CricketApp.getInstance().navigator.clear();
        FontHolder.current = FontHolder.getPlainFont();
        FontHolder.current.setStyle(0);
        String text = registered() ? "You are registered with Cricket Companion."
                : "Register with Cricket Companion to reply to polls and quizzes and to receive "
                        + "notifications. Do you want to register now?";
        String[] lines = TextRenderer.wrapText(text, FontHolder.current, getScreenWidth() - 10);
        int y = 10;
        for (int i = 0; i < lines.length; i++) {
            TextRenderer.drawText(lines[i], 5, y, g);
            y += FontHolder.current.getHeight() + 2;
        }
        dirty = false;
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }
}
