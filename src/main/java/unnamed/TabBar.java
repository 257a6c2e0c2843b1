package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/** The full scorecard's innings tabs: equal tabs 5 px in from x, each a flag image or a label. */
public class TabBar {
    /** The width of one tab of the bar built last. */
    private static int tabWidth = 1;
    /** The width the tabs share. */
    public int totalWidth;
    private final int x;
    private final int y;
    private final FontHolder font;
    private final Vector images = new Vector();
    private final Vector labels = new Vector();
    private int selected;

    /** A bar at x, y whose tabs share width; the height is the tab image's own. */
    public TabBar(int x, int y, int width, int height, FontHolder font) {
        this.x = x;
        this.y = y;
        this.totalWidth = width;
        this.font = font;
    }

    /** The width of one tab, at least 1. */
    public static int getTabWidth() {
        return tabWidth;
    }

    /** Sets tab index to show image, or label when image is null. */
    public void setTab(int index, Image image, String label) {
        if (index >= images.size()) {
            images.setSize(index + 1);
            labels.setSize(index + 1);
        }
        images.setElementAt(image, index);
        labels.setElementAt(label, index);
        tabWidth = Math.max(1, totalWidth / images.size());
    }

    public int getSelectedIndex() {
        return selected;
    }

    /** Selects the next tab; the last one stays selected. */
    public void selectNext() {
        if (selected < images.size() - 1) {
            selected++;
        }
    }

    /** Selects the previous tab; the first one stays selected. */
    public void selectPrevious() {
        if (selected > 0) {
            selected--;
        }
    }

    public void paint(Graphics g) {
        CricketApp app = CricketApp.getInstance();
        int width = totalWidth / Math.max(1, images.size());
        int cap = app.getResources().getTab().getWidth();
        int height = app.getResources().getTab().getHeight();
        for (int i = 0; i < images.size(); i++) {
            int left = x + 5 + i * width;
            // drawTab draws a cap, a middle strip of the given width and the mirrored cap.
            app.drawTab(g, Math.max(0, width - 2 * cap - 2), left, y, i, selected);
            Image image = (Image) images.elementAt(i);
            if (image != null) {
                g.drawImage(image, left + (width - image.getWidth()) / 2, y + (height - image.getHeight()) / 2, 0);
            } else {
                String label = (String) labels.elementAt(i);
                FontHolder.current = font;
                TextRenderer.drawText(label, left + (width - font.stringWidth(label)) / 2, y + (height - font.getHeight()) / 2, g);
            }
        }
    }
}
