package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import com.rennevan.autumn.main.CricketApp;

/**
 * The registration form: the user's details, sent with ServerRequests.registerUser. Its last row
 * opens the CC sign-in form for users who already have an account.
 */
public final class ProfileScreen extends BaseScreen implements AdCapableScreen {
    private static final String[] LABELS = { "Name", "Email", "Mobile", "Age", "Gender", "State",
            "User Name", "Password" };
    private static final int[] CONSTRAINTS = { TextField.ANY, TextField.EMAILADDR,
            TextField.PHONENUMBER, TextField.NUMERIC, TextField.ANY, TextField.ANY, TextField.ANY,
            TextField.PASSWORD };
    /** The row after the fields: "Sign In". */
    private static final int SIGN_IN_ROW = LABELS.length;
    public BaseScreen returnScreen;
    private final String[] values = new String[LABELS.length];
    private int selectedRow;
    private ConnectionTask loader;

    public ProfileScreen() {
        title = "Registration";
        reset();
    }

    /** Empties the form and selects its first field. */
    public void reset() {
        for (int i = 0; i < values.length; i++) {
            values[i] = "";
        }
        selectedRow = 0;
        dirty = true;
    }

    /** Redraws the form, keeping what was typed. */
    public void repaintScreen() {
        dirty = true;
    }

    protected void update() {
        if (CricketApp.getInstance().getSplashScreen().visible) {
            CricketApp.getInstance().mainCanvas.setSoftKeys(null, CricketApp.getInstance().cancelCommand, true);
        } else {
            CricketApp.getInstance().mainCanvas.setSoftKeys(CricketApp.getInstance().registerCommand,
                    CricketApp.getInstance().backCommand, true);
        }
    }

    protected void handleCommand(Command c) {
        CricketApp app = CricketApp.getInstance();
        if (c == app.registerCommand) {
            register();
        } else if (c == app.backCommand) {
            app.pendingMenuReturn = false;
            ListRows.goBack(returnScreen);
        } else if (c == app.updateCommand) {
            // the Update key of an info reply with code 12: exitApp opens CricketApp.platformUrl
            app.mainCanvas.menuOpen = false;
            app.exitApp();
        } else if (c == app.cancelCommand && !app.mainCanvas.menuOpen) {
            releaseCallback();
            app.getSplashScreen().hide();
            app.mainCanvas.repaintScreen();
        } else {
            app.mainCanvas.handleCommand(c);
        }
    }

    protected void onKey(int keyCode) {
        if (CricketApp.getInstance().mainCanvas.menuOpen || CricketApp.getInstance().getSplashScreen().visible) {
            return;
        }
        switch (getCanvas().getGameAction(keyCode)) {
            case Canvas.UP:
                if (selectedRow > 0) {
                    selectedRow--;
                }
                break;
            case Canvas.DOWN:
                if (selectedRow < SIGN_IN_ROW) {
                    selectedRow++;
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

    protected void onPointerReleased(int x, int y) {
        if (CricketApp.getInstance().mainCanvas.menuOpen || CricketApp.getInstance().getSplashScreen().visible) {
            return;
        }
        int row = (y - 5) / (FieldEditor.rowHeight() + 2);
        if (y < 5 || row > SIGN_IN_ROW) {
            return;
        }
        if (row == selectedRow) {
            activate();
        } else {
            selectedRow = row;
            dirty = true;
            getCanvas().repaintScreen();
        }
    }

    /** Types the selected field, or opens the sign-in form from the last row. */
    private void activate() {
        if (selectedRow == SIGN_IN_ROW) {
            SignInForm form = CricketApp.getInstance().getCcSignInForm();
            form.returnScreen = returnScreen;
            CricketApp.getInstance().mainCanvas.setScreen(form, 0);
        } else {
            FieldEditor.edit(LABELS[selectedRow], values, selectedRow, CONSTRAINTS[selectedRow]);
        }
    }

    private void register() {
        for (int i = 0; i < values.length; i++) {
            if (TextRenderer.isEmpty(values[i])) {
                CricketApp.getInstance().getMenuOptions().showMessage(5, "Info",
                        "Please fill in " + LABELS[i] + ".", true);
                return;
            }
        }
        ServerRequests.registerUser(this, values[2], values[1], values[0], values[3], values[4],
                values[5], values[6], values[7]);
    }

    protected Image render(Graphics g) {
        if (!dirty) {
            return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        CricketApp.fillBackground(g);
        int y = 5;
        for (int i = 0; i < LABELS.length; i++) {
            FieldEditor.drawField(g, LABELS[i], values[i], y, i == selectedRow, i == 7);
            y += FieldEditor.rowHeight() + 2;
        }
        ListRows.drawRow(g, "Already registered? Sign In", y, selectedRow == SIGN_IN_ROW);
        dirty = false;
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }

    public void setLoader(ConnectionTask task) {
        loader = task;
    }

    /**
     * Reply: int code; 1: int user id (kept in string-table slots 2 and 1) and String user name;
     * 2 (already registered): the accounts list, read by RestoreLoginForm; otherwise an info
     * block: int id, title, text, plus one String when id is 12 or 22.
     */
    public void onDataReceived(InputStream in) {
        CricketApp app = CricketApp.getInstance();
        StreamReader reader = new StreamReader();
        int code = reader.readInt(in);
        loader = null;
        if (code == 1) {
            String id = Integer.toString(reader.readInt(in));
            String name = reader.readString(in);
            app.stringTable.setValue(id, 2);
            app.stringTable.setValue(id, 1);
            app.startRefresh();
            app.handleBack();
            if (app.mainCanvas.currentScreen == this && returnScreen != null) {
                ListRows.goBack(returnScreen);
            }
            app.getMenuOptions().showMessage(5, "Registration",
                    "Welcome " + name + ", you are registered with Cricket Companion.", true);
        } else if (code == 2) {
            RestoreLoginForm form = new RestoreLoginForm();
            form.onDataReceived(in);
        } else {
            int id = reader.readInt(in);
            String head = reader.readString(in);
            String text = reader.readString(in);
            if (id == 12) {
                CricketApp.platformUrl = reader.readString(in);
            } else if (id == 22) {
                app.mainCanvas.statusText = reader.readString(in);
            }
            app.getMenuOptions().showMessage(id, head, text, true);
        }
    }

    public void releaseCallback() {
        if (loader != null) {
            loader.active = false;
            loader = null;
        }
        CricketApp.getInstance().lastSyncTime = 0;
    }
}
