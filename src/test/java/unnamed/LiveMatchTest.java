package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.rennevan.autumn.main.CricketApp;

/**
 * The stand-in's live matches: the live-matches list, the live scorecard with its keys, refetch
 * and menu entries, the full scorecard, squads, player profile and wagon wheels.
 */
public class LiveMatchTest {

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** How many logged requests contain part. */
    private static int logged(String part) {
        int n = 0;
        synchronized (scores.ScoresServer.requests) {
            for (String r : scores.ScoresServer.requests) {
                n += r.indexOf(part) >= 0 ? 1 : 0;
            }
        }
        return n;
    }

    private static int intField(Object o, String name) throws Exception {
        return ((Integer) field(o, name)).intValue();
    }

    private static void keys(int gameAction, int times) throws Exception {
        AppHarness.keys(gameAction, times);
    }

    /** The texts the navigator draws over the current screen in a new frame, each between '|'s. */
    private static String shown() throws Exception {
        AppHarness.app.mainCanvas.repaintScreen();
        StringBuffer texts = new StringBuffer("|");
        java.util.Vector items = (java.util.Vector) field(AppHarness.app.navigator, "items");
        for (int i = 0; i < items.size(); i++) {
            texts.append(field(items.elementAt(i), "text")).append('|');
        }
        return texts.toString();
    }

    private static ScorecardScreen openMatch(int row) throws Exception {
        return AppHarness.openMatch(row);
    }

    /** The scorecard's Menu, then entry (and sub-entry when sub >= 0) chosen with DOWN and Select. */
    private static void menuEntry(int entry, int sub) throws Exception {
        AppHarness.leftKey();
        keys(Canvas.DOWN, entry);
        if (sub >= 0) {
            AppHarness.leftKey();
            keys(Canvas.DOWN, sub);
        }
        AppHarness.leftKey();
        AppHarness.idle();
    }

    /** Back (right key) to the scorecard, which refetches after 3 s. */
    private static void backToScorecard(ScorecardScreen card) throws Exception {
        AppHarness.rightKey();
        assertSame(card, AppHarness.current());
        Thread.sleep(3300);
        AppHarness.idle();
    }

    /** A real fetchLiveScoreCard, from the live list, parsed by ScorecardScreen for each match type. */
    @Test
    public void liveListOpensTheChosenMatchScorecard() throws Exception {
        CricketApp app = AppHarness.start();
        int downloaded = app.downloadBytes;
        ScorecardScreen card = openMatch(0);
        assertEquals(4, AppHarness.app.getLiveMatchesScreen().items.size());
        assertEquals("101 0", MatchContext.matchId + " " + MatchContext.matchType);
        assertTrue(logged("/autumn/live/live-update.action?jc=1&mi=101&minfo=0") > 0);
        MatchData d = (MatchData) field(card, "scoreData");
        assertEquals("Ind: 207/2 OVER: 42.3 RR: 4.87 Req. RR: 5.73", d.battingLine + " " + d.overs + " " + d.runRate + " " + d.requiredRate);
        assertEquals("2 5 Rohan Iyer 88", d.batters.length + " " + d.bowlers.length + " " + d.batters[0].name + " " + d.batters[0].runs);
        assertFalse(app.mainCanvas.menuOpen);
        assertTrue(app.downloadBytes > downloaded);
        String[] status = {((ResultEntry) app.getLiveMatchesScreen().items.elementAt(0)).detail,
                ((ResultEntry) app.getLiveMatchesScreen().items.elementAt(1)).detail};
        String bar = shown(); // the grey status bar under the run rates
        assertTrue(bar, bar.indexOf("|" + status[0] + "|") >= 0);
        // Back to the list, then the Test match: no required rate, and its alert shows as a dialog
        AppHarness.rightKey();
        AppHarness.idle();
        assertTrue(AppHarness.current() instanceof MatchContext);
        AppHarness.pressAction(Canvas.DOWN);
        AppHarness.leftKey();
        AppHarness.idle();
        card = (ScorecardScreen) AppHarness.current();
        assertEquals("102 1", MatchContext.matchId + " " + MatchContext.matchType);
        d = (MatchData) field(card, "scoreData");
        assertEquals("NZ: 188/2", d.battingLine);
        assertNull(d.requiredRate);
        assertTrue(app.mainCanvas.menuOpen);
        assertEquals("5 Milestone", app.getMenuOptions().optionIndex + " " + field(app.getMenuOptions(), "title"));
        AppHarness.leftKey();
        assertFalse(app.mainCanvas.menuOpen);
        assertSame(card, AppHarness.current());
        bar = shown();
        assertTrue(bar, bar.indexOf("|" + status[1] + "|") >= 0 && bar.indexOf(status[0]) < 0);
    }

