/*
 * Drives the app through AppHarness key presses and checks each main-menu row against the screen
 * class it opens and the way back, then checks that string-table value 15 decides whether
 * current-match requests carry tz=. Both tests read scores.ScoresServer.requests, the shared log
 * of request paths, through requests() and last().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.rennevan.autumn.main.CricketApp;

/** The main menu's request and entries, and the time-zone setting in My Preferences. */
public class MainMenuTest {

    /**
     * Counts entries anywhere in the log that start with "/autumn" plus path, so "/x.action" also
     * matches "/autumn/x.action?jc=1".
     */
    private static int requests(String path) {
        int n = 0;
        for (int i = 0; i < scores.ScoresServer.requests.size(); i++) {
            if (scores.ScoresServer.requests.get(i).startsWith("/autumn" + path)) {
                n++;
            }
        }
        return n;
    }

    private static String last() {
        // The newest entry; an empty log makes get(-1) throw.
        return scores.ScoresServer.requests.get(scores.ScoresServer.requests.size() - 1);
    }

    /** Moves the menu's selection to the row and selects it. */
    private static BaseScreen open(int row) throws Exception {
        AppHarness.toMenu();
        // Eight UP presses first bring the selection to the top from any row up to eight below it,
        // so the DOWN count that follows equals the row index.
        for (int i = 0; i < 8; i++) {
            AppHarness.pressAction(Canvas.UP);
        }
        for (int i = 0; i < row; i++) {
            AppHarness.pressAction(Canvas.DOWN);
        }
        AppHarness.leftKey();
        AppHarness.idle();
        return AppHarness.current();
    }

    @Test
    public void menuIsRequestedOnceAndItsEntriesOpenTheirScreensAndComeBack() throws Exception {
        CricketApp app = AppHarness.start();
        // Index i of screens is the class expected for menu row i.
        Class[] screens = {MatchContext.class, CurrentSeriesScreen.class, TeamRankingScreen.class, ItemListScreen.class,
                PagingUtils.class, VideoScreen.class};
        for (int row = 0; row < screens.length; row++) {
            BaseScreen screen = open(row);
            assertEquals(screens[row], screen.getClass());
            assertFalse(app.mainCanvas.menuOpen);
            AppHarness.rightKey();
            AppHarness.idle();
            // Some screens answer Back with a dialog or the open-menu flag; one more left key
            // dismisses it before the check for the main menu.
            if (app.mainCanvas.menuOpen || AppHarness.current() instanceof DialogScreen) {
                AppHarness.leftKey();
            }
            assertTrue(screens[row] + " back", AppHarness.current() instanceof MainMenuScreen);
        }
        // Six visits and returns still leave one menu request, so coming back does not fetch the
        // menu again.
        assertEquals(1, requests("/application-hidden-request.action"));
    }

    @Test
    public void savedTimeZoneDecidesTheTzParameter() throws Exception {
        CricketApp app = AppHarness.start();
        assertEquals("0", app.stringTable.getValue(15));
        ServerRequests.fetchCurrentMatches(app.getLiveMatchesScreen(), 0L);
        AppHarness.idle();
        // The request made while value 15 is still "0".
        String local = last();

        assertTrue(open(5) instanceof VideoScreen);
        AppHarness.leftKey(); // Time Zone Settings
        assertTrue(AppHarness.current() instanceof TimeZoneScreen);
        AppHarness.rightKey(); // Back
        assertTrue(AppHarness.current() instanceof VideoScreen);
        // Opens Time Zone Settings again, moves to the second choice, picks it with FIRE and
        // confirms, which stores "1".
        AppHarness.leftKey();
        AppHarness.pressAction(Canvas.DOWN);
        AppHarness.pressAction(Canvas.FIRE);
        AppHarness.leftKey();
        assertEquals("1", app.stringTable.getValue(15));
        assertTrue(AppHarness.current() instanceof VideoScreen);
        ServerRequests.fetchCurrentMatches(app.getLiveMatchesScreen(), 0L);
        AppHarness.idle();
        String gmt = last();
        assertTrue(local, local.indexOf("tz=") >= 0);
        assertTrue(gmt, gmt.indexOf("tz=") < 0);
    }
}
