package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.rennevan.autumn.main.CricketApp;

import scores.ScoresServer;

/** Notifications, registration, sign-in and restore login, dialogs and replies. */
public class AccountsDialogsTest {
    private CricketApp app;
    private int mark;

    @Before
    public void toMenu() throws Exception {
        app = AppHarness.start();
        AppHarness.toMenu();
        mark = ScoresServer.requests.size();
    }

    /** Back to the unregistered user of a first start: no ids, links, poll timer, dialog or reply. */
    @After
    public void restore() throws Exception {
        for (int slot : new int[] {1, 2, 3, 6, 8}) {
            app.stringTable.setValue("", slot);
        }
        CricketApp.platformUrl = app.mainCanvas.linkUrl = app.fbEmail = app.fbPassword = "";
        if (field(app, "alertTimer") != null) {
            ((Timer) field(app, "alertTimer")).cancel(); // the poll a registration or sign-in started
        }
        declared(app, "alertTimer").set(app, null);
        declared(app, "alertTask").set(app, null);
        app.mainCanvas.menuOpen = false;
        app.mainCanvas.replyPending = false;
        app.pendingMenuReturn = false;
        app.lastState = 0;
    }

    @Test
    public void registeredUserIsPolledAndOpensANotificationMessage() throws Exception {
        app.stringTable.setValue("501", 2);
        app.showMenu(); // starts the 30-s poll for a registered user
        ((TimerTask) field(app, "alertTask")).run(); // its run, now
        AppHarness.idle();
        assertTrue(sent("/user/comments-notification.action"));
        assertTrue(text().startsWith("You have 2 new notifications."));
        AppHarness.leftKey(); // Ok
        for (int i = 0; i < 8 && app.menuScreen.selectedRow != 4; i++) {
            AppHarness.pressAction(app.menuScreen.selectedRow > 4 ? Canvas.UP : Canvas.DOWN);
        }
        AppHarness.fire(); // the server menu's Notifications
        AppHarness.idle();
        assertTrue(AppHarness.current() instanceof PagingUtils);
        assertTrue(sent("/user/view-user-messages.action"));
        AppHarness.fire();
        assertTrue(AppHarness.current() instanceof NotificationScreen);
        Vector shown = (Vector) field(app.navigator, "items"); // the heading, drawn over the screen
        assertEquals("Welcome to Cricket Companion", field(shown.elementAt(0), "text"));
        NoticeData post = (NoticeData) field(AppHarness.current(), "post");
        assertEquals("Welcome 2025-11-20 09:00", post.title + " " + post.postedOn);
        AppHarness.rightKey();
        assertTrue(AppHarness.current() instanceof PagingUtils);

        AppHarness.fire(); // a body longer than the screen scrolls by lines
        Scroller pager = (Scroller) field(AppHarness.current(), "pager");
        AppHarness.pressAction(Canvas.DOWN);
        assertEquals(1, pager.firstVisible);
        AppHarness.pressAction(Canvas.UP);
        assertEquals(0, pager.firstVisible);
        while (pager.lastVisible < pager.itemCount) {
            AppHarness.pressAction(Canvas.DOWN);
        }
        app.mainCanvas.repaintScreen(); // at the end, no text lies under the soft keys
        int width = BaseScreen.screenWidth() - 10;
        int[] under = new int[width * 27];
        app.mainCanvas.offscreenImage.getRGB(under, 0, width, 0, BaseScreen.contentHeight(), width, 27);
        for (int i = 0; i < under.length; i++) {
            assertEquals("pixel " + i, 0xFFEAEDF5, under[i]);
        }
    }

