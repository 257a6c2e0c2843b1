package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * The loading splash (CricketApp.getSplashScreen()). LoadTask sets visible while a request runs;
 * the screen on show then offers only Cancel. No ad is drawn over it.
 */
public class AdExcludedScreen extends BaseScreen implements AdCapableScreen {
    public boolean visible;
    private ConnectionTask task;

    public void hide() {
        visible = false;
    }

    /** Called on every screen change: a splash left over with no exchange running is dropped. */
    public void refresh() {
        if (ConnectionTask.pendingCount <= 0) {
            visible = false;
        }
        dirty = true;
    }

    /** Stops the request last started and hides the splash. */
    public void goBack() {
        if (ConnectionTask.activeTask != null) {
            ConnectionTask.activeTask.active = false;
        }
        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
        hide();
        CricketApp.getInstance().mainCanvas.repaintScreen();
    }

    protected Image render(Graphics g) {
        if (dirty) {
            g.setColor(0x00EAEDF5);
            g.fillRect(0, 0, getScreenWidth(), getScreenHeight());
            FontHolder.current = FontHolder.getBoldFont();
            FontHolder.current.setStyle(0);
            TextRenderer.drawText("Loading...", (getScreenWidth() - FontHolder.current.stringWidth("Loading...")) / 2, getScreenHeight() / 2, g);
            dirty = false;
        }
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }

    public void setLoader(ConnectionTask task) {
        this.task = task;
    }

    public void onDataReceived(InputStream in) {
        hide();
    }

    public void releaseCallback() {
        if (task != null) {
            task.active = false;
            task = null;
        }
        hide();
    }
}
