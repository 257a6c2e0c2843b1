package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        Image logo = CricketApp.getInstance().getShadowImages().getLogo();
        int y = (getHeight() - logo.getHeight()) / 2 - 30;
        g.drawImage(logo, (getWidth() - logo.getWidth()) / 2, y, 0);
        FontHolder.current = FontHolder.getPlainFont();
        FontHolder.current.setStyle(0);
        g.setColor(0);
        TextRenderer.drawText("Loading", (getWidth() - FontHolder.current.stringWidth("Loading")) / 2,
                y + logo.getHeight() + 10, g);
    }

    /** Ends the splash. */
    public void stopAnimation() {
        ready = true;
    }
}
