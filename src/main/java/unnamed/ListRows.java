package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * The plain menu-like screens (main menu, preferences, notifications): one label per row under a
 * separator, the selected row light on a bar. UP and DOWN move the selection, FIRE, Select or a
 * tap on the selected row open it, a drag scrolls. The static helpers also serve the forms and
 * the list views.
 */
public abstract class ListRows extends RequestScreen {
    private static final int TOP = 5;
    /** The row FIRE, Select and a second tap open. */
    public int selectedRow;
    private String[] labels = new String[0];
    /** Built on the first paint after the rows change, once the screen size is known. */
    private Scroller scroller;

    /** Runs the selected row. */
    protected abstract void open();

    /** Shows labels as the rows; the selection stays where it is still a row. */
    protected void setLabels(String[] labels) {
        this.labels = labels;
        if (selectedRow >= labels.length) {
            selectedRow = 0;
        }
        scroller = null;
        dirty = true;
    }

    protected void update() {
        setSoftKeys(CricketApp.getInstance().selectCommand, CricketApp.getInstance().backCommand);
    }

    protected void handleCommand(Command c) {
        if (c == CricketApp.getInstance().selectCommand) {
            open();
        } else {
            super.handleCommand(c);
        }
    }

    protected void onKey(int keyCode) {
        if (CricketApp.getInstance().mainCanvas.menuOpen || CricketApp.getInstance().getSplashScreen().visible
                || scroller == null) {
            return;
        }
        switch (getCanvas().getGameAction(keyCode)) {
            case Canvas.UP:
                move(-1);
                break;
            case Canvas.DOWN:
                move(1);
                break;
            case Canvas.FIRE:
                open();
                return;
            default:
                return;
        }
        dirty = true;
        getCanvas().repaintScreen();
    }

    protected void onKeyRepeated(int keyCode) {
        onKey(keyCode);
    }

    /** Moves the selection one row up (step -1) or down (step 1), scrolling to keep it shown. */
    private void move(int step) {
        int next = selectedRow + step;
        if (next < 0 || next >= scroller.itemCount) {
            return;
        }
        if (next < scroller.firstVisible) {
            scroller.scrollUp();
        } else if (next >= scroller.lastVisible) {
            scroller.scrollDown();
        }
        selectedRow = next;
    }

    /** A tap selects its row; a tap on the selected row opens it. */
    protected void onPointerReleased(int x, int y) {
        if (CricketApp.getInstance().mainCanvas.menuOpen || CricketApp.getInstance().getSplashScreen().visible
                || scroller == null || y < TOP) {
            return;
        }
        int row = scroller.firstVisible + (y - TOP) / rowHeight();
        if (row >= scroller.lastVisible) {
            return;
        }
        if (row == selectedRow) {
            open();
        } else {
            selectedRow = row;
            dirty = true;
            getCanvas().repaintScreen();
        }
    }

    /** A drag scrolls one row: down shows earlier rows, up later ones. */
    protected void onDrag(int y, int pressY) {
        if (scroller != null && y != pressY) {
            if (y > pressY) {
                scroller.scrollUp();
            } else {
                scroller.scrollDown();
            }
            dirty = true;
        }
    }

    /** Draws the rows the scroller shows and the scrollbar when they overflow. */
    protected Image render(Graphics g) {
        if (!dirty) {
            return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        CricketApp.fillBackground(g);
        CricketApp.getInstance().navigator.clear();
        if (scroller == null) {
            int track = contentHeight() - TOP;
            scroller = new Scroller(labels.length, track, track / rowHeight());
        }
        int y = TOP;
        for (int i = scroller.firstVisible; i < scroller.lastVisible; i++) {
            drawRow(g, labels[i], y, i == selectedRow);
            y += rowHeight();
        }
        if (scroller.scrollbarVisible) {
            CricketApp.getInstance().drawTiledBackground(g, screenWidth() - 4, TOP, scroller.trackHeight,
                    scroller.thumbLength, scroller.thumbBottom);
        }
        dirty = false;
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }

    /** The pitch of one row, separator included. */
    static int rowHeight() {
        return FontHolder.getBoldFont().getHeight() + 8;
    }

    /** Draws one row with its top at y. */
    static void drawRow(Graphics g, String label, int y, boolean selected) {
        int width = screenWidth();
        int height = rowHeight() - 2;
        FontHolder.current = selected ? FontHolder.getBoldFont() : FontHolder.getPlainFont();
        if (selected) {
            g.setColor(CricketApp.getInstance().getTextColor());
            g.fillRect(2, y, width - 10, height);
            FontHolder.current.setStyle(1);
        } else {
            FontHolder.current.setStyle(0);
        }
        g.setClip(5, y, width - 16, height);
        TextRenderer.drawText(label, 7, y + (height - FontHolder.current.getHeight()) / 2, g);
        g.setClip(0, 0, width, screenHeight());
        Image separator = CricketApp.getInstance().getResources().getShadowImage();
        g.drawImage(separator, (width - separator.getWidth()) / 2, y + height, 0);
    }

    /**
     * Shows back: a live scorecard through CricketApp.showScorecard, which refetches it; null
     * means the main menu.
     */
    static void goBack(BaseScreen back) {
        CricketApp app = CricketApp.getInstance();
        if (back instanceof ScorecardScreen) {
            app.showScorecard();
        } else if (back != null) {
            app.mainCanvas.setScreen(back, 0);
        } else {
            app.resetToMenu();
        }
    }
}
