package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import com.rennevan.autumn.main.CricketApp;

import scores.ScoresServer;

/**
 * Dialogs on the stand-in's data with other replies: a scorecard alert that asks Yes/No, and
 * info replies with links (22 for the series list, 12 for the notifications).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LinkedRepliesTest {
    private static final String REPLIES = "\nmatch.102.alert=24|Milestone|Kane Morrison is three runs away from a hundred. Register for alerts?|31"
            + "\ninfo./recentmatches/recent-series-list.action=22|Series|The series schedule is on the web.|http://series.example/schedule"
            + "\ninfo./user/view-user-messages.action=12|Update|Notifications need the new version.|http://get.example/cc.jad\n";
    /** The platform requests, caught on their way to the emulator. */
    private static final Vector<Object> opened = new Vector<Object>();

    @BeforeClass
    public static void startOnTheseReplies() throws Exception {
        File data = File.createTempFile("data", ".properties");
        data.deleteOnExit();
        Files.write(data.toPath(), (new String(Files.readAllBytes(Paths.get(AppHarness.data)), "UTF-8") + REPLIES).getBytes("UTF-8"));
        AppHarness.data = data.getPath();
        AppHarness.start();
        MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(LinkedRepliesTest.class.getClassLoader(),
                new Class[] {MicroEmulator.class}, (proxy, method, args) -> method.getName().equals("platformRequest")
                        ? Boolean.valueOf(opened.add(args[0])) : method.invoke(emulator, args)));
    }

    /** No on the alert opens the FB sign-in; signing in shares the alert, whose reply shows over the scorecard. */
    @Test
    public void shareAfterTheScorecardsSignInShowsItsReply() throws Exception {
        ScorecardScreen card = AppHarness.openMatch(1);
        assertEquals(24, AppHarness.app.getMenuOptions().optionIndex);
        AppHarness.rightKey(); // No
        SignInForm form = (SignInForm) AppHarness.current();
        form.values[0] = "rahul"; // as its TextBoxes would
        form.values[1] = "secret";
        AppHarness.leftKey();
        AppHarness.waitFor(() -> "The match alert was shared.".equals(text()));
        assertTrue(ScoresServer.requests.toString().indexOf("/fb/share-match-alert-image.action?&mi=102&alc=31") > 0);
        assertSame(card, AppHarness.current());
    }

    /** GoTo on the series list's reply opens its link; Update on the notifications' reply leaves through it. */
    @Test
    public void updateAndGoToOpenTheirLinks() throws Exception {
        CricketApp app = AppHarness.app;
        menuEntry(1); // Current Series
        assertEquals("GoTo/Cancel", keys());
        AppHarness.leftKey();
        assertEquals("[http://series.example/schedule]", opened.toString());

        menuEntry(4); // Notifications
        assertEquals("Update/Cancel", keys());
        AppHarness.leftKey();
        AppHarness.waitFor(() -> MIDletBridge.getCurrentMIDlet() != app.midlet);
        assertEquals("[http://series.example/schedule, http://get.example/cc.jad]", opened.toString());
    }

    /** From the main menu, the entry at row. */
    private static void menuEntry(int row) throws Exception {
        AppHarness.toMenu();
        AppHarness.keys(Canvas.UP, AppHarness.app.menuScreen.selectedRow);
        AppHarness.keys(Canvas.DOWN, row);
        AppHarness.leftKey();
        AppHarness.idle();
    }

    private static String text() throws Exception {
        return (String) field(AppHarness.app.getMenuOptions(), "text");
    }

    /** The soft keys a frame shows, "left/right" ("-" for none). */
    private static String keys() throws Exception {
        AppHarness.app.mainCanvas.repaintScreen();
        Command left = (Command) field(AppHarness.app.mainCanvas, "activeLeftKey");
        Command right = (Command) field(AppHarness.app.mainCanvas, "activeRightKey");
        return (left == null ? "-" : left.label) + "/" + (right == null ? "-" : right.label);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
