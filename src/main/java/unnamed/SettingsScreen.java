package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.rennevan.autumn.main.CricketApp;

/** The start splash: the logo and "Loading" on a white canvas while CricketApp.startApp waits. */
public final class SettingsScreen extends Canvas {
    /** Set once the splash has ended. */
    public boolean ready = false;

    public SettingsScreen() {
        setFullScreenMode(true);
        // applySettings reads the soft-key codes from slots 4 and 5 right after this splash; a
        // first start has none stored, so the usual left and right soft-key codes are kept there.
        StringTable table = CricketApp.getInstance().stringTable;
        if (TextRenderer.isEmpty(table.getValue(4))) {
            table.setValue("-6", 4);
        }
        if (TextRenderer.isEmpty(table.getValue(5))) {
            table.setValue("-7", 5);
        }
    }

    protected void paint(Graphics g) {
        SplashLoadScreen.drawSplash(g, getWidth(), getHeight(), "Loading");
    }

    /** Ends the splash. */
    public void stopAnimation() {
        ready = true;
    }
}
