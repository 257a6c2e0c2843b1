/*
 * Builds and starts network requests to the scoring server, one static method per screen or
 * action. A typical method records a page view with CricketApp.trackPage, assembles key=value
 * pairs joined by "&" in a StringBuffer, appends an endpoint path to baseUrl, and passes the query
 * text, the URL, a numeric job code and a timestamp to a new LoadTask before calling start(). Most
 * methods first write System.currentTimeMillis() into CricketApp's lastSyncTime and hand that same
 * value to the task. Screen-bound requests link the task and screen both ways with setScreen and
 * setLoader before start(). The poll, quiz and message requests run without a screen and set
 * CricketApp's syncing flag instead. Several methods read shared state: MatchContext.matchId, the
 * app's string table, screen size and returnMode.
 */
package unnamed;

import com.rennevan.autumn.main.CricketApp;
import com.rennevan.autumn.main.MainMidlet;

import java.io.UnsupportedEncodingException;

public final class ServerRequests  {
	/**
	 * Every endpoint URL here is built at call time by appending a path to this value, so
	 * reassigning it redirects all later requests, including the link that openDownloadPage
	 * builds.
	 */
	public static String baseUrl = "https://beta.scores.example/autumn";

	/**
	 * Holds the job code for poll and quiz replies. postPollReply and postQuizReply each overwrite
	 * it just before reading it, so a value left by an earlier call never reaches a request. Being
	 * a byte, any code stored here must fit in -128..127.
	 */
	private static byte jobCode = 0x0;

	/**
	 * Requests the series type list for seriesId under job code 46, the same code fetchCommentary
	 * uses with a different endpoint. timeout is fixed at 0 here, while fetchCommentary passes its
	 * caller's delay through. The stamp written to lastSyncTime is read back and given to the
	 * task, so the app and the task hold the same time for this request.
	 */
	public static void fetchSeriesTypes(AdCapableScreen screen, int seriesId) {
		LoadTask task;
        CricketApp.trackPage("SeriesWiseResult");
        final StringBuffer parameters = new StringBuffer();

        parameters.append("jc=");
        parameters.append(46);

        parameters.append("&tid=");
        parameters.append(seriesId);

        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
        final String url = new StringBuffer().append(baseUrl).append("/recentmatches/recent-series-types.action").toString();

        task = new LoadTask(46, parameters.toString(), url, CricketApp.getInstance().lastSyncTime);
        task.timeout = 0;
        task.setScreen(screen);
        // The task and screen are linked both ways before start(), so the screen already holds
        // this loader when the task is started.
        screen.setLoader(task);
        task.showProgress = true;
        task.start();
    }
	
	/**
	 * Fetches commentary for matchId and copies delay unchanged into task.timeout. Example:
	 * fetchCommentary(s, 501, 0) sends "jc=46&mi=501" to /live/commentry.action.
	 */
	public static void fetchCommentary(AdCapableScreen screen, int matchId, int delay) {
		LoadTask task;
        CricketApp.trackPage("Commentary");

        final StringBuffer params = new StringBuffer();
        params.append("jc=");
        params.append(46);
        params.append("&mi=");
        params.append(matchId);

        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
        final String url = new StringBuffer().append(baseUrl).append("/live/commentry.action").toString();

        task = new LoadTask(46, params.toString(), url, CricketApp.getInstance().lastSyncTime);
        task.timeout = delay;
        task.setScreen(screen);
        screen.setLoader(task);
        task.showProgress = true;
        task.start();
    }
	
	/**
	 * Sends no query at all: null is passed as the parameter text. Job code 49 is shared with the
	 * leaderboard and my-points requests.
	 */
	public static void fetchSeasonsList(AdCapableScreen screen) {
        LoadTask task;
        CricketApp.trackPage("LeaderBoardSeasonsList");
        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
        final String url = new StringBuffer().append(baseUrl).append("/seasons-list.action").toString();
        task = new LoadTask(49, null, url, CricketApp.getInstance().lastSyncTime);
        task.setScreen(screen);
        screen.setLoader(task);
        task.showProgress = true;
        task.start();
    }
	
