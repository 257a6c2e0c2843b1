package unnamed;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

import com.rennevan.autumn.main.CricketApp;

/**
 * Types one field of a form (ProfileScreen, SignInForm) in a TextBox and draws a form's labelled
 * field rows.
 */
final class FieldEditor implements CommandListener {
    private static final javax.microedition.lcdui.Command OK =
            new javax.microedition.lcdui.Command("Ok", javax.microedition.lcdui.Command.OK, 1);
    private static final javax.microedition.lcdui.Command CANCEL =
            new javax.microedition.lcdui.Command("Cancel", javax.microedition.lcdui.Command.CANCEL, 1);
    /** Width of the label column left of the fields. */
    static final int LABEL_WIDTH = 80;

    private final String[] values;
    private final int index;
    private final TextBox box;

    private FieldEditor(String label, String[] values, int index, int constraints) {
        this.values = values;
        this.index = index;
        box = new TextBox(label, values[index], 100, constraints);
        box.addCommand(OK);
        box.addCommand(CANCEL);
        box.setCommandListener(this);
    }

    /**
     * Shows a TextBox holding values[index]; Ok stores the typed text there, and both keys return
     * to the canvas, which redraws the form.
     */
    static void edit(String label, String[] values, int index, int constraints) {
        CricketApp.getInstance().display.setCurrent(new FieldEditor(label, values, index, constraints).box);
    }

    public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
        if (c == OK) {
            values[index] = box.getString();
        }
        CricketApp.getInstance().display.setCurrent(CricketApp.getInstance().mainCanvas);
    }

    /** The height of one field row. */
    static int rowHeight() {
        return FontHolder.getFieldFont().getHeight() + 9;
    }

    /**
     * Draws one row at y: the label, then the field box with its text (masked for passwords) and
     * the cursor bar when the row is selected.
     */
    static void drawField(Graphics g, String label, String value, int y, boolean selected,
            boolean masked) {
        FontHolder.current = FontHolder.getPlainFont();
        FontHolder.current.setStyle(0);
        TextRenderer.drawText(label, 5, y + 2 + (FontHolder.getFieldFont().getHeight() + 5
                - FontHolder.current.getHeight()) / 2, g);
        int width = CricketApp.screenWidth - LABEL_WIDTH - 40;
        g.setColor(0xffffff);
        g.fillRect(LABEL_WIDTH, y, width, FontHolder.getFieldFont().getHeight() + 6);
        g.setColor(selected ? CricketApp.getInstance().getTextColor() : 0x808080);
        g.drawRect(LABEL_WIDTH, y, width, FontHolder.getFieldFont().getHeight() + 6);
        g.setColor(0);
        CricketApp.getInstance().drawTextField(g, LABEL_WIDTH, y, value == null ? "" : value,
                selected ? 0 : 1, 0, masked);
    }
}
