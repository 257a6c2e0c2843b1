/*
 * Opens series, rankings and sub-menu screens from the main menu with AppHarness keys and taps,
 * then checks the screen shown, the requests logged and what the navigator draws. A mark is the
 * request-log size taken before a screen opens; sent() searches only entries from that index on.
 * Private fields such as the navigator's items, a list's rowHeight and a dialog's text are read by
 * reflection through field(). Every test starts at the main menu from the @Before method.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.rennevan.autumn.main.CricketApp;

import scores.ScoresServer;

/** The current series, the team rankings and the server's sub-menu list, on the stand-in's replies. */
public class SeriesRankingTest {

    @Before
    public void toMenu() throws Exception {
        AppHarness.start();
        AppHarness.toMenu();
    }

    @After
    public void closeDialog() {
        // Clears the dialog flag a test may leave set on the shared AppHarness.app.
        AppHarness.app.mainCanvas.menuOpen = false;
    }

    @Test
    public void seriesListOpensLeafResultAndSeriesTypesAndBackReturnsToMenu() throws Exception {
        int mark = openSeriesList();
        assertTrue(AppHarness.current() instanceof CurrentSeriesScreen);
        assertTrue(sent(mark, "/recentmatches/recent-series-list.action"));
        assertTrue(navigator().indexOf("England vs New Zealand Test Series 2025") >= 0);
        CurrentSeriesScreen list = (CurrentSeriesScreen) AppHarness.current();
        // Vertical distance between painted rows: for rowHeight 20 and a 4 px shadow it is 20 + 6
        // + 4 = 30.
        int pitch = (Integer) field(list, "rowHeight") + 6 + AppHarness.app.getResources().getShadowImage().getHeight();
        // With that pitch the tap lands at y = 30 + 5 + 90 - 7 = 118, seven pixels above where the
        // fourth row begins, so inside the third row, index 2.
        AppHarness.tap(20, 30 + 5 + 3 * pitch - 7); // low in the third row as painted (rows start 5 px down)
        assertEquals(2, list.selectedRow);
        // y = 40 falls in the first row, moving the selection back to index 0.
        AppHarness.tap(20, 30 + 10);
        assertEquals(0, list.selectedRow);
        AppHarness.leftKey(); // Select on the leaf: its tournament result
        AppHarness.idle();
        assertTrue(AppHarness.current() instanceof TeamScreen);
        // The first series is a leaf, so Select fetches its data rather than its types.
        assertTrue(sent(mark, "/recentmatches/recent-series-data.action?jc=15&tid=201&minfo=0&type=102"));
        assertEquals("1st Test, Lord's", ((ResultEntry) ((TeamScreen) AppHarness.current()).items.elementAt(0)).label);
        AppHarness.rightKey();
        assertTrue(AppHarness.current() instanceof CurrentSeriesScreen);
        AppHarness.pressAction(Canvas.DOWN);
        AppHarness.leftKey(); // Select on series 202: its types
        AppHarness.idle();
        assertTrue(AppHarness.current() instanceof TeamsScreen);
        // Series 202 is not a leaf: Select fetches its types, shown as a TeamsScreen list.
        assertTrue(sent(mark, "/recentmatches/recent-series-types.action?jc=46&tid=202"));
        Vector types = ((TeamsScreen) AppHarness.current()).items;
        assertEquals("ODI", ((ResultEntry) types.elementAt(0)).label);
        assertEquals("T20I", ((ResultEntry) types.elementAt(1)).label);
        AppHarness.rightKey();
        assertTrue(AppHarness.current() instanceof CurrentSeriesScreen);
        AppHarness.rightKey();
        assertTrue(AppHarness.current() instanceof MainMenuScreen);
    }

    /** FIRE on a series (not Select) must still make its types ask for that series' results. */
    @Test
    public void typeChosenAfterFireOnASeriesAsksForThatSeries() throws Exception {
        int mark = openSeriesList();
        AppHarness.pressAction(Canvas.DOWN);
        AppHarness.leftKey(); // series 202 by Select
        AppHarness.idle();
        AppHarness.rightKey();
        AppHarness.pressAction(Canvas.DOWN);
        AppHarness.fire(); // series 203 by FIRE
        AppHarness.idle();
        assertTrue(sent(mark, "/recentmatches/recent-series-types.action?jc=46&tid=203"));
        AppHarness.fire(); // its first type, T20I
        AppHarness.idle();
        assertTrue(AppHarness.current() instanceof TeamScreen);
        // The data request must carry tid=203; tid=202 here would mean the type list kept the
        // series chosen earlier by Select instead of the one FIRE landed on.
        assertTrue(sent(mark, "recent-series-data.action?jc=15&tid=203&minfo=0&type=1"));
    }

    @Test
    public void rankingsTableMovesHighlightAndBackGoesThroughFallbackDialogToMenu() throws Exception {
        int mark = openMenuRow(2);
        assertTrue(AppHarness.current() instanceof TeamRankingScreen);
        assertTrue(sent(mark, "/icc-ranking.action?"));
        // The navigator shows the selected ranking row; DOWN moves it to the second.
        assertEquals("India|", navigator());
        AppHarness.pressAction(Canvas.DOWN);
        assertEquals("Australia|", navigator());
        // Back from rankings first shows a DialogScreen; a second right key leaves it for the
        // menu.
        AppHarness.rightKey();
        assertTrue(AppHarness.current() instanceof DialogScreen);
        AppHarness.rightKey();
        assertTrue(AppHarness.current() instanceof MainMenuScreen);
    }

