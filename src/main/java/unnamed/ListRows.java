package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * Helpers of the plain menu-like screens (main menu, preferences, notifications, forms): row
 * lists, one label per row under a separator with the selected row light on a bar, and going back.
 */
final class ListRows {

    private ListRows() {
    }

    /** The pitch of one row, separator included. */
    static int rowHeight() {
        return FontHolder.getBoldFont().getHeight() + 8;
    }

    /** Draws one row with its top at y. */
    static void drawRow(Graphics g, String label, int y, boolean selected) {
        int width = BaseScreen.screenWidth();
        int height = rowHeight() - 2;
        FontHolder.current = FontHolder.getBoldFont();
        if (selected) {
            g.setColor(CricketApp.getInstance().getTextColor());
            g.fillRect(2, y, width - 10, height);
            FontHolder.current.setStyle(1);
        } else {
            FontHolder.current.setStyle(0);
        }
        g.setClip(5, y, width - 16, height);
        TextRenderer.drawText(label, 7, y + (height - FontHolder.current.getHeight()) / 2, g);
        g.setClip(0, 0, width, BaseScreen.screenHeight());
        Image separator = CricketApp.getInstance().getShadowImages().getShadowImage();
        g.drawImage(separator, (width - separator.getWidth()) / 2, y + height, 0);
    }

    /** A scroller for count rows in the content area below top. */
    static Scroller newScroller(int count, int top) {
        int track = BaseScreen.contentHeight() - top;
        return new Scroller(count, track, track / rowHeight());
    }

    /** Draws the rows the scroller shows, from top, and the scrollbar when they overflow. */
    static void draw(Graphics g, String[] labels, int selected, Scroller scroller, int top) {
        int y = top;
        for (int i = scroller.firstVisible; i < scroller.lastVisible; i++) {
            drawRow(g, labels[i], y, i == selected);
            y += rowHeight();
        }
        if (scroller.scrollbarVisible) {
            CricketApp.getInstance().drawTiledBackground(g, BaseScreen.screenWidth() - 4, top,
                    scroller.thumbOffset, scroller.thumbLength, scroller.trackLength);
        }
    }

    /** The list index of the row at content y, or -1 when y is outside the rows. */
    static int rowAt(int y, Scroller scroller, int top) {
        if (y < top) {
            return -1;
        }
        int index = scroller.firstVisible + (y - top) / rowHeight();
        return index < scroller.lastVisible ? index : -1;
    }

    /**
     * Moves the selection one row up (step -1) or down (step 1), scrolling to keep it shown, and
     * returns the new selection.
     */
    static int move(int selected, int step, Scroller scroller) {
        int next = selected + step;
        if (next < 0 || next >= scroller.itemCount) {
            return selected;
        }
        if (next < scroller.firstVisible) {
            scroller.scrollUp();
        } else if (next >= scroller.lastVisible) {
            scroller.scrollDown();
        }
        return next;
    }

    /**
     * Shows back: a live scorecard through CricketApp.showMatchList, which refetches it; null
     * means the main menu.
     */
    static void goBack(BaseScreen back) {
        CricketApp app = CricketApp.getInstance();
        if (back instanceof ScorecardScreen) {
            app.showMatchList();
        } else if (back != null) {
            app.mainCanvas.setScreen(back, 0);
        } else {
            app.resetToMenu();
        }
    }
}
