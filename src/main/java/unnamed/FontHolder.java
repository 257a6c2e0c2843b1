package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A proportional javax Font, bold or plain as its getter says, drawn in one of two styles: 0 dark
 * text for light rows, 1 light text for the dark bars. The static getters each return their own
 * cached instance; TextRenderer draws with current.
 */
public class FontHolder {
    private static final FontHolder[] cache = new FontHolder[12];
    /** The font TextRenderer.drawText draws with. */
    public static FontHolder current = getDefault();
    private final Font font;
    private int style;

    private FontHolder(int size, int style) {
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
        return cached(2, Font.SIZE_MEDIUM, Font.STYLE_BOLD);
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

    /** Selects dark (0) or light (1) text. */
    public void setStyle(int style) {
        this.style = style;
    }

    boolean isLight() {
        return style == 1;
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
