package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The start splash: the logo and "Loading" on a white canvas while CricketApp.startApp waits. */
public final class SettingsScreen extends Canvas {
    /** Set once the splash has ended. */
    public boolean ready = false;

    public SettingsScreen() {
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        SplashLoadScreen.drawSplash(g, getWidth(), getHeight(), "Loading");
    }

    /** Ends the splash. */
    public void stopAnimation() {
        ready = true;
    }
}
