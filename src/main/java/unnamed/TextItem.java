package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A line of text the navigator (Overlay) draws inside a box in canvas coordinates, sliding it
 * sideways when it is wider than the box. The font is taken in the style it has when the item
 * is made; the last argument is not used.
 */
public class TextItem {
    /** Ticks the text rests at each end of its slide. */
    private static final int PAUSE = 10;
    private static final int STEP = 2;
    private final String text;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Font font;
    private final int color;
    private int offset = -PAUSE * STEP;

    public TextItem(String text, int x, int y, int width, int height, FontHolder font, int color, byte unused) {
        this.text = text == null ? "" : text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.font = font.getFont();
        this.color = color;
    }

    /** Moves the text one step along its slide; false when it fits and stays still. */
    boolean advance() {
        int overflow = font.stringWidth(text) - width;
        if (overflow <= 0) {
            return false;
        }
        offset += STEP;
        if (offset > overflow + PAUSE * STEP) {
            offset = -PAUSE * STEP;
        }
        return true;
    }

    void draw(Graphics g) {
        int shift = Math.max(0, Math.min(offset, font.stringWidth(text) - width));
        g.setClip(x, y, width, height);
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x - shift, y, Graphics.TOP | Graphics.LEFT);
    }
}