	/**
	 * Requests one news item with an image size fitted to the screen. It also stores 37 in
	 * JobTracker.lastJobCode, which no other method in this class writes.
	 */
	public static void fetchNewsDetail(AdCapableScreen screen, int newsItemId, int channelId) {
        LoadTask task;
        StringBuffer buf;

        CricketApp.trackPage("NewsDetail");

        buf = new StringBuffer();
        buf.append("jc=");
        buf.append(37);
        JobTracker.lastJobCode = 37;
        buf.append("&channelId=");
        buf.append("12");                                                           //channelId
        buf.append("&newsItemId=");
        buf.append(newsItemId);
        buf.append("&res=");

        // Width is two thirds of the screen width, using integer division: 240 gives 160, and 176
        // gives 117.
        buf.append(((2 * CricketApp.screenWidth) / 3));                             //width
        buf.append("_");
        int height = BaseScreen.contentHeight();                                    //height
        // Height is the content height minus twice (21 + bold font height + 4), because the left
        // shift by one doubles the sum. Example: content height 300 and font height 16 give 300 -
        // (41 << 1) = 218, so a 240-wide screen sends "res=160_218". A tall font on a short screen
        // can make this negative, and that number is sent as it is.
        buf.append(height - ((21 + CricketApp.getInstance().getBoldFont().getHeight() + 4) << 1));

        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
        final String url = new StringBuffer().append(baseUrl).append("/news/detail-news.action").toString();

        task = new LoadTask(37, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
        task.setScreen(screen);
        screen.setLoader(task);
        task.showProgress = true;
        task.start();
    }
	
	/**
	 * The query is only "uid=<userId>", with no jc key. Job code 44 goes to the task only, and
	 * registerUser, signIn and requestPasswordReset share it.
	 */
	public static void fetchUserProfile(AdCapableScreen screen, int userId) {
        LoadTask task;
        CricketApp.trackPage("restoreProfile");
        StringBuffer buf;
        buf = new StringBuffer();
        buf.append("uid=");
        buf.append(userId);
        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
        final String url = new StringBuffer().append(baseUrl).append("/user/load-user-profile.action").toString();
        task = new LoadTask(44, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
        task.setScreen(screen);
        screen.setLoader(task);
        task.showProgress = true;
        task.start();
    }
	
	/**
	 * Requests page pageNo of highlights with a fixed page size of 8. The query begins with "&mi="
	 * and carries no jc key, so job code 8, which fetchRecentMatches also uses, reaches only the
	 * task.
	 */
	public static void fetchMatchHighlights(AdCapableScreen screen, int matchId, int pageNo) {
        LoadTask task;
        CricketApp.trackPage("MatchHighlights");
        StringBuffer buf;
        buf = new StringBuffer();
        buf.append("&mi=");
        buf.append(matchId);
        buf.append("&pn=");
        buf.append(pageNo);
        buf.append("&psize=");
        buf.append(8);

        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
        final String url = new StringBuffer().append(baseUrl).append("/live/match-high-light.action").toString();

        task = new LoadTask(8, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
        task.setScreen(screen);
        screen.setLoader(task);
        task.showProgress = true;
        task.start();

    }
	
	/**
	 * tName is appended unencoded as tn. res carries the full screen width and height, for example
	 * "240_320".
	 */
	public static void fetchWagonWheelGraph(AdCapableScreen screen, int matchId, int playerId, String tName) {
        LoadTask task;
        CricketApp.trackPage("WagonWheelGraph");
        StringBuffer buf;
        buf = new StringBuffer();
        buf.append("jc=");
        buf.append(4);
        buf.append("&mi=");
        buf.append(matchId);
        buf.append("&pid=");
        buf.append(playerId);
        buf.append("&tn=");
        buf.append(tName);
        buf.append("&res=");
        buf.append(CricketApp.screenWidth);
        buf.append("_");
        buf.append(CricketApp.screenHeight);

        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
        final String url = new StringBuffer().append(baseUrl).append("/live/wagon-graph.action").toString();

        task = new LoadTask(4, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
        task.setScreen(screen);
        screen.setLoader(task);
        task.showProgress = true;
        task.start();

    }

	/**
	 * fromNewsItmId is sent as lastNewsItemId. The thumbnail size is fixed at "32_32" whatever the
	 * screen size.
	 */
	public static void fetchNewsList(AdCapableScreen screen, int channelId, int fromNewsItmId) {
        LoadTask task;
        StringBuffer buf;
        CricketApp.trackPage("NewsList");
        buf = new StringBuffer();
        buf.append("jc=");
        buf.append(36);
        buf.append("&channelId=");
        buf.append(12);                                         //channelId
        buf.append("&lastNewsItemId=");
        buf.append(fromNewsItmId);                                     //newsItemId
        buf.append("&res=");
        buf.append("32_32");                                           //imageSize

        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
        final String url = new StringBuffer().append(baseUrl).append("/news/news-item.action").toString();

        task = new LoadTask(36, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
        task.setScreen(screen);
        screen.setLoader(task);
        task.showProgress = true;
        task.start();
    }

	/**
	 * Only "jc=42" is sent; the endpoint alone selects the download category list.
	 */
	public static void fetchDownloadsSection(AdCapableScreen screen) {
        LoadTask task;
        StringBuffer buf;
        CricketApp.trackPage("DownloadsSection");
        buf = new StringBuffer();
        buf.append("jc=");
        buf.append(42);
        
        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
        final String url = new StringBuffer().append(baseUrl).append("/download/download-catagory.action").toString();

        task = new LoadTask(42, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
        task.setScreen(screen);
        screen.setLoader(task);
        task.showProgress = true;
        task.start();
    }
	
	/**
	 * Builds a complete GET URL with the query after "?" and hands it to
	 * MainMidlet.performPlatformRequest instead of a LoadTask. Example: fileId 7 gives baseUrl +
	 * "/downloader.action?jc=41&fid=7&ivu=Y".
	 */
	public static void openDownloadPage(int fileId) {
        CricketApp.trackPage("DownloadItem");
        String url = new StringBuffer().append(baseUrl).append("/downloader.action").toString();
        StringBuffer buf;

        buf = new StringBuffer();
        buf.append(url);
        buf.append("?");
        buf.append("jc=");
        buf.append(41);
        buf.append("&fid=");
        buf.append(fileId);
        buf.append("&ivu=Y");

        url = buf.toString();

        try {
            // A fileId of -1 skips the platform request, but the page view has already been
            // recorded and the URL already built.
            if (fileId != -1) {
                MainMidlet.performPlatformRequest(url);
            }
        } catch (Exception e) {
            // Any exception from the platform request is swallowed here; its only effect is a call
            // to flashFullScreen.
            CricketApp.getInstance().flashFullScreen();
        }

    }
	
	 /**
	  * fromIndex is sent as pn, and the device model string as dc, unencoded. Both a thumbnail
	  * size (tRes) and the full screen size (res) are sent.
	  */
	 public static void fetchDownloadsItemList(AdCapableScreen screen, int catId, int fromIndex,int pageSize) {
	        LoadTask task;
	        StringBuffer buf;
	        CricketApp.trackPage("DownloadsItemList");
	        buf = new StringBuffer();
	        buf.append("jc=");
	        buf.append(40);
	        buf.append("&cid=");
	        buf.append(catId);
	        buf.append("&dc=");
	        buf.append(CricketApp.getInstance().getDeviceModel());
	        buf.append("&pn=");
	        buf.append(fromIndex);
	        buf.append("&tRes=");
	        // The thumbnail size depends on screen width: below 300 pixels both sides are 45,
	        // otherwise 65 by 63. Example: width 240 sends "tRes=45_45", and width 360 sends
	        // "tRes=65_63".
	        buf.append(CricketApp.screenWidth < 300 ? 45 : 65);
	        buf.append("_");
	        buf.append(CricketApp.screenWidth < 300 ? 45 : 63);
	        buf.append("&res=");
	        buf.append(CricketApp.screenWidth);
	        buf.append("_");
	        buf.append(CricketApp.screenHeight);
	        buf.append("&pSize=");
	        buf.append(pageSize);
	        
	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/download/download-selected-cat-list.action").toString();

	        task = new LoadTask(40, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }
	 
	 
	 
	 /**
	  * Sends the user's poll answer as ua for the match in MatchContext.matchId. No screen is
	  * attached and lastSyncTime is not refreshed, so the task gets whatever stamp an earlier
	  * request left. syncing is set to true instead.
	  */
	 public static void postPollReply(int result, int id, String mail) {
	        LoadTask task;
	        CricketApp.trackPage("PollReply");
	        CricketApp.getInstance().syncing = true;

	        StringBuffer buf = new StringBuffer();

	            // Storing the code in the static field first means jc in the query and the task's
	            // job code are both 19.
	            jobCode = 19;
	            String url = new StringBuffer().append(baseUrl).append("/pool/pool-reply.action").toString();

	        buf.append("jc=");
	        buf.append(jobCode);
	        buf.append("&res=");
	        buf.append(CricketApp.screenWidth);
	        buf.append("_");
	        buf.append(CricketApp.screenHeight);
	        buf.append("&ua=");
	        buf.append(result);
	        buf.append("&pid=");
	        buf.append(id);
	        buf.append("&mi=");
	        buf.append(MatchContext.matchId);
	        buf.append("&email=");
	        buf.append(mail);

	        task = new LoadTask(jobCode, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Private, so it is reached only through handleAlertMessage. pollId is appended raw; a
	     * null id becomes the text "null", because StringBuffer.append writes that for a null
	     * String.
	     */
	    private static void fetchPoll(String pollId) {
	        CricketApp.trackPage("Poll");
	        CricketApp.getInstance().syncing = true;

	        StringBuffer buf = new StringBuffer();
	        LoadTask task;

	        buf.append("jc=");
	        buf.append(18);
	        buf.append("&pid=");
	        buf.append(pollId);

	        buf.append("&mi=");
	        buf.append(MatchContext.matchId);

	        buf.append("&res=");
	        buf.append(CricketApp.screenWidth);
	        buf.append("_");
	        buf.append(CricketApp.screenHeight);

	        final String url = new StringBuffer().append(baseUrl).append("/pool/pool.action").toString();

	        task = new LoadTask(18, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Follows postPollReply with job code 29 and the quiz endpoint. The id goes out as qid,
	     * and email comes before mi in the query.
	     */
	    public static void postQuizReply(int result, int id, String mail) {
	        LoadTask task;
	        CricketApp.trackPage("QuizReply");
	        CricketApp.getInstance().syncing = true;

	        StringBuffer buf = new StringBuffer();

	        jobCode = 29;

	        final String url = new StringBuffer().append(baseUrl).append("/quiz/quiz-reply.action").toString();

	        buf.append("jc=");
	        buf.append(jobCode);
	        buf.append("&res=");
	        buf.append(CricketApp.screenWidth);
	        buf.append("_");
	        buf.append(CricketApp.screenHeight);
	        buf.append("&ua=");
	        buf.append(result);
	        buf.append("&qid=");
	        buf.append(id);
	        buf.append("&email=");
	        buf.append(mail);
	        buf.append("&mi=");
	        buf.append(MatchContext.matchId);

	        task = new LoadTask(jobCode, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * The caller chooses the syncing flag here; handleAlertMessage always passes true and type
	     * 1. type is sent as fl.
	     */
	    public static void fetchQuiz(String quizId, int type, boolean syncing) {
	        CricketApp.trackPage("Quiz");
	        CricketApp.getInstance().syncing = syncing;

	        LoadTask task;
	        StringBuffer buf = new StringBuffer();
	        buf.append("jc=");
	        buf.append(24);

	        buf.append("&qid=");
	        buf.append(quizId);
	        buf.append("&fl=");
	        buf.append(type);

	        buf.append("&mi=");
	        buf.append(MatchContext.matchId);

	        buf.append("&res=");
	        buf.append(CricketApp.screenWidth);
	        buf.append("_");
	        buf.append(CricketApp.screenHeight);

	        final String url = new StringBuffer().append(baseUrl).append("/quiz/quiz.action").toString();

	        task = new LoadTask(24, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Email, name, user name and password are URL-encoded as UTF-8, while phone, age, sex and
	     * state are appended raw. ma comes from string table entry 26.
	     */
	    public static void registerUser(AdCapableScreen screen, String mobileNum, String emailId, String name,
	                                    String age, String gender, String state, String user, String pass) {
	        LoadTask task;
	        CricketApp.trackPage("UserRegistration");
	        CricketApp.getInstance().syncing = false;

	        StringBuffer buf = new StringBuffer();

	        // If any encode call throws, the catch only prints the trace. The request is still
	        // sent with whatever was appended before the failure, for example text ending in
	        // "&name=" when encoding the name fails.
	        try {
	            buf.append("jc=");
	            buf.append(44);
	            buf.append("&phone=");
	            buf.append(mobileNum);
	            buf.append("&email=");
	            buf.append(UrlEncoder.encode(emailId, "utf-8"));
	            buf.append("&name=");
	            buf.append(UrlEncoder.encode(name, "utf-8"));
	            buf.append("&age=");
	            buf.append(age);
	            buf.append("&sex=");
	            buf.append(gender);
	            buf.append("&state=");
	            buf.append(state);
	            buf.append("&uname=");
	            buf.append(UrlEncoder.encode(user, "utf-8"));
	            buf.append("&pass=");
	            buf.append(UrlEncoder.encode(pass, "utf-8"));
	            buf.append("&ma=");
	            buf.append(CricketApp.getInstance().stringTable.getValue(26));
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/user/user-reg.action").toString();

	        task = new LoadTask(44, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Sends the same fields as registerUser under job code 47 to the profile update endpoint,
	     * with state after pass. The encode calls are not wrapped in a try here, so an exception
	     * from one leaves this method before any task is created.
	     */
	    public static void updateBasicProfile(AdCapableScreen screen, String emailId, String name,
	                                          String mobileNum, String age, String gender, String location,
	                                          String userName, String pass) {
	        LoadTask task;
	        CricketApp.trackPage("UpdateBasicProfile");
	        CricketApp.getInstance().syncing = false;

	        StringBuffer buf = new StringBuffer();

	        buf.append("jc=");
	        buf.append(47);
	        buf.append("&email=");
	        buf.append(UrlEncoder.encode(emailId, "utf-8"));
	        buf.append("&name=");
	        buf.append(UrlEncoder.encode(name, "utf-8"));
	        buf.append("&phone=");
	        buf.append(mobileNum);
	        buf.append("&age=");
	        buf.append(age);
	        buf.append("&sex=");
	        buf.append(gender);
	        buf.append("&uname=");
	        buf.append(UrlEncoder.encode(userName, "utf-8"));
	        buf.append("&pass=");
	        buf.append(UrlEncoder.encode(pass, "utf-8"));
	        buf.append("&state=");
	        buf.append(location);
	        buf.append("&ma=");
	        buf.append(CricketApp.getInstance().stringTable.getValue(26));

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/user/user-pro-update.action").toString();

	        task = new LoadTask(47, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Private; handleAlertMessage calls it with -1 for the global message or with
	     * MatchContext.matchId for the current match's message.
	     */
	    private static void fetchMessage(String messageId, int matchId) {
	        CricketApp.trackPage("Message");
	        CricketApp.getInstance().syncing = true;

	        StringBuffer buf = new StringBuffer();
	        LoadTask task;

	        buf.append("jc=");
	        buf.append(22);
	        buf.append("&mid=");
	        buf.append(messageId);

	        buf.append("&mi=");
	        buf.append(matchId);

	        buf.append("&res=");
	        buf.append(CricketApp.screenWidth);
	        buf.append("_");
	        buf.append(CricketApp.screenHeight);

	        final String url = new StringBuffer().append(baseUrl).append("/message/message.action").toString();

	        task = new LoadTask(22, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Requests the live score for matchId, sending CricketApp's returnMode as minfo and
	     * copying delay into task.timeout.
	     */
	    public static void fetchLiveScoreCard(AdCapableScreen screen, int matchId, long delay) {
	        LoadTask task;
	        CricketApp.trackPage("LiveScoreCard");
	        StringBuffer buf = new StringBuffer();

	        buf.append("jc=");
	        buf.append(1);

	        buf.append("&mi=");
	        buf.append(matchId);

	        buf.append("&minfo=");
	        buf.append(CricketApp.getInstance().returnMode);

	        // The tz key is always written, but it gets a value only when string table entry 15
	        // equals "0"; otherwise the query ends with an empty "&tz=".
	        buf.append("&tz=");
	        String offset = CricketApp.getInstance().stringTable.getValue(15);
	        if (offset.equals("0")) {
	            buf.append(CricketApp.getTimeZoneId());
	        }

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/live/live-update.action").toString();

	        task = new LoadTask(1, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.timeout = delay;
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Here both the tz key and its value are added only when entry 15 equals "0"; otherwise
	     * the whole query is "jc=10".
	     */
	    public static void fetchCurrentMatches(AdCapableScreen screen, long delay) {
	        LoadTask task;
	        CricketApp.trackPage("CurrentMatches");
	        StringBuffer buf = new StringBuffer();
	        buf.append("jc=");
	        buf.append(10);

	        String offset = CricketApp.getInstance().stringTable.getValue(15);
	        if (offset.equals("0")) {
	            buf.append("&tz=");
	            buf.append(CricketApp.getTimeZoneId());
	        }

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/live/live-matches.action").toString();

	        task = new LoadTask(10, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.timeout = delay;
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Posts a suggestion or comment under job code 14; the query starts with "suggsub=" and
	     * has no jc key. params is appended raw right after the description, so without its own
	     * leading "&" it runs into the suggdesc value.
	     */
	    public static void sendFeedback(AdCapableScreen screen, String subject, String desc, String cid, String st, String params) {
	        LoadTask task;

	        StringBuffer buf = new StringBuffer();
	        try {
	            // A null subject or description skips encoding here and is later appended as the
	            // text "null". If encoding throws, the empty catch leaves that value and any later
	            // one unencoded.
	            if (subject != null) {
	                subject = UrlEncoder.encode(subject, "utf-8");
	            }
	            if (desc != null) {
	                desc = UrlEncoder.encode(desc, "utf-8");
	            }
	        } catch (Exception e) {
	        }

	        buf.append("suggsub=");
	        buf.append(subject);
	        buf.append("&suggdesc=");
	        buf.append(desc);
	        buf.append(params);
	        if (cid != null) {
	            buf.append("&cid=");
	            buf.append(cid);
	        }
	        if (st != null) {
	            buf.append("&st=");
	            buf.append(st);
	        }
	        String pageName = null;

	        // The current screen picks the page name and the extra keys. A CommentScreen adds the
	        // user comment screen's page size as psize. A CommentsReplyScreen adds
	        // CricketApp.label as pCommId and psize -1. Any other screen only records the feedback
	        // page.
	        if (ScreenNavigator.current instanceof CommentScreen) {
	            pageName = "Comment";
	            CricketApp.trackPage(pageName);
	            buf.append("&psize=");
	            buf.append(CricketApp.getInstance().getUserCommentScreen().getPageSize());
	        }
            else if (ScreenNavigator.current instanceof CommentsReplyScreen) {
                pageName = "CommentsReply";
                CricketApp.trackPage(pageName);
                buf.append("&pCommId=");
                buf.append(CricketApp.getInstance().label);
                buf.append("&psize=");
                buf.append(-1);
            }else
	        {
	            pageName = "CC-UserFeedBack";
	            CricketApp.trackPage(pageName);
	        }
	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/user/user-suggestion.action").toString();

	        task = new LoadTask(14, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Shares its endpoint and job code 49 with fetchLeaderBoardSeason, but sid is fixed at -1
	     * instead of a season id. key is sent unencoded as cName.
	     */
	    public static void fetchLeaderBoardDefault(AdCapableScreen screen, int pageNo, int pageSize, String key) {
	        LoadTask task;
	        CricketApp.trackPage("LeaderBoardSeasonsDetail");
	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/leader-board.action").toString();

	        StringBuffer buf;
	        buf = new StringBuffer();
	        buf.append("pn=");
	        buf.append(pageNo);
	        buf.append("&ps=");
	        buf.append(pageSize);
	        buf.append("&sid=");
	        buf.append(-1);
	        buf.append("&cName=");
	        buf.append(key);

	        task = new LoadTask(49, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Only the page number and page size are sent, as pn and ps, under job code 49.
	     */
	    public static void fetchMyPoints(AdCapableScreen screen, int pageNo, int pageSize) {
	        LoadTask task;
	        CricketApp.trackPage("MyPoints");
	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/my-points.action").toString();
	        StringBuffer buf;
	        buf = new StringBuffer();

	        buf.append("pn=");
	        buf.append(pageNo);
	        buf.append("&ps=");
	        buf.append(pageSize);
	        task = new LoadTask(49, buf.toString(), url, CricketApp.getInstance().lastSyncTime);


	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Example: page 2, size 10, season 5 and key "T" send "pn=2&ps=10&sid=5&cName=T" to
	     * /leader-board.action.
	     */
	    public static void fetchLeaderBoardSeason(AdCapableScreen screen, int pageNo, int pageSize, int seasonId, String key) {

	        LoadTask task;
	        CricketApp.trackPage("LeaderBoardSeasonsDetail");
	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/leader-board.action").toString();
	        StringBuffer buf;
	        buf = new StringBuffer();

	        buf.append("pn=");
	        buf.append(pageNo);
	        buf.append("&ps=");
	        buf.append(pageSize);
	        buf.append("&sid=");
	        buf.append(seasonId);
	        buf.append("&cName=");
	        buf.append(key);

	        task = new LoadTask(49, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);

	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Sends only "jc=8"; fetchMatchHighlights uses the same job code with a different
	     * endpoint.
	     */
	    public static void fetchRecentMatches(AdCapableScreen screen) {
	        LoadTask task;
	        CricketApp.trackPage("RecentMatches");
	        StringBuffer buf = new StringBuffer();
	        buf.append("jc=");
	        buf.append(8);

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/recentmatches/recent-matches-list.action").toString();

	        task = new LoadTask(8, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Sends only "jc=16" and records the page view as "Results".
	     */
	    public static void fetchRecentSeries(AdCapableScreen screen) {
	        LoadTask task;
	        CricketApp.trackPage("Results");
	        StringBuffer buf = new StringBuffer();
	        buf.append("jc=");
	        buf.append(16);

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/recentmatches/recent-series-list.action").toString();

	        task = new LoadTask(16, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Only whether offset is null is tested; its text is never sent, and the time zone id
	     * comes from CricketApp.getTimeZoneId. Each call records two page views: "FixtureScreen",
	     * then "CountrywiseSchedule" when tournamentId is given or "Schedule" otherwise.
	     */
	    public static void fetchFixtures(AdCapableScreen screen, String offset, String tournamentId) {
	        LoadTask task;
	        CricketApp.trackPage("FixtureScreen");
	        StringBuffer buf = new StringBuffer();
	        buf.append("jc=");
	        buf.append(2);
	        if (offset != null) {
	            buf.append("&tz=");
	            buf.append(CricketApp.getTimeZoneId());
	        }
	        if (tournamentId != null) {
	            buf.append("&tId=");
	            buf.append(tournamentId);
	            CricketApp.trackPage("CountrywiseSchedule");
	        } else {
	            CricketApp.trackPage("Schedule");
	        }
	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/calendar.action").toString();

	        task = new LoadTask(2, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Sends only jc=7 and mi, with no minfo or tz, unlike fetchRecentFullScoreCard.
	     */
	    public static void fetchLiveFullScoreCard(AdCapableScreen screen, int matchId) {
	        LoadTask task;
	        CricketApp.trackPage("FullScoreCard-LiveMatch");
	        StringBuffer buf = new StringBuffer();

	        buf.append("jc=");
	        buf.append(7);

	        buf.append("&mi=");
	        buf.append(matchId);

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/live/full-score-card.action").toString();

	        task = new LoadTask(7, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Uses the same tz rule as fetchLiveScoreCard: the key is always sent, and its value only
	     * when entry 15 equals "0".
	     */
	    public static void fetchRecentFullScoreCard(AdCapableScreen screen, int matchId) {
	        LoadTask task;
	        CricketApp.trackPage("FullScoreCard-RecentMatch");
	        StringBuffer buf = new StringBuffer();

	        buf.append("jc=");
	        buf.append(9);

	        buf.append("&mi=");
	        buf.append(matchId);

	        buf.append("&minfo=");
	        buf.append(CricketApp.getInstance().returnMode);

	        buf.append("&tz=");
	        String offset = CricketApp.getInstance().stringTable.getValue(15);
	        if (offset.equals("0")) {
	            buf.append(CricketApp.getTimeZoneId());
	        }

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/recentmatches/recent-match-data.action").toString();

	        task = new LoadTask(9, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * graphCode is sent as gc together with the full screen size as res.
	     */
	    public static void fetchMatchGraph(AdCapableScreen screen, int matchId, int graphCode) {
	        LoadTask task;
	        CricketApp.trackPage("MatchGraph");
	        StringBuffer buf = new StringBuffer();

	        buf.append("jc=");
	        buf.append(3);

	        buf.append("&mi=");
	        buf.append(matchId);
	        buf.append("&gc=");
	        buf.append(graphCode);

	        buf.append("&res=");
	        buf.append(CricketApp.screenWidth);
	        buf.append("_");
	        buf.append(CricketApp.screenHeight);

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/live/overs-graph-data.action").toString();

	        task = new LoadTask(3, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * teamName is appended unencoded as tn after the match id.
	     */
	    public static void fetchSquads(AdCapableScreen screen, String teamName, int matchId) {
	        LoadTask task;
	        CricketApp.trackPage("SquadsList");
	        StringBuffer buf = new StringBuffer();

	        buf.append("jc=");
	        buf.append(26);

	        buf.append("&mi=");
	        buf.append(matchId);
	        buf.append("&tn=");
	        buf.append(teamName);

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/live/squad.action").toString();

	        task = new LoadTask(26, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * role is sent as rtype. teamName and role both go out unencoded.
	     */
	    public static void fetchPlayerProfile(AdCapableScreen screen, int playerID, int matchID, String teamName, String role) {
	        LoadTask task;
	        CricketApp.trackPage("PlayerProfile");
	        StringBuffer buf = new StringBuffer();

	        buf.append("jc=");
	        buf.append(21);

	        buf.append("&pid=");
	        buf.append(playerID);
	        buf.append("&mi=");
	        buf.append(matchID);
	        buf.append("&tn=");
	        buf.append(teamName);
	        buf.append("&rtype=");
	        buf.append(role);

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/live/player-profile.action").toString();

	        task = new LoadTask(21, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.showProgress = true;
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.start();
	    }

	    /**
	     * type is sent as type, followed by tz under the same rule as fetchLiveScoreCard.
	     */
	    public static void fetchTournamentResult(AdCapableScreen screen, int tournamentId, int type) {
	        LoadTask task;
	        CricketApp.trackPage("TournamentResult");
	        StringBuffer buf = new StringBuffer();

	        buf.append("jc=");
	        buf.append(15);

	        buf.append("&tid=");
	        buf.append(tournamentId);

	        buf.append("&minfo=");
	        buf.append(CricketApp.getInstance().returnMode);

	        buf.append("&type=");
	        buf.append(type);

	        buf.append("&tz=");
	        String offset = CricketApp.getInstance().stringTable.getValue(15);
	        if (offset.equals("0")) {
	            buf.append(CricketApp.getTimeZoneId());
	        }

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();

	        final String url = new StringBuffer().append(baseUrl).append("/recentmatches/recent-series-data.action").toString();

	        task = new LoadTask(15, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Maps an alert code to a fetch. The "G" codes take the id from AdRecordStore text slots
	     * 4, 5 or 6. P, Q and M look up the id in the data store with kind 1, 2 or 3 for the
	     * current match. Each branch returns after its call. Any other code only records the page
	     * view, and a null code throws from equals.
	     */
	    public static void handleAlertMessage(String code) {
	        CricketApp.trackPage("SpecificAlertMessage");
	        if (code.equals("GP")) {
	            fetchPoll(AdRecordStore.getText(4));
	            return;
	        }
	        if (code.equals("P")) {
	            fetchPoll(CricketApp.getInstance().getDataStore().findId(1, MatchContext.matchId));
	            return;
	        }
	        if (code.equals("GQ")) {
	            fetchQuiz(AdRecordStore.getText(5), 1, true);
	            return;
	        }
	        if (code.equals("Q")) {
	            fetchQuiz(CricketApp.getInstance().getDataStore().findId(2, MatchContext.matchId), 1, true);
	            return;
	        }
	        if (code.equals("GM")) {
	            // The global message is requested with match id -1; the match-specific branch
	            // below passes MatchContext.matchId.
	            fetchMessage(AdRecordStore.getText(6), -1);
	            return;
	        }
	        if (code.equals("M")) {
	            fetchMessage(CricketApp.getInstance().getDataStore().findId(3, MatchContext.matchId),
	                    MatchContext.matchId);
	        }
	    }

	    /**
	     * Uses the key "jobcode=" rather than "jc=", with job code 100.
	     */
	    public static void sendAppHidden(AdCapableScreen screen) {
	        CricketApp.trackPage("Application-Hidden");
	        LoadTask task;
	        StringBuffer buf = new StringBuffer();
	        buf.append("jobcode=");
	        buf.append(100);
	        buf.append("&res=");

	        buf.append(CricketApp.screenWidth).append("_").append(CricketApp.screenHeight);

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        buf.append("&tz=");
	        String offset = CricketApp.getInstance().stringTable.getValue(15);
	        if (offset.equals("0")) {
	            buf.append(CricketApp.getTimeZoneId());
	        }

	        // cs carries CricketApp.retryCount only while string table entry 28 is empty; once it
	        // holds any text, 0 is sent. Example: retryCount 3 with an empty entry sends "&cs=3".
	        buf.append("&cs=");
	        String tn = CricketApp.getInstance().stringTable.getValue(28);
	        if (tn.equals("")) {
	            buf.append(CricketApp.retryCount);
	        } else {
	            buf.append(0);
	        }
	        // flagv comes from entry 23, the same entry updateTeamFlags sends as flagsv.
	        buf.append("&flagv=");
	        buf.append(CricketApp.getInstance().stringTable.getValue(23));

	        final String url = new StringBuffer().append(baseUrl).append("/application-hidden-request.action").toString();
	        task = new LoadTask(100, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }
	    
	    /**
	     * mmid is taken from CricketApp.lastSelected; tres is passed through exactly as given.
	     */
	    public static void fetchSeriesTab(AdCapableScreen screen,int seriesID,int type,String tres) {
	        LoadTask task;
	        CricketApp.trackPage("Series-Tab");
	        StringBuffer buf =new StringBuffer();
	        buf.append("jobcode=");
	        buf.append(5);
	        buf.append("&mmid=");
	        buf.append(CricketApp.getInstance().lastSelected);
	        buf.append("&smid=");
	        buf.append(seriesID);
	        buf.append("&stype=");
	        buf.append(type);
	        buf.append("&tres=");
	        buf.append(tres);
	        buf.append("&res=");
	        buf.append(CricketApp.screenWidth).append("_").append(CricketApp.screenHeight);
	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/application-sub-menus.action").toString();
	        task = new LoadTask(5, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Shares "jobcode=5" with fetchSeriesTab, and many later methods also pass job code 5 to
	     * LoadTask. A cid of 0 leaves the cid key out.
	     */
	    public static void fetchComments(AdCapableScreen screen,int cid,int type,String page,String commentID,int psize) {
	        LoadTask task;

	        StringBuffer buf =new StringBuffer();
	        buf.append("jobcode=");
	        buf.append(5);
	        buf.append("&stype=");
	        buf.append(type);
	        if(cid != 0)
	        {
	        	buf.append("&cid=");
	            buf.append(cid);
	        }
	        // A non-null commentID selects the detail view: the page view is "CommentsDetail" and
	        // the id is sent as pCommId.
	        if(commentID!=null){
	            CricketApp.trackPage("CommentsDetail");
	            buf.append("&pCommId=");
	            buf.append(commentID);
	        }
	        else
	        {
	            CricketApp.trackPage("CommentsList");
	        }
	        buf.append("&pn=");
	        buf.append(page);
	        buf.append("&psize=");
	        buf.append(psize);
	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        final String url = new StringBuffer().append(baseUrl).append("/user/view-user-comments.action").toString();
	        task = new LoadTask(5, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }
	    
	    /**
	     * Sends no parameters and takes no fresh timestamp. The task gets null query text and
	     * whatever lastSyncTime an earlier request set.
	     */
	    public static void fetchPendingNotifications(AdCapableScreen screen){
	    	 LoadTask task;
	    	 CricketApp.trackPage("PendingNotifications");
	    	 final String url = new StringBuffer().append(baseUrl).append("/user/comments-notification.action").toString();
		     task = new LoadTask(6, null, url, CricketApp.getInstance().lastSyncTime);
		     task.setScreen(screen);
		     screen.setLoader(task);
		     task.showProgress = true;
		     task.start();
	    	
	    }

	    /**
	     * The query starts with "&pn=". Job code 13 is shared with fetchNotificationMessages, and
	     * lastSyncTime is not refreshed.
	     */
	    public static void fetchCommentsNotification(AdCapableScreen screen,int page,int psize){
	    	 LoadTask task;
	    	 CricketApp.trackPage("CommentsNotification");
	    	 final String url = new StringBuffer().append(baseUrl).append("/user/user-comments-notification.action").toString();
	    	 StringBuffer buf =new StringBuffer();
	    	 buf.append("&pn=");
	    	 buf.append(page);
	    	 buf.append("&psize=");
	    	 buf.append(psize);
	    	 task = new LoadTask(13, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
		     task.setScreen(screen);
		     screen.setLoader(task);
		     task.showProgress = true;
		     task.start();
    	
    	}
	    
	    
	    public static void fetchNotificationMessages(AdCapableScreen screen,int page){
	    	 LoadTask task;
	    	 CricketApp.trackPage("NotificationMessages");
	    	 final String url = new StringBuffer().append(baseUrl).append("/user/view-user-messages.action").toString();
	    	 StringBuffer buf =new StringBuffer();
	    	 buf.append("&pn=");
	    	 buf.append(page);
	    	 buf.append("&psize=");
	    	 // psize is the notification screen's page size divided by 32 with integer division:
	    	 // 320 gives 10, 100 gives 3, and anything below 32 gives 0.
	    	 buf.append(CricketApp.getInstance().getNotificationScreen().getPageSize()/ 32);
	    	 task = new LoadTask(13, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
		     task.setScreen(screen);
		     screen.setLoader(task);
		     task.showProgress = true;
		     task.start();
    	
    	}
	    

	    /**
	     * Each of the two fields falls back to its raw text if encoding throws, so the request is
	     * always sent. params is appended last, unchanged.
	     */
	    public static void signIn(AdCapableScreen screen, String username, String password, String params) {
	        LoadTask task;
	        CricketApp.trackPage("signInUser");
	        final String url = new StringBuffer().append(baseUrl).append("/user/user-signin.action").toString();
	        StringBuffer buf = new StringBuffer();
	        String uName;
	        String pWord;

	        try {
	            uName = UrlEncoder.encode(username, "utf-8");
	        } catch (Exception e) {
	            uName = username;
	        }

	        try {
	            pWord = UrlEncoder.encode(password, "utf-8");
	        } catch (Exception e) {
	            pWord = password;
	        }

	        buf.append("&uname=");
	        buf.append(uName);
	        buf.append("&pass=");
	        buf.append(pWord);
	        buf.append(params);

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();

	        task = new LoadTask(44, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * type and value go out as stype and svalue, with value unencoded. lastSyncTime is not
	     * refreshed.
	     */
	    public static void requestPasswordReset(AdCapableScreen screen, int type, String value) {
	        LoadTask task;
	        CricketApp.trackPage("ForgetPassword");
	        final String url = new StringBuffer().append(baseUrl).append("/user/user-forgot-password.action").toString();
	        StringBuffer buf;
	        buf = new StringBuffer();

	        buf.append("&stype=");
	        buf.append(type);
	        buf.append("&svalue=");
	        buf.append(value);

	        task = new LoadTask(44, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }
	    
	    /**
	     * rType is added only when it is non-null. tres is always added, so a null tres is sent as
	     * the text "null".
	     */
	    public static void fetchCountries(AdCapableScreen screen,String tres,String  rType) {
	        LoadTask task;
	        CricketApp.trackPage("CountriesList");
	        
	        StringBuffer buf =new StringBuffer();
	        buf.append("&tres=");
	        buf.append(tres);
	        
	        if(rType !=null){
	        	
	        	buf.append("&rType=");
		        buf.append(rType);
	        }
	        final String url = new StringBuffer().append(baseUrl).append("/international-teams.action").toString();
	        task = new LoadTask(5, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }
	    
	    /**
	     * Sends only mi, under job code 5, without a fresh timestamp.
	     */
	    public static void fetchMatchPulse(AdCapableScreen screen,int matchId) {
	        LoadTask task;
	        CricketApp.trackPage("MatchPulse");
	        
	        StringBuffer buf =new StringBuffer();
	        buf.append("&mi=");
	        buf.append(matchId);
	        
	        final String url = new StringBuffer().append(baseUrl).append("/live/match-pulse.action").toString();
	        task = new LoadTask(5, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }
	    
	    /**
	     * mid is sent as mi. The alert code comes from the entry for MatchContext.matchId in the
	     * live matches screen's matchInfos, keyed by that id's decimal string.
	     */
	    public static void shareMatchAlert(AdCapableScreen screen,String  mid) {
	        LoadTask task;
	        CricketApp.trackPage("FB-ShareMatchAlert");
	        StringBuffer buf =new StringBuffer();

	        buf.append("&mi=");
	        buf.append(mid);
	        buf.append("&alc=");
	        
	        MatchInfo info = (MatchInfo) CricketApp.getInstance().getLiveMatchesScreen().matchInfos.get(Integer.toString(MatchContext.matchId));
	        // alc stays -1 when there is no entry or its alertCode does not parse as an int,
	        // because the parse exception is swallowed. An alertCode of "4" sends "&alc=4".
	        int cd = -1;
		        try{
		        	if(info!=null){
		        		cd = Integer.parseInt(info.alertCode);
		        	}
		        }
		        catch(Exception ee){}
	        
	        buf.append(cd);
	        final String url = new StringBuffer().append(baseUrl).append("/fb/share-match-alert-image.action").toString();
	        task = new LoadTask(5, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * prid is added only when rankIdReq is non-null, and syncing is cleared before the
	     * request.
	     */
	    public static void fetchRankingTypes(AdCapableScreen screen, String rankIdReq) {
	        LoadTask task;
	        CricketApp.trackPage("ICCRankingType");

	        CricketApp.getInstance().syncing = false;
	        StringBuffer buf = new StringBuffer();
	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        if (rankIdReq != null) {
	            buf.append("&prid=");
	            buf.append(rankIdReq);
	        }
	        final String url = new StringBuffer().append(baseUrl).append("/rank-type.action").toString();
	        task = new LoadTask(5, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	        
	    }
	    
	    /**
	     * prid and rt are both optional. With both null the query text is empty, and only the URL
	     * and job code 5 define the request.
	     */
	    public static void fetchRankings(AdCapableScreen screen, String rankType, String rankIdReq) {
	        LoadTask task;
	        CricketApp.trackPage("TeamOrPlayerRanking");
	        CricketApp.getInstance().syncing = false;

	        StringBuffer buf = new StringBuffer();

	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        if (rankIdReq != null) {
	            buf.append("&prid=");
	            buf.append(rankIdReq);
	        }
	        if (rankType != null) {
	            buf.append("&rt=");
	            buf.append(rankType);
	        }
	        final String url = new StringBuffer().append(baseUrl).append("/icc-ranking.action").toString();
	        task = new LoadTask(5, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();

	    }
	    
	    /**
	     * Appends pn directly to the caller's StringBuffer, so the caller's buffer is changed;
	     * reusing it for a second call would send two pn keys.
	     */
	    public static void fetchExtendedProfile(AdCapableScreen screen,StringBuffer  params,String pn) {
	        LoadTask task;
	        CricketApp.trackPage("LoadExtendedProfile");
	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        params.append("&pn=");
	        params.append(pn);
	        final String url = new StringBuffer().append(baseUrl).append("/user/load-user-extended-profile.action").toString();

	        task = new LoadTask(5, params.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }
	    
	    /**
	     * Uses the same endpoint as fetchExtendedProfile, adding save after pn. It also writes
	     * into the caller's buffer.
	     */
	    public static void updateExtendedProfile(AdCapableScreen screen,StringBuffer  params,String pn,String save) {
	        LoadTask task;
	        CricketApp.trackPage("UpdateExtendedProfile");
	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        params.append("&pn=");
	        params.append(pn);
	        params.append("&save=");
	        params.append(save);
	        final String url = new StringBuffer().append(baseUrl).append("/user/load-user-extended-profile.action").toString();

	        task = new LoadTask(5, params.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	    }

	    /**
	     * Runs without a screen and sets syncing to true. timeout is 30 * 1000, which is 30000.
	     * Job code 24 is shared with fetchQuiz. newGIQReq and giqid are appended unencoded.
	     */
	    public static void fetchExtendedProfileQuiz(final String newGIQReq, final String giqid, final long startSlot) {
	        CricketApp.trackPage("ExtendedProfileQuiz");

	        CricketApp.getInstance().syncing = true;

	        LoadTask task;
	        StringBuffer buf = new StringBuffer();
	        buf.append("newGIQReq=");

	        buf.append(newGIQReq);
	        buf.append("&giqid=");
	        buf.append(giqid);

	        String url = new StringBuffer().append(baseUrl).append("/quiz/general-info-quiz.action").toString();

	        task = new LoadTask(24, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.timeout = 30 * 1000;
	        task.showProgress = true;
	        task.start();

	    }
	    
	    /**
	     * Appends qid, giqid and newGIQReq to the caller's buffer in that order, changing it, then
	     * posts under job code 5.
	     */
	    public static void postExtendedProfileQuizReply(AdCapableScreen screen,String qid,String giqid, String newGIQReq, StringBuffer  params) {
	        LoadTask task;
	        CricketApp.trackPage("ExtendedProfileQuizReply");
	        CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	        params.append("&qid=");
	        params.append(qid);
	        params.append("&giqid=");
	        params.append(giqid);
	        params.append("&newGIQReq=");
	        params.append(newGIQReq);
	        final String url = new StringBuffer().append(baseUrl).append("/quiz/general-info-quiz-reply.action").toString();

	        task = new LoadTask(5, params.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
	        
	    }
	    
	    /**
	     * Uses no LoadTask, progress display or screen. It passes the sports menu's request result
	     * straight to its parse, and any exception is printed and swallowed. The flag size is
	     * fixed at "20_14", and flagsv comes from string table entry 23.
	     */
	    public static void updateTeamFlags(){
	    	 CricketApp.trackPage("TeamFlagsUpdate");
	    	 StringBuffer buf =new StringBuffer();
	 		 buf.append("&flagsv=");
	 		 buf.append(CricketApp.getInstance().stringTable.getValue(23));
	    	 buf.append("&tres=");
	    	 buf.append("20_14");
	    	
	         final String url = new StringBuffer().append(baseUrl).append("/download/update-teams-flags.action").toString();
             try{
		     CricketApp.getInstance().getSportsMenu().parse(CricketApp.getInstance().getSportsMenu().request(url,buf.toString()));
             }catch(Exception e) {
     			e.printStackTrace();
     		}
	    	
	    }
	    
	    /**
	     * Reports status for the match in MatchContext.matchId, sent as mi under job code 5.
	     */
	    public static void sendMatchStatus(AdCapableScreen screen){
	    	 LoadTask task;
	    	 CricketApp.trackPage("SendMatchStatus");
	    	 CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
	    	 StringBuffer buf = new StringBuffer();
	         final String url = new StringBuffer().append(baseUrl).append("/live/send-match-status.action").toString();
	         buf.append("&mi=");
	         buf.append(MatchContext.matchId);

	        task = new LoadTask(5, buf.toString(), url, CricketApp.getInstance().lastSyncTime);
	        task.setScreen(screen);
	        screen.setLoader(task);
	        task.showProgress = true;
	        task.start();
    	
    	}
	    
	
}