    /**
     * The live scorecards' poll and quiz: an unregistered user's poll answer asks to register, Yes
     * and the form register and then send it with the poll's id; the registered user's quiz answer
     * is sent with the quiz's id. Each reply's dialog shows.
     */
    @Test
    public void pollAndQuizAnswersOnTheLiveScorecardsAreSentWithTheirIds() throws Exception {
        AppHarness.openMatch(2);
        assertEquals("8 Poll", app.getMenuOptions().optionIndex + " " + field(app.getMenuOptions(), "title"));
        answer(Canvas.KEY_NUM1);
        assertEquals(24, app.getMenuOptions().optionIndex);
        AppHarness.leftKey(); // Yes
        send((ProfileScreen) AppHarness.current(), "Asha", "asha@example.com", "9800000009", "30", "F", "Kerala", "asha", "pw");
        assertTrue(sent("/user/user-reg.action?jc=44&phone=9800000009&email=asha%40example.com&name=Asha&age=30"));
        final String user = app.stringTable.getValue(2);
        AppHarness.waitFor(() -> "Thanks, your vote was counted.".equals(text()));
        assertTrue(sent("/pool/pool-reply.action?jc=19&res=176_220&ua=1&pid=71&mi=103&email=" + user));

        AppHarness.openMatch(3);
        assertEquals("15 Quiz", app.getMenuOptions().optionIndex + " " + field(app.getMenuOptions(), "title"));
        answer(Canvas.KEY_NUM2);
        AppHarness.waitFor(() -> "Thanks, your answer was recorded.".equals(text()));
        assertTrue(sent("/quiz/quiz-reply.action?jc=29&res=176_220&ua=2&qid=72&email=" + user + "&mi=104"));
    }

    @Test
    public void alreadyRegisteredEmailListsTheAccountsAndRestoreLoadsTheChosenOne() throws Exception {
        ProfileScreen form = app.getProfileScreen();
        form.reset(); // as the registration prompt opens it
        app.mainCanvas.setScreen(form, 0);
        send(form, "Rahul", "rahul@example.com", "9800000001", "28", "M", "Delhi", "rahul2", "pw");
        assertTrue(AppHarness.current() instanceof RestoreLoginForm);
        Vector accounts = (Vector) field(AppHarness.current(), "items");
        AccountInfo second = (AccountInfo) accounts.elementAt(1);
        assertEquals("rahul_k 300", second.name + " " + second.points);
        AppHarness.pressAction(Canvas.DOWN);
        AppHarness.pressAction(Canvas.UP);
        AppHarness.pressAction(Canvas.DOWN);
        AppHarness.leftKey(); // Restore
        AppHarness.idle();
        assertTrue(sent("/user/load-user-profile.action?uid=502"));
        assertEquals("502", app.stringTable.getValue(2));
    }

    @Test
    public void signInFormsShowStoredCredentialsAndSendThem() throws Exception {
        app.stringTable.setValue("meera", 3);
        app.stringTable.setValue("pass123", 8);
        ProfileScreen profile = app.getProfileScreen();
        profile.reset();
        app.mainCanvas.setScreen(profile, 0);
        for (int i = 0; i < 8; i++) {
            AppHarness.pressAction(Canvas.DOWN);
        }
        AppHarness.fire(); // "Already registered? Sign In"
        SignInForm form = (SignInForm) AppHarness.current();
        assertEquals("meera/pass123", form.values[0] + "/" + form.values[1]); // the stored credentials
        send(form);
        assertTrue(sent("/user/user-signin.action?&uname=meera&pass=pass123&fb=0"));
        assertEquals("503", app.stringTable.getValue(2));
        AppHarness.leftKey(); // Ok on the welcome

        app.fbEmail = "rahul";
        app.fbPassword = "wrong";
        app.mainCanvas.setScreen(app.getFbSignInForm(), 0); // as Yes on dialog 30 does
        assertEquals("rahul/wrong", app.fbSignInForm.values[0] + "/" + app.fbSignInForm.values[1]);
        send(app.fbSignInForm);
        assertTrue(sent("/user/user-signin.action?&uname=rahul&pass=wrong&fb=1"));
        assertEquals("Invalid user name or password.", text());
        assertEquals("503", app.stringTable.getValue(2));
    }

    /** Whether a request containing part was logged since the test began. */
    private boolean sent(String part) {
        List<String> log = new ArrayList<String>(ScoresServer.requests);
        return log.subList(mark, log.size()).toString().indexOf(part) >= 0;
    }

    /** Chooses an answer with key and presses the question's Reply key. */
    private void answer(int key) throws Exception {
        AppHarness.press(key);
        AppHarness.leftKey();
    }

    /** Types the fields of form (as its TextBoxes would) and presses its send key. */
    private static void send(FieldEditor form, String... typed) throws Exception {
        System.arraycopy(typed, 0, form.values, 0, typed.length);
        AppHarness.leftKey();
        AppHarness.idle();
    }

    /** The dialog's text. */
    private String text() throws Exception {
        return (String) field(app.getMenuOptions(), "text");
    }

    private static Field declared(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object field(Object o, String name) throws Exception {
        return declared(o, name).get(o);
    }
}
