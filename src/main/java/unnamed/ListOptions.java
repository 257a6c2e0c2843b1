/*
 * Draws a heading and the menu options as wrapped, indented text, then moves on by the Next soft
 * key or FIRE. update offers Next on the left key with no right key. Both Next and FIRE call next,
 * which hands nextScreen to the canvas, so setNextScreen should run before the screen is shown;
 * nextScreen is null until then. Other commands go to the canvas.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * The first-run introduction, shown once: what the main menu offers. Next (or FIRE) moves on to
 * the screen set with setNextScreen.
 */
public final class ListOptions extends BaseScreen {
    private static final String[] OPTIONS = { "Live Matches: live scores and scorecards",
            "Current Series: series and their results", "Team Rankings: the teams' ratings",
            "Notifications: messages for registered users", "My Preferences: time zone, registration, sign in" };
    private BaseScreen nextScreen;

    public ListOptions() {
        title = "Welcome";
    }

    public void setNextScreen(BaseScreen screen) {
        nextScreen = screen;
    }

    protected void update() {
        CricketApp.getInstance().mainCanvas.setSoftKeys(CricketApp.getInstance().nextCommand, null, true);
    }

    protected void handleCommand(Command c) {
        if (c == CricketApp.getInstance().nextCommand) {
            next();
        } else {
            CricketApp.getInstance().mainCanvas.handleCommand(c);
        }
    }

    protected void onKey(int keyCode) {
        // FIRE is ignored while the canvas menu is open; other keys do nothing here.
        if (!CricketApp.getInstance().mainCanvas.menuOpen && getCanvas().getGameAction(keyCode) == Canvas.FIRE) {
            next();
        }
    }

    private void next() {
        CricketApp.getInstance().mainCanvas.setScreen(nextScreen, 0);
    }

    protected Image render(Graphics g) {
        // When nothing changed, the shared offscreen image is returned as it stands, without
        // redrawing.
        if (!dirty) {
            return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        CricketApp.fillBackground(g);
        CricketApp.getInstance().navigator.clear();
        FontHolder.current = FontHolder.getPlainFont();
        FontHolder.current.setStyle(0);
        TextRenderer.drawText("The main menu offers:", 5, 5, g);
        // The options start one font height plus 6 pixels below the heading at y 5; with a
        // 16-pixel font they begin at y 27.
        int y = 5 + FontHolder.current.getHeight() + 6;
        for (int i = 0; i < OPTIONS.length; i++) {
            // The 17 pixels taken off the width cover the 12-pixel indent and a 5-pixel right
            // margin; a 240-pixel screen wraps at 223.
            String[] lines = TextRenderer.wrapText(OPTIONS[i], FontHolder.current, getScreenWidth() - 17);
            for (int j = 0; j < lines.length; j++) {
                TextRenderer.drawText(lines[j], 12, y, g);
                y += FontHolder.current.getHeight() + 1;
            }
            // Each wrapped line advances by the font height plus 1, and 4 more pixels separate one
            // option from the next.
            y += 4;
        }
        dirty = false;
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }
}
