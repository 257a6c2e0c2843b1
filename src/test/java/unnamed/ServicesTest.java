/*
 * Sends every ServerRequests builder in turn and checks the endpoint and a parameter the log
 * received, plus page views and byte counters; also checks helper formatting and encoding, the
 * favourite-match alarm set at startup from the FavoriteMatches record store, and the ad banner's
 * keys. Replies to builders that take a screen go to a Recorder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.rennevan.autumn.main.CricketApp;

/** Ads, the favourite-match alarm (device.AlarmService), request builders and page tracking, helpers. */
public class ServicesTest {

    /** A screen that keeps the first int of each reply handed to it. */
    static final class Recorder implements AdCapableScreen {
        int replies;
        int first = -1;

        public void setLoader(ConnectionTask task) {
        }

        public void onDataReceived(InputStream in) {
            replies++;
            first = new StreamReader().readInt(in);
        }

        public void releaseCallback() {
        }
    }

    private static String last() {
        return scores.ScoresServer.requests.get(scores.ScoresServer.requests.size() - 1);
    }

    /** Runs one request builder to the end and returns what the stand-in received. */
    private static String send(Runnable call) throws Exception {
        // Waits until the log grows past its size before the call, lets pending work finish and
        // clears menuOpen so a dialog raised by one reply does not sit over the next call; returns
        // the newest entry.
        int before = scores.ScoresServer.requests.size();
        call.run();
        AppHarness.waitFor(() -> scores.ScoresServer.requests.size() > before);
        AppHarness.idle();
        CricketApp.getInstance().mainCanvas.menuOpen = false;
        return last();
    }

    @Test
    public void everyRequestBuilderReachesItsEndpointWithItsParametersAndIsTrackedAndCounted() throws Exception {
        final CricketApp app = AppHarness.start();
        final Recorder r = new Recorder();
        int views = Tracker.pageViews.size();
        int up = app.uploadBytes;
        int down = app.downloadBytes;
        // Each row holds a builder, the path expected after "/autumn", and a text the request must
        // contain; rows with an empty text check only the path.
        Object[][] calls = {
            {(Runnable) () -> ServerRequests.fetchNewsList(r, 12, 0), "/news/news-item.action?", "jc="},
            {(Runnable) () -> ServerRequests.fetchNewsDetail(r, 7, 12), "/news/detail-news.action?", "newsItemId=7"},
            {(Runnable) () -> ServerRequests.fetchDownloadsSection(r), "/download/download-catagory.action", ""},
            {(Runnable) () -> ServerRequests.fetchDownloadsItemList(r, 3, 0, 5), "/download/download-selected-cat-list.action?", "3"},
            {(Runnable) () -> ServerRequests.fetchQuiz("8", 1, true), "/quiz/quiz.action?", "qid=8"},
            {(Runnable) () -> ServerRequests.postQuizReply(2, 8, "a@b.c"), "/quiz/quiz-reply.action?", "qid=8"},
            {(Runnable) () -> ServerRequests.fetchLeaderBoardDefault(r, 1, 10, "k"), "/leader-board.action?", "10"},
            {(Runnable) () -> ServerRequests.fetchMyPoints(r, 1, 10), "/my-points.action?", "10"},
            {(Runnable) () -> ServerRequests.fetchSeasonsList(r), "/seasons-list.action", ""},
            {(Runnable) () -> ServerRequests.sendFeedback(r, "subj", "text here", "1", "2", ""), "/user/user-suggestion.action?", "text%20here"},
            {(Runnable) () -> ServerRequests.fetchExtendedProfile(r, new StringBuffer("a=1"), "2"), "/user/load-user-extended-profile.action?", "a=1"},
            {(Runnable) () -> ServerRequests.requestPasswordReset(r, 1, "rahul"), "/user/user-forgot-password.action?", "rahul"},
            {(Runnable) () -> ServerRequests.fetchCountries(r, "20_14", "x"), "/international-teams.action?", "20_14"},
            {(Runnable) () -> ServerRequests.fetchRankingTypes(r, "1"), "/rank-type.action", ""},
            {(Runnable) () -> ServerRequests.fetchMatchPulse(r, 101), "/live/match-pulse.action?", "mi=101"},
            {(Runnable) () -> ServerRequests.fetchRecentMatches(r), "/recentmatches/recent-matches-list.action", ""},
            {(Runnable) () -> ServerRequests.updateTeamFlags(), "/download/update-teams-flags.action?", "tres=20_14"},
        };
        for (int i = 0; i < calls.length; i++) {
            String received = send((Runnable) calls[i][0]);
            assertTrue(received, received.startsWith("/autumn" + calls[i][1]));
            assertTrue(received, received.indexOf((String) calls[i][2]) >= 0);
        }
        // Each builder adds exactly one page view.
        assertEquals(calls.length, Tracker.pageViews.size() - views);
        assertTrue(((PageView) Tracker.pageViews.lastElement()).path.startsWith("/"));
        // Fourteen of the builders are handed r; at least ten replies must have reached it.
        assertTrue(r.replies >= 10);
        assertTrue(app.uploadBytes > up && app.downloadBytes > down);
    }