    @Test
    public void unknownRankingTypeShowsNotAvailableOverFallbackDialogAndOkGoesToMenu() throws Exception {
        CricketApp app = AppHarness.app;
        // An unknown ranking type ends with the menu dialog raised at option 5 with its
        // not-available text instead of a table.
        ServerRequests.fetchRankings(app.getTeamRankingScreen(), "T10", null);
        AppHarness.idle();
        assertTrue(app.mainCanvas.menuOpen);
        assertEquals(5, app.getMenuOptions().optionIndex);
        assertEquals("Teams ranking is not available, Please retry later.", field(app.getMenuOptions(), "text"));
        assertTrue(AppHarness.current() instanceof DialogScreen);
        // The left key acts as OK: it closes the dialog and leaves the main menu current.
        AppHarness.leftKey();
        assertFalse(app.mainCanvas.menuOpen);
        assertTrue(AppHarness.current() instanceof MainMenuScreen);
    }

    @Test
    public void subMenuListExpandsTheSelectedRowAndInfoReplyShowsItsMessage() throws Exception {
        CricketApp app = AppHarness.app;
        // Saves the static mode and lastSelected so the finally block can restore them even when
        // an assert fails, keeping this test's navigation out of later tests.
        int mode = CricketApp.mode;
        int entry = app.lastSelected;
        try {
            int mark = openMenuRow(3); // the server's "Fixtures" entry: navigateTo mode 2
            assertTrue(AppHarness.current() instanceof ItemListScreen);
            assertEquals("Fixtures", AppHarness.current().title);
            assertTrue(sent(mark, "/application-sub-menus.action?jobcode=5&mmid=4&smid=4&stype=0"));
            // Two navigator texts for the selected row, each followed by '|'.
            assertEquals("India tour of Australia|ODIs at Perth, Sydney and Melbourne from Nov 20, then five T20Is|", navigator());
            AppHarness.pressAction(Canvas.DOWN);
            assertEquals("Tri-Nation T20 Cup|Six league matches and a final in Dubai, Dec 5 to Dec 19|", navigator());
            AppHarness.rightKey();
            assertTrue(AppHarness.current() instanceof MainMenuScreen);

            // An entry number with no screen keeps the main menu current and raises the dialog
            // naming that number.
            app.navigateTo(99, 0, app.menuScreen, "Nothing");
            AppHarness.idle();
            assertTrue(app.mainCanvas.menuOpen);
            assertEquals("Menu entry 99 is not available.", field(app.getMenuOptions(), "text"));
            assertTrue(AppHarness.current() instanceof MainMenuScreen);
            AppHarness.leftKey();
            assertFalse(app.mainCanvas.menuOpen);
        } finally {
            CricketApp.mode = mode;
            app.lastSelected = entry;
        }
    }

    /** From the main menu, moves to row by keys and opens it; returns the log size before. */
    private static int openMenuRow(int row) throws Exception {
        MainMenuScreen menu = AppHarness.app.menuScreen;
        // Steps one key at a time toward row and stops once it is reached, e.g. three DOWN presses
        // from row 0 to row 3; the cap of ten presses ends the loop if the row is never reached.
        for (int i = 0; i < 10 && menu.selectedRow != row; i++) {
            AppHarness.pressAction(menu.selectedRow > row ? Canvas.UP : Canvas.DOWN);
        }
        // Taken after moving and before FIRE, so the mark counts only requests the opening sends.
        int mark = ScoresServer.requests.size();
        AppHarness.fire();
        AppHarness.idle();
        return mark;
    }

    /** The current series list at its first row (a visit left by toMenu keeps its row). */
    private static int openSeriesList() throws Exception {
        int mark = openMenuRow(1);
        // The mark comes from opening; the UP presses only move the selection back to row 0.
        for (int i = 0; i < 3; i++) {
            AppHarness.pressAction(Canvas.UP);
        }
        return mark;
    }

    /** Whether a request containing part was logged at index from or later. */
    private static boolean sent(int from, String part) {
        // Works on a copy of the log, then joins the entries with toString so part can match
        // inside any one entry; a from beyond the log size throws.
        List<String> log = new ArrayList<String>(ScoresServer.requests);
        return log.subList(from, log.size()).toString().indexOf(part) >= 0;
    }

    /** The texts the navigator draws over the screen (the selected row's), each followed by '|'. */
    private static String navigator() throws Exception {
        StringBuffer texts = new StringBuffer();
        // The private items Vector of AppHarness.app.navigator; each element's own text field is
        // read.
        Vector items = (Vector) field(AppHarness.app.navigator, "items");
        for (int i = 0; i < items.size(); i++) {
            texts.append(field(items.elementAt(i), "text")).append('|');
        }
        return texts.toString();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