    /** Scorecard keys: DOWN/UP scroll, FIRE refetches; Cancel on the splash drops that reply and retries in 3 s. */
    @Test
    public void scorecardScrollsAndACancelledRefetchIsNotDeliveredButRetried() throws Exception {
        ScorecardScreen card = openMatch(0);
        CricketApp app = AppHarness.app;
        int row = intField(card, "scrollRow");
        AppHarness.pressAction(Canvas.DOWN);
        assertEquals(row + 1, intField(card, "scrollRow"));
        AppHarness.pressAction(Canvas.UP);
        assertEquals(row, intField(card, "scrollRow"));

        Object shown = field(card, "scoreData");
        final int sent = logged("/live/live-update.action?jc=1&mi=101");
        synchronized (scores.ScoresServer.requests) { // the stand-in holds its reply while this is held
            AppHarness.fire();
            AppHarness.waitFor(new AppHarness.Condition() {
                public boolean holds() {
                    return AppHarness.app.getSplashScreen().visible;
                }
            });
            AppHarness.rightKey(); // Cancel on the loading splash
            assertFalse(app.getSplashScreen().visible);
        }
        Thread.sleep(1500);
        assertEquals(sent + 1, logged("/live/live-update.action?jc=1&mi=101"));
        assertSame(shown, field(card, "scoreData"));
        AppHarness.waitFor(new AppHarness.Condition() { // Cancel scheduled the 3-second refetch
            public boolean holds() {
                return logged("/live/live-update.action?jc=1&mi=101") == sent + 2;
            }
        });
        AppHarness.idle();
        assertNotSame(shown, field(card, "scoreData"));
        assertSame(card, AppHarness.current());
    }

    /** Each scorecard menu entry (Full Scorecard and Squads have their own tests) and Back to the scorecard. */
    @Test
    public void scorecardMenuEntriesReachTheirScreensAndRequests() throws Exception {
        ScorecardScreen card = openMatch(0);
        Object[][] entries = {
            {0, 0, ScorecardScreen.class, "/live/live-update.action?jc=1&mi=101&minfo=0"},
            {0, 1, GalleryScreen.class, null},
            {3, -1, AlertScreen.class, "/live/overs-graph-data.action?jc=3&mi=101"},
            {4, -1, PopupScreen.class, "/live/commentry.action?"},
            {5, 0, CommentListScreen.class, "/live/live-update.action?jc=1&mi=101&minfo=1"},
            {5, 1, StatsScreen.class, "/live/match-high-light.action?"},
            {6, -1, RankScreen.class, "/live/send-match-status.action?"},
            {7, -1, CommentScreen.class, "/user/view-user-comments.action?"},
            {8, -1, ApiClient.class, "/live/match-pulse.action?"},
            {9, -1, VideoScreen.class, null},
            {10, -1, MainMenuScreen.class, null},
        };
        for (int i = 0; i < entries.length; i++) {
            String path = (String) entries[i][3];
            int sent = path == null ? 0 : logged(path);
            menuEntry(((Integer) entries[i][0]).intValue(), ((Integer) entries[i][1]).intValue());
            BaseScreen screen = AppHarness.current();
            assertEquals("entry " + i, entries[i][2], screen.getClass());
            if (path != null) {
                assertEquals("entry " + i, sent + 1, logged(path));
            }
            if (screen instanceof RankScreen) { // an info reply, whose Ok leads back
                assertEquals("Match Status", field(AppHarness.app.getMenuOptions(), "title"));
                AppHarness.leftKey();
                Thread.sleep(3300);
                AppHarness.idle();
                assertSame(card, AppHarness.current());
            } else if (screen != card && !(screen instanceof MainMenuScreen)) {
                assertTrue("entry " + i, path == null || !(screen instanceof ListScreen) || ((ListScreen) screen).items.size() > 0);
                backToScorecard(card);
            }
        }
    }