    @Test
    public void helpersMapTeamsFormatTransferStatsAndEncodeUrls() throws Exception {
        CricketApp app = AppHarness.start();
        // Team codes are looked up case-sensitively: "Ind" and "ind" give different codes.
        assertEquals(4, app.getTeamCode("Ind"));
        assertEquals(26, app.getTeamCode("ind"));
        app.uploadBytes = 1536;
        app.downloadBytes = 1024;
        // 1536 bytes is 1536 / 1024 = 1.50 KB, while exactly 1024 stays in bytes, so only counts
        // above 1024 switch to KB.
        assertEquals("\nUpload: 1.50 KB\nDownload: 1024 Bytes", app.getTransferStats());
        app.uploadBytes = 1034;
        app.downloadBytes = 2047;
        // 1034 / 1024 is about 1.0098 and rounds to 1.01; 2047 / 1024 is about 1.999 and rounds to
        // 2.00, two decimals each.
        assertEquals("\nUpload: 1.01 KB\nDownload: 2.00 KB", app.getTransferStats());
        assertEquals("MicroEmulator-2.0", app.getDeviceModel());
        assertEquals(java.util.TimeZone.getDefault().getID(), CricketApp.getTimeZoneId());
        // UTF-8 gives é as two escaped bytes and ISO-8859-1 as one, while space and & become %20
        // and %26.
        assertEquals("a%20b%26c%C3%A9", UrlEncoder.encode("a b&c\u00e9", "UTF-8"));
        assertEquals("caf%E9", UrlEncoder.encode("caf\u00e9", "ISO-8859-1"));
    }

    @Test
    public void startupDropsExpiredFavouritesAndSchedulesTheNext() throws Exception {
        CricketApp app = AppHarness.start();
        RecordStore store = RecordStore.openRecordStore("FavoriteMatches", true);
        long now = System.currentTimeMillis();
        // Records hold text, a time in milliseconds and a match id joined by '_'; one lies a
        // minute in the past, the other an hour ahead.
        byte[] expired = ("x_" + (now - 60000) + "_101").getBytes();
        byte[] next = ("x_" + (now + 3600000) + "_102").getBytes();
        store.addRecord(expired, 0, expired.length);
        store.addRecord(next, 0, next.length);
        store.closeRecordStore();
        // Startup runs again so it reads the records just written.
        app.startApp();
        // The alarm is kept under the MIDlet class name and is looked up the same way.
        AppHarness.waitFor(() -> device.AlarmService.alarms.get("com.rennevan.autumn.main.MainMidlet") != null);
        int[] ids = app.getFavoriteStore().listRecordIds("FavoriteMatches");
        // The expired record is deleted and the alarm time equals the surviving record's time.
        assertEquals(1, ids.length);
        assertEquals(new String(next), new String(app.getFavoriteStore().readRecord("FavoriteMatches", ids[0])));
        assertEquals(new Long(now + 3600000), device.AlarmService.alarms.get("com.rennevan.autumn.main.MainMidlet"));
        assertFalse(app.mainCanvas.menuOpen);
    }

    @Test
    public void adSlidesInOverTheMenuAndItsKeysOpenTheLinkOrCloseIt() throws Exception {
        final CricketApp app = AppHarness.start();
        final AdBanner banner = app.getAdBanner();
        // Clears dismissed so the banner may show again; the wait repaints the menu until the
        // banner's scroll timer starts.
        banner.dismissed = false;
        AppHarness.waitFor(() -> {
            app.mainCanvas.repaintScreen();
            return banner.scrollTimer != null;
        });
        assertTrue(scores.ScoresServer.requests.toString().indexOf("betaAdsReqAction") >= 0);
        assertTrue(scores.ScoresServer.requests.toString().indexOf("&v=1.0&") >= 0); // the version of autumn.jad
        assertTrue(scores.ScoresServer.requests.toString().indexOf("&ver=1.0&") >= 0);
        assertTrue(banner.image != null);
        // The right key closes the ad: its timer and image are dropped and the main menu stays.
        app.mainCanvas.keyPressed(app.mainCanvas.rightKeyCode);
        assertNull(banner.scrollTimer);
        assertNull(banner.image);
        assertTrue(AppHarness.current() instanceof MainMenuScreen);

        // Runs a refresh by hand to fetch and show the ad again.
        new RefreshTask(banner).run();
        AppHarness.waitFor(() -> {
            app.mainCanvas.repaintScreen();
            return banner.scrollTimer != null;
        });
        String link = app.getAboutScreen().url;
        assertTrue(link, link.startsWith("http://"));
        // The left key follows the link, stopping the scroll and leaving no dialog open.
        app.mainCanvas.keyPressed(app.mainCanvas.leftKeyCode);
        assertNull(banner.scrollTimer);
        assertFalse(app.mainCanvas.menuOpen);
    }
}
