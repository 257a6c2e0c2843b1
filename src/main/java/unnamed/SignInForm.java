package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import com.rennevan.autumn.main.CricketApp;

/**
 * A sign-in form (Facebook or Cricket Companion): user name and password rows and a Sign In row,
 * sent with ServerRequests.signIn.
 */
public final class SignInForm extends BaseScreen implements AdCapableScreen {
    /** True for the Facebook form; the getter called last decides it for both forms. */
    public static boolean facebookMode;
    /** The focused row: 1 user name, 2 password, 3 the Sign In row. */
    public int selectedField = 1;
    /** 3: after signing in, share the current match's status (the scorecard's Send Match Status). */
    public int stage;
    public BaseScreen returnScreen;
    /** The user name at 1 and the password at 2. */
    private final String[] values = { "", "", "" };
    private ConnectionTask loader;

    public void setCredentials(String user, String password) {
        values[1] = user == null ? "" : user;
        values[2] = password == null ? "" : password;
        dirty = true;
    }

    protected void update() {
        if (CricketApp.getInstance().getSplashScreen().visible) {
            CricketApp.getInstance().mainCanvas.setSoftKeys(null, CricketApp.getInstance().cancelCommand, true);
        } else {
            CricketApp.getInstance().mainCanvas.setSoftKeys(CricketApp.getInstance().signInCommand,
                    CricketApp.getInstance().backCommand, true);
        }
    }

    protected void handleCommand(Command c) {
        CricketApp app = CricketApp.getInstance();
        if (c == app.signInCommand) {
            signIn();
        } else if (c == app.backCommand) {
            app.pendingMenuReturn = false;
            stage = 0;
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
                if (selectedField > 1) {
                    selectedField--;
                }
                break;
            case Canvas.DOWN:
                if (selectedField < 3) {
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

    protected void onPointerReleased(int x, int y) {
        if (CricketApp.getInstance().mainCanvas.menuOpen || CricketApp.getInstance().getSplashScreen().visible) {
            return;
        }
        int row = 1 + (y - 5) / (FieldEditor.rowHeight() + 2);
        if (y < 5 || row > 3) {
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

    private void activate() {
        if (selectedField == 3) {
            signIn();
        } else {
            FieldEditor.edit(selectedField == 1 ? "User Name" : "Password", values, selectedField,
                    selectedField == 1 ? TextField.ANY : TextField.PASSWORD);
        }
    }

    private void signIn() {
        if (TextRenderer.isEmpty(values[1]) || TextRenderer.isEmpty(values[2])) {
            CricketApp.getInstance().getMenuOptions().showMessage(5, "Info",
                    "Please enter your user name and password.", true);
            return;
        }
        ServerRequests.signIn(this, values[1], values[2], facebookMode ? "&fb=1" : "&fb=0");
    }

    protected Image render(Graphics g) {
        if (!dirty) {
            return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        CricketApp.fillBackground(g);
        FieldEditor.drawField(g, "User Name", values[1], 5, selectedField == 1, false);
        int y = 5 + FieldEditor.rowHeight() + 2;
        FieldEditor.drawField(g, "Password", values[2], y, selectedField == 2, true);
        y += FieldEditor.rowHeight() + 2;
        ListRows.drawRow(g, "Sign In", y, selectedField == 3);
        dirty = false;
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }

    public void setLoader(ConnectionTask task) {
        loader = task;
    }

    /**
     * Reply: int code; 1: int user id (kept in string-table slots 2 and 1, with this form's
     * credentials) and String user name; otherwise an info block: int id, title, text, plus one
     * String when id is 12 or 22.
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
            if (facebookMode) {
                app.fbEmail = values[1];
                app.fbPassword = values[2];
            } else {
                app.stringTable.setValue(values[1], 3);
                app.stringTable.setValue(values[2], 8);
            }
            app.startRefresh();
            if (stage == 3) {
                stage = 0;
                ServerRequests.shareMatchAlert(app.getMenuOptions(), "" + MatchContext.matchId);
            }
            if (app.pendingMenuReturn || returnScreen == null) {
                app.handleBack();
            } else {
                ListRows.goBack(returnScreen);
            }
            app.getMenuOptions().showMessage(5, "Sign In", "Welcome " + name + ", you are signed in.", true);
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