    /** Full scorecard: one tab per innings, LEFT/RIGHT stop at the ends, FIRE expands, Back refetches the scorecard. */
    @Test
    public void fullScorecardSwitchesInningsAndStopsAtTheEnds() throws Exception {
        ScorecardScreen card = openMatch(0);
        menuEntry(1, -1);
        FullScorecardScreen full = (FullScorecardScreen) AppHarness.current();
        assertTrue(logged("/live/full-score-card.action?jc=7&mi=101") > 0);
        String[] teams = {"Aus", "Ind", "Ind", "Aus", "Aus"};
        int[] moves = {0, Canvas.RIGHT, Canvas.RIGHT, Canvas.LEFT, Canvas.LEFT};
        for (int i = 0; i < moves.length; i++) {
            keys(moves[i], moves[i] == 0 ? 0 : 1);
            assertEquals("step " + i, teams[i], ((TabData) field(full, "currentTab")).teamCode);
            assertEquals("step " + i, ((TabBar) field(full, "tabBar")).getSelectedIndex(), intField(full, "selectedTab"));
        }
        AppHarness.tap(10, 30 + intField(full, "contentTop") + 2); // the current tab, where its band meets the rows
        assertEquals(0, intField(full, "selectedTab"));
        assertFalse("a tab tap reached the rows", ((Boolean) field(full, "detailsOpen")).booleanValue());
        AppHarness.pressAction(Canvas.DOWN);
        assertEquals(1, full.selectedRow);
        AppHarness.fire();
        assertTrue(((Boolean) field(full, "detailsOpen")).booleanValue());
        int sent = logged("/live/live-update.action?jc=1&mi=101");
        backToScorecard(card);
        assertEquals(sent + 1, logged("/live/live-update.action?jc=1&mi=101"));
    }

    /** Squads: team, squad, profile, Wagon Wheels (an info reply for a player who did not bat), Backs. */
    @Test
    public void squadsLeadToProfilesAndWagonWheelsAndBack() throws Exception {
        ScorecardScreen card = openMatch(0);
        CricketApp app = AppHarness.app;
        menuEntry(2, -1);
        FilterScreen teams = (FilterScreen) AppHarness.current();
        assertEquals("Ind Aus", ((ResultEntry) teams.items.elementAt(0)).label + " " + ((ResultEntry) teams.items.elementAt(1)).label);
        AppHarness.leftKey();
        AppHarness.idle();
        LoadingScreen squad = (LoadingScreen) AppHarness.current();
        assertEquals(6, squad.items.size());
        assertTrue(logged("/live/squad.action?jc=26&mi=101&tn=Ind") > 0);
        String[][] players = {{"1", "12", "Rohan Iyer"}, {"3", "15", "Dev Sharma"}}; // DOWNs from the row before, id, name
        for (int p = 0; p < players.length; p++) {
            keys(Canvas.DOWN, Integer.parseInt(players[p][0]));
            AppHarness.leftKey();
            AppHarness.idle();
            PlayerProfile profile = (PlayerProfile) AppHarness.current();
            assertTrue(logged("/live/player-profile.action?jc=21&pid=" + players[p][1] + "&mi=101") > 0);
            ProfileData data = (ProfileData) field(profile, "profile");
            assertEquals(players[p][2], data.playerName);
            if (p == 0) { // rows past the 176x220 screen: DOWN and drags scroll one row, and stop at the same ends
                keys(Canvas.DOWN, 3);
                int end = intField(profile, "rowIndex");
                int endY = intField(profile, "scrollY");
                assertTrue(end > 0);
                AppHarness.drag(150, 100, 3);
                assertEquals(end, intField(profile, "rowIndex"));
                AppHarness.drag(100, 150, 3);
                assertEquals(8, intField(profile, "scrollY"));
                AppHarness.drag(150, 100, 3);
                assertEquals(endY, intField(profile, "scrollY"));
            }
            AppHarness.leftKey(); // Wagon Wheels
            AppHarness.idle();
            assertTrue(logged("/live/wagon-graph.action?jc=4&mi=101&pid=" + players[p][1]) > 0);
            if (p == 0) {
                RatingScreen wheel = (RatingScreen) AppHarness.current();
                assertEquals("Style not available", data.bowlingStyle);
                assertEquals("9 (36 runs)", ((ResultEntry) wheel.items.elementAt(0)).detail);
                AppHarness.rightKey();
                assertSame(profile, AppHarness.current());
            } else { // did not bat: the info reply shows over the profile
                assertSame(profile, AppHarness.current());
                assertTrue(app.mainCanvas.menuOpen);
                AppHarness.leftKey();
                assertFalse(app.mainCanvas.menuOpen);
            }
            AppHarness.rightKey();
            assertSame(squad, AppHarness.current());
        }
        AppHarness.rightKey();
        assertSame(teams, AppHarness.current());
        backToScorecard(card);
    }

    /** The scorecard's Back starts a 3-second list refresh; Back on the list before it runs must drop it. */
    @Test
    public void backFromTheListRightAfterAScorecardStaysOnTheMenu() throws Exception {
        openMatch(0);
        AppHarness.rightKey();
        assertTrue(AppHarness.current() instanceof MatchContext);
        AppHarness.rightKey();
        assertTrue(AppHarness.current() instanceof MainMenuScreen);
        Thread.sleep(3500);
        AppHarness.idle();
        assertTrue("the list's delayed refresh reopened it over the menu", AppHarness.current() instanceof MainMenuScreen);
    }
}
