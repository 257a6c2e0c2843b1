package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text helpers (drawing with FontHolder.current, wrapping, splitting, image loading) and, as an
 * instance, a popup menu of MenuItems: selectedIndex is the highlighted row, and a submenu shows
 * beside its item while expanded.
 */
public class TextRenderer {
    /** Text in style 1 is drawn light (it sits on the dark bars), in style 0 dark. */
    private static final int LIGHT_TEXT = 0xFFFFFF;
    private static final int DARK_TEXT = 0x000000;
    public int selectedIndex;
    private MenuItem[] items = new MenuItem[0];
    private boolean expanded;

    /**
     * A menu meant to sit above bottomY; CricketApp.drawNestedMenu works out the position when it
     * draws, so the value is not kept.
     */
    public TextRenderer(int bottomY) {
    }

    /** Draws s with its top-left corner at x, y in FontHolder.current. */
    public static void drawText(String s, int x, int y, Graphics g) {
        if (s == null) {
            return;
        }
        int color = g.getColor();
        g.setFont(FontHolder.current.getFont());
        g.setColor(FontHolder.current.isLight() ? LIGHT_TEXT : DARK_TEXT);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(color);
    }

    /**
     * Breaks text into lines no wider than width: at line breaks, at spaces, and inside a word
     * that is wider than a line by itself. A null text gives no lines.
     */
    public static String[] wrapText(String text, FontHolder font, int width) {
        Vector lines = new Vector();
        if (text != null) {
            int start = 0;
            int end;
            while ((end = text.indexOf('\n', start)) >= 0) {
                wrapLine(text.substring(start, end), font, width, lines);
                start = end + 1;
            }
            wrapLine(text.substring(start), font, width, lines);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    private static void wrapLine(String text, FontHolder font, int width, Vector lines) {
        String line = "";
        int pos = 0;
        while (pos < text.length()) {
            int space = text.indexOf(' ', pos);
            if (space < 0) {
                space = text.length();
            }
            String word = text.substring(pos, space);
            pos = space + 1;
            String joined = line.length() == 0 ? word : line + " " + word;
            if (font.stringWidth(joined) <= width) {
                line = joined;
                continue;
            }
            if (line.length() > 0) {
                lines.addElement(line);
            }
            while (word.length() > 1 && font.stringWidth(word) > width) {
                int cut = word.length() - 1;
                while (cut > 1 && font.stringWidth(word.substring(0, cut)) > width) {
                    cut--;
                }
                lines.addElement(word.substring(0, cut));
                word = word.substring(cut);
            }
            line = word;
        }
        lines.addElement(line);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The pieces of s between the separators; with skipEmpty the empty pieces are left out. */
    public static ItemList split(String s, String sep, boolean skipEmpty) {
        ItemList pieces = new ItemList();
        int start = 0;
        int end;
        while ((end = s.indexOf(sep, start)) >= 0) {
            addPiece(pieces, s.substring(start, end), skipEmpty);
            start = end + sep.length();
        }
        addPiece(pieces, s.substring(start), skipEmpty);
        return pieces;
    }

    private static void addPiece(ItemList pieces, String piece, boolean skipEmpty) {
        if (!skipEmpty || piece.length() > 0) {
            pieces.add(piece);
        }
    }

    /** The image resource at name, or null when it cannot be loaded. */
    public static Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean sameText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public void setItems(ItemList list) {
        items = new MenuItem[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (MenuItem) list.get(i);
            items[i].row = i;
        }
        selectedIndex = 0;
    }

    public MenuItem[] getItems() {
        return items;
    }

    public int getItemCount() {
        return items.length;
    }

    public MenuItem getSelectedItem() {
        return items[selectedIndex];
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Closes the menu and its submenus and moves the highlight back to the first row. */
    public void hide() {
        expanded = false;
        selectedIndex = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i].hasSubmenu()) {
                items[i].getSubmenu().hide();
            }
        }
    }
}
