package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import com.rennevan.autumn.main.CricketApp;

/**
 * A form (ProfileScreen, SignInForm): labelled field rows, each typed in a TextBox, then a button
 * row. UP and DOWN move the selection, FIRE or a tap on the selected row types the field or
 * presses the button, the left soft key sends the form and Back returns to returnScreen.
 */
public abstract class FieldEditor extends RequestScreen implements CommandListener {
    private static final javax.microedition.lcdui.Command OK =
            new javax.microedition.lcdui.Command("Ok", javax.microedition.lcdui.Command.OK, 1);
    private static final javax.microedition.lcdui.Command CANCEL =
            new javax.microedition.lcdui.Command("Cancel", javax.microedition.lcdui.Command.CANCEL, 1);
    /** Width of the label column left of the fields. */
    private static final int LABEL_WIDTH = 80;
    private static final int TOP = 5;
    /** The focused row: the fields from firstRow on, then the button row. */
    public int selectedField;
    /** What was typed in each field. */
    protected final String[] values;
    private final String[] labels;
    private final int[] constraints;
    /** The number of the first row (SignInForm counts its rows from 1). */
    private final int firstRow;
    private final String button;
    private TextBox box;
    private int editedField;

    protected FieldEditor(String[] labels, int[] constraints, int firstRow, String button) {
        this.labels = labels;
        this.constraints = constraints;
        this.firstRow = firstRow;
        this.button = button;
        values = new String[labels.length];
        reset();
    }

    /** The left soft key, which sends the form. */
    protected abstract Command sendCommand();

    /** Checks the fields and sends the form. */
    protected abstract void send();

    /** Runs the button row; it sends the form unless a form gives it another task. */
    protected void pressButton() {
        send();
    }

    /** Takes the user in once the server has accepted the form. */
    protected abstract void signedIn(String name);

    /** Empties the form and selects its first field. */
    public void reset() {
        for (int i = 0; i < values.length; i++) {
            values[i] = "";
        }
        selectedField = firstRow;
        dirty = true;
    }

    protected void update() {
        setSoftKeys(sendCommand(), CricketApp.getInstance().backCommand);
    }

    protected void handleCommand(Command c) {
        CricketApp app = CricketApp.getInstance();
        if (c == sendCommand()) {
            send();
        } else if (c == app.backCommand) {
            app.pendingMenuReturn = false;
            ListRows.goBack(returnScreen);
        } else {
            super.handleCommand(c);
        }
    }

    protected void onKey(int keyCode) {
        if (CricketApp.getInstance().mainCanvas.menuOpen || CricketApp.getInstance().getSplashScreen().visible) {
            return;
        }
        switch (getCanvas().getGameAction(keyCode)) {
            case Canvas.UP:
                if (selectedField > firstRow) {
                    selectedField--;
                }
                break;
            case Canvas.DOWN:
                if (selectedField < firstRow + labels.length) {
                    selectedField++;
                }
                break;
            case Canvas.FIRE:
                activate();
                return;
            default:
                return;
        }
        dirty = true;
        getCanvas().repaintScreen();
    }

    /** A tap selects its row; a tap on the selected row types the field or presses the button. */
    protected void onPointerReleased(int x, int y) {
        if (CricketApp.getInstance().mainCanvas.menuOpen || CricketApp.getInstance().getSplashScreen().visible) {
            return;
        }
        int row = firstRow + (y - TOP) / rowPitch();
        if (y < TOP || row > firstRow + labels.length) {
            return;
        }
        if (row == selectedField) {
            activate();
        } else {
            selectedField = row;
            dirty = true;
            getCanvas().repaintScreen();
        }
    }

    /**
     * Presses the button, or shows a TextBox holding the selected field; its Ok stores the typed
     * text, and both its keys return to the canvas, which redraws the form.
     */
    private void activate() {
        int field = selectedField - firstRow;
        if (field == labels.length) {
            pressButton();
            return;
        }
        editedField = field;
        box = new TextBox(labels[editedField], values[editedField], 100, constraints[editedField]);
        box.addCommand(OK);
        box.addCommand(CANCEL);
        box.setCommandListener(this);
        CricketApp.getInstance().display.setCurrent(box);
    }

    public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
        if (c == OK) {
            values[editedField] = box.getString();
        }
        CricketApp.getInstance().display.setCurrent(CricketApp.getInstance().mainCanvas);
    }

    /**
     * Reply: int code; 1: int user id (kept in string-table slots 2 and 1) and String user name,
     * passed to signedIn; otherwise see otherReply.
     */
    public void onDataReceived(InputStream in) {
        StreamReader reader = new StreamReader();
        int code = reader.readInt(in);
        loadingTask = null;
        if (code == 1) {
            String id = Integer.toString(reader.readInt(in));
            String name = reader.readString(in);
            CricketApp.getInstance().stringTable.setValue(id, 2);
            CricketApp.getInstance().stringTable.setValue(id, 1);
            signedIn(name);
        } else {
            otherReply(code, in);
        }
    }

    /** A reply with another code: an info block (int id, title, text, plus a String for 12 and 22). */
    protected void otherReply(int code, InputStream in) {
        CricketApp.getInstance().getMenuOptions().showInfo(in);
    }

    /** The pitch of one row: a field box and the gap below it. */
    private static int rowPitch() {
        return FontHolder.getFieldFont().getHeight() + 11;
    }

    /**
     * Draws the rows: per field its label, then its box with the text (masked for passwords) and
     * the cursor bar when the row is selected; last the button row.
     */
    protected Image render(Graphics g) {
        if (!dirty) {
            return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        CricketApp.fillBackground(g);
        int fieldHeight = FontHolder.getFieldFont().getHeight();
        int width = CricketApp.screenWidth - LABEL_WIDTH - 40;
        int y = TOP;
        for (int i = 0; i < labels.length; i++) {
            boolean selected = firstRow + i == selectedField;
            FontHolder.current = FontHolder.getPlainFont();
            FontHolder.current.setStyle(0);
            TextRenderer.drawText(labels[i], 5, y + 2 + (fieldHeight + 5 - FontHolder.current.getHeight()) / 2, g);
            g.setColor(0xffffff);
            g.fillRect(LABEL_WIDTH, y, width, fieldHeight + 6);
            g.setColor(selected ? CricketApp.getInstance().getTextColor() : 0x808080);
            g.drawRect(LABEL_WIDTH, y, width, fieldHeight + 6);
            g.setColor(0);
            CricketApp.getInstance().drawTextField(g, LABEL_WIDTH, y, values[i], selected ? 0 : 1, 0,
                    (constraints[i] & TextField.PASSWORD) != 0);
            y += rowPitch();
        }
        ListRows.drawRow(g, button, y, selectedField == firstRow + labels.length);
        dirty = false;
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }
}
