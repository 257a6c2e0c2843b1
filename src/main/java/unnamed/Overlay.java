package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.rennevan.autumn.main.CricketApp;

/**
 * The navigator: a ticker over the current screen that draws the screen's TextItems and, while
 * shown, slides the ones too wide for their box on a timer. GameCanvas sets paused on every
 * frame while a menu, a dialog or the loading splash covers the screen; the text then holds
 * still.
 */
public class Overlay {
    private static final long TICK = 150;
    public boolean paused;
    private final Vector items = new Vector();
    private Timer timer;

    public void add(TextItem item) {
        items.addElement(item);
    }

    /** Drops the items. */
    public void clear() {
        items.removeAllElements();
    }

    /** Starts sliding the items. */
    public synchronized void show() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    tick();
                }
            }, TICK, TICK);
        }
    }

    /** Starts sliding again after a drag. */
    public void startRefresh() {
        show();
    }

    /** Stops the ticker and drops the items. */
    public synchronized void close() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        clear();
    }

    public void hide() {
        close();
    }

    public void draw(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int color = g.getColor();
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                ((TextItem) items.elementAt(i)).draw(g);
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(color);
    }

    private void tick() {
        if (paused) {
            return;
        }
        boolean moved = false;
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                moved |= ((TextItem) items.elementAt(i)).advance();
            }
        }
        GameCanvas canvas = CricketApp.getInstance().mainCanvas;
        if (moved && canvas != null) {
            canvas.repaint();
        }
    }
}
