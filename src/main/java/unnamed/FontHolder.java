package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A proportional javax Font whose style can be switched between plain and bold. The static
 * getters each return their own cached instance; TextRenderer draws with current.
 */
public class FontHolder {
    private static final FontHolder[] cache = new FontHolder[12];
    /** The font TextRenderer.drawText draws with. */
    public static FontHolder current = getDefault();
    private final int size;
    private Font font;

    private FontHolder(int size, int style) {
        this.size = size;
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
    }

    private static FontHolder cached(int index, int size, int style) {
        if (cache[index] == null) {
            cache[index] = new FontHolder(size, style);
        }
        return cache[index];
    }

    public static FontHolder getBoldFont() {
        return cached(0, Font.SIZE_MEDIUM, Font.STYLE_BOLD);
    }

    public static FontHolder getPlainFont() {
        return cached(1, Font.SIZE_MEDIUM, Font.STYLE_PLAIN);
    }

    public static FontHolder getDefault() {
        return cached(2, Font.SIZE_MEDIUM, Font.STYLE_PLAIN);
    }

    public static FontHolder getAltFont() {
        return cached(3, Font.SIZE_MEDIUM, Font.STYLE_PLAIN);
    }

    public static FontHolder getBodyFont() {
        return cached(4, Font.SIZE_MEDIUM, Font.STYLE_PLAIN);
    }

    public static FontHolder getFieldFont() {
        return cached(5, Font.SIZE_MEDIUM, Font.STYLE_PLAIN);
    }

    public static FontHolder getMenuFont() {
        return cached(6, Font.SIZE_MEDIUM, Font.STYLE_PLAIN);
    }

    public static FontHolder getNormalFont() {
        return cached(7, Font.SIZE_MEDIUM, Font.STYLE_PLAIN);
    }

    public static FontHolder getRegularFont() {
        return cached(8, Font.SIZE_MEDIUM, Font.STYLE_PLAIN);
    }

    public static FontHolder getSmallFont() {
        return cached(9, Font.SIZE_SMALL, Font.STYLE_PLAIN);
    }

    public static FontHolder header() {
        return cached(10, Font.SIZE_MEDIUM, Font.STYLE_PLAIN);
    }

    public static FontHolder small() {
        return cached(11, Font.SIZE_SMALL, Font.STYLE_PLAIN);
    }

    /** Switches to plain (0) or bold (1), keeping face and size. */
    public void setStyle(int style) {
        font = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int stringWidth(String s) {
        return s == null ? 0 : font.stringWidth(s);
    }

    Font getFont() {
        return font;
    }
}
