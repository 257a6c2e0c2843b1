package unnamed;

import javax.microedition.lcdui.TextField;

import com.rennevan.autumn.main.CricketApp;

/**
 * A sign-in form (Facebook or Cricket Companion): user name and password rows and a Sign In row,
 * sent with ServerRequests.signIn. Its rows count from 1: 1 user name, 2 password, 3 Sign In.
 */
public final class SignInForm extends FieldEditor implements AdCapableScreen {
    /** True for the Facebook form; the getter called last decides it for both forms. */
    public static boolean facebookMode;
    /** 3: after signing in, share the current match's status (the scorecard's Send Match Status). */
    public int stage;

    public SignInForm() {
        super(new String[] { "User Name", "Password" }, new int[] { TextField.ANY, TextField.PASSWORD }, 1,
                "Sign In");
    }

    public void setCredentials(String user, String password) {
        values[0] = user == null ? "" : user;
        values[1] = password == null ? "" : password;
        dirty = true;
    }

    protected Command sendCommand() {
        return CricketApp.getInstance().signInCommand;
    }

    protected void handleCommand(Command c) {
        if (c == CricketApp.getInstance().backCommand) {
            stage = 0;
        }
        super.handleCommand(c);
    }

    protected void send() {
        if (TextRenderer.isEmpty(values[0]) || TextRenderer.isEmpty(values[1])) {
            CricketApp.getInstance().getMenuOptions().showMessage(5, "Info",
                    "Please enter your user name and password.", true);
            return;
        }
        ServerRequests.signIn(this, values[0], values[1], facebookMode ? "&fb=1" : "&fb=0");
    }

    /**
     * Keeps this form's credentials and shows the welcome, then shares the match status when stage
     * asks for it (its reply follows the welcome) and goes back.
     */
    protected void signedIn(String name) {
        CricketApp app = CricketApp.getInstance();
        if (facebookMode) {
            app.fbEmail = values[0];
            app.fbPassword = values[1];
        } else {
            app.stringTable.setValue(values[0], 3);
            app.stringTable.setValue(values[1], 8);
        }
        app.getMenuOptions().showMessage(5, "Sign In", "Welcome " + name + ", you are signed in.", true);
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
    }
}
