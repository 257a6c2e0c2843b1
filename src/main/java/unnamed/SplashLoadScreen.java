package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/** The welcome splash shown for two seconds on the first start, before the first-run screens. */
public final class SplashLoadScreen extends Canvas {

    public SplashLoadScreen() {
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        drawSplash(g, getWidth(), getHeight(), "Welcome to Cricket Companion");
    }

    /** Draws a start splash (this one and SettingsScreen): the logo, with text centred below it. */
    static void drawSplash(Graphics g, int width, int height, String text) {
        int y = drawLogo(g, width, height) + 10;
        FontHolder.current = FontHolder.getPlainFont();
        FontHolder.current.setStyle(0);
        g.setColor(0);
        String[] lines = TextRenderer.wrapText(text, FontHolder.current, width - 10);
        for (int i = 0; i < lines.length; i++) {
            TextRenderer.drawText(lines[i], (width - FontHolder.current.stringWidth(lines[i])) / 2, y, g);
            y += FontHolder.current.getHeight() + 2;
        }
    }

    /** Fills the area white and draws the logo centred a little above the middle; returns its bottom. */
    static int drawLogo(Graphics g, int width, int height) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        Image logo = CricketApp.getInstance().getResources().getLogo();
        int y = (height - logo.getHeight()) / 2 - 30;
        g.drawImage(logo, (width - logo.getWidth()) / 2, y, 0);
        return y + logo.getHeight();
    }
}
