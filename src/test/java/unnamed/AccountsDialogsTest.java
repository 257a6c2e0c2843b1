package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import com.rennevan.autumn.main.CricketApp;

import scores.ScoresServer;

/** J11 notifications, J12 registration, sign-in and restore login, J14 dialogs and replies. */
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
        CricketApp.platformUrl = app.mainCanvas.statusText = app.fbEmail = app.fbPassword = "";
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

    @Test
    public void infoRepliesShowAsDialogsWithTheirKeys() throws Exception {
        show(12, "Update", "A new version is out.", "http://get.example/cc.jad");
        assertEquals("Update/Cancel", keys());
        assertEquals("http://get.example/cc.jad", CricketApp.platformUrl);
        AppHarness.rightKey();
        assertFalse(app.mainCanvas.menuOpen);

        show(22, "Video", "Watch the highlights.", "http://v.example/h");
        assertEquals("GoTo/Cancel", keys());
        Vector opened = new Vector(); // the platform requests, caught on their way to the emulator
        MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, (proxy, method, args) -> method.getName().equals("platformRequest")
                        ? Boolean.valueOf(opened.add(args[0])) : method.invoke(emulator, args)));
        try {
            AppHarness.leftKey();
        } finally {
            MIDletBridge.setMicroEmulator(emulator);
        }
        assertEquals("[http://v.example/h]", opened.toString());

        ServerRequests.postQuizReply(1, 3, ""); // a screenless request: its info reply is the dialog
        AppHarness.idle();
        assertEquals("Thanks, your answer was recorded.", text());
        assertEquals("Ok/-", keys());
        AppHarness.leftKey();
        assertFalse(app.mainCanvas.menuOpen);

        show(15, "Quiz", "Who took most wickets? 1 Starc, 2 Bumrah.", null);
        assertEquals("Reply/Cancel", keys()); // a question takes every key and is answered with Reply
    }

    /** Reply from a quiz with no registration asks to register; Yes, the form, and the answer is sent. */
    @Test
    public void registrationPromptYesRegistersAndResendsThePendingQuizAnswer() throws Exception {
        app.stringTable.setValue("7", 6); // the quiz id
        answer(15, Canvas.KEY_NUM2);
        assertEquals(24, app.getMenuOptions().optionIndex);
        assertEquals("Yes/No", keys());
        AppHarness.leftKey();
        send((ProfileScreen) AppHarness.current(), "Asha", "asha@example.com", "9800000009", "30", "F", "Kerala", "asha", "pw");
        assertTrue(sent("/user/user-reg.action?jc=44&phone=9800000009&email=asha%40example.com&name=Asha&age=30"));
        assertEquals("504", app.stringTable.getValue(2));
        assertTrue(sent("/quiz/quiz-reply.action?jc=29&res=176_220&ua=2&qid=7&email=504"));
    }

    /** Reply on a poll: No to the registration prompt sends nothing; a registered user's answer is sent. */
    @Test
    public void replyToAPollPromptsAnUnregisteredUserAndSendsARegisteredUsersAnswer() throws Exception {
        app.stringTable.setValue("7", 6); // the poll id
        answer(8, Canvas.KEY_NUM1);
        assertEquals(24, app.getMenuOptions().optionIndex);
        AppHarness.rightKey(); // No
        assertFalse(app.mainCanvas.menuOpen);
        assertTrue(AppHarness.current() instanceof MainMenuScreen);

        app.stringTable.setValue("501", 2);
        answer(8, Canvas.KEY_NUM1);
        AppHarness.idle();
        assertTrue(sent("/pool/pool-reply.action?jc=19&res=176_220&ua=1&pid=7&mi=0&email=501"));
        assertEquals("Thanks, your vote was counted.", text());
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
        SignInForm cc = (SignInForm) AppHarness.current();
        assertEquals("meera/pass123", cc.values[0] + "/" + cc.values[1]); // the stored credentials
        send(cc);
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

    /** Shows an info reply (int id, title, text, link for 12 and 22) as the screens pass it on. */
    private void show(int id, String title, String text, String link) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(id);
        out.writeUTF(title);
        out.writeUTF(text);
        if (link != null) {
            out.writeUTF(link);
        }
        app.getMenuOptions().showInfo(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /** Shows question id, answers it with key and presses the dialog's Reply key. */
    private void answer(int id, int key) throws Exception {
        show(id, "Question", "1, 2 or 3?", null);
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

    /** The soft keys a frame shows, "left/right" ("-" for none). */
    private String keys() throws Exception {
        app.mainCanvas.repaintScreen();
        Command left = (Command) field(app.mainCanvas, "activeLeftKey");
        Command right = (Command) field(app.mainCanvas, "activeRightKey");
        return (left == null ? "-" : left.label) + "/" + (right == null ? "-" : right.label);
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
