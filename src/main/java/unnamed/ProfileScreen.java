package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.TextField;

import com.rennevan.autumn.main.CricketApp;

/**
 * The registration form: the user's details, sent with ServerRequests.registerUser. Its last row
 * opens the CC sign-in form for users who already have an account.
 */
public final class ProfileScreen extends FieldEditor implements AdCapableScreen {
    private static final String[] LABELS = { "Name", "Email", "Mobile", "Age", "Gender", "State",
            "User Name", "Password" };
    private static final int[] CONSTRAINTS = { TextField.ANY, TextField.EMAILADDR,
            TextField.PHONENUMBER, TextField.NUMERIC, TextField.ANY, TextField.ANY, TextField.ANY,
            TextField.PASSWORD };

    public ProfileScreen() {
        super(LABELS, CONSTRAINTS, 0, "Already registered? Sign In");
        title = "Registration";
    }

    /** Redraws the form, keeping what was typed. */
    public void repaintScreen() {
        dirty = true;
    }

    protected Command sendCommand() {
        return CricketApp.getInstance().registerCommand;
    }

    /** Opens the CC sign-in form, which goes back where this form would. */
    protected void pressButton() {
        SignInForm form = CricketApp.getInstance().getCcSignInForm();
        form.returnScreen = returnScreen;
        CricketApp.getInstance().mainCanvas.setScreen(form, 0);
    }

    protected void send() {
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

    protected void signedIn(String name) {
        CricketApp app = CricketApp.getInstance();
        app.getMenuOptions().showMessage(5, "Registration",
                "Welcome " + name + ", you are registered with Cricket Companion.", true);
        app.startRefresh();
        app.handleBack();
        if (app.mainCanvas.currentScreen == this && returnScreen != null) {
            ListRows.goBack(returnScreen);
        }
    }

    /** Reply 2 (already registered) is the accounts list, read by RestoreLoginForm. */
    protected void otherReply(int code, InputStream in) {
        if (code == 2) {
            new RestoreLoginForm().onDataReceived(in);
        } else {
            super.otherReply(code, in);
        }
    }
}
