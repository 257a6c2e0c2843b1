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
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        Image logo = CricketApp.getInstance().getShadowImages().getLogo();
        int y = (getHeight() - logo.getHeight()) / 2 - 30;
        g.drawImage(logo, (getWidth() - logo.getWidth()) / 2, y, 0);
        FontHolder.current = FontHolder.getPlainFont();
        FontHolder.current.setStyle(0);
        g.setColor(0);
        String[] lines = TextRenderer.wrapText("Welcome to Cricket Companion", FontHolder.current,
                getWidth() - 10);
        y += logo.getHeight() + 10;
        for (int i = 0; i < lines.length; i++) {
            TextRenderer.drawText(lines[i], (getWidth() - FontHolder.current.stringWidth(lines[i])) / 2, y, g);
            y += FontHolder.current.getHeight() + 2;
        }
    }
}
