package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * The plain screen the team rankings fall back to (on Back, or when no rankings came): the logo,
 * with Ok and Back both going on to the main menu.
 */
public final class DialogScreen extends BaseScreen {

    public DialogScreen() {
        title = "Team Rankings";
    }

    protected void update() {
        CricketApp.getInstance().mainCanvas.setSoftKeys(CricketApp.getInstance().okCommand,
                CricketApp.getInstance().backCommand, true);
    }

    protected void handleCommand(Command c) {
        CricketApp app = CricketApp.getInstance();
        if (c == app.okCommand || c == app.backCommand) {
            app.mainCanvas.menuOpen = false;
            app.resetToMenu();
        } else {
            app.mainCanvas.handleCommand(c);
        }
    }

    protected Image render(Graphics g) {
        if (!dirty) {
            return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        CricketApp.getInstance().navigator.clear();
        SplashLoadScreen.drawLogo(g, getScreenWidth(), getScreenHeight());
        dirty = false;
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }
}
