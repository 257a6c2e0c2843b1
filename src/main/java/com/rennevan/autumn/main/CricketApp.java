/*
 * A MIDP app runs through this one shared object. It lazily creates and caches one instance of
 * nearly every screen, helper and record store, so all code that reaches it through getInstance
 * shares the same objects. Navigation goes through mainCanvas.setScreen and display.setCurrent. A
 * static Vector of earlier screens is filled by pushScreen and unwound by popScreen back to the
 * main menu. startApp runs the launch sequence, chooses between first-run setup and the menu, and
 * prunes favourite matches whose time has passed. Shared drawing routines for tabs, pop-up menus,
 * text fields and tiled shadows store layout figures in fields that the getters report after a
 * draw.
 */
package com.rennevan.autumn.main;

import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import unnamed.TimeZoneScreen;
import unnamed.FullScorecardScreen;
import unnamed.MatchSearchScreen;
import unnamed.ScorecardScreen;
import unnamed.LoadingScreen;
import unnamed.DialogScreen;
import unnamed.NotificationScreen;
import unnamed.ServerRequests;
import unnamed.AdBanner;
import unnamed.PlayerProfile;
import unnamed.LeagueScreen;
import unnamed.MessageScreen;
import unnamed.PlayersScreen;
import unnamed.ChatScreen;
import unnamed.GalleryScreen;
import unnamed.PageView;
import unnamed.GameCanvas;
import unnamed.AlertScreen;
import unnamed.MenuOptions;
import unnamed.StringTable;
import unnamed.TipsScreen;
import unnamed.InputScreen;
import unnamed.RosterScreen;
import unnamed.HighlightsScreen;
import unnamed.TeamsScreen;
import unnamed.BaseScreen;
import unnamed.ProfileScreen;
import unnamed.MatchContext;
import unnamed.Overlay;
import unnamed.SplashCanvas;
import unnamed.RatingScreen;
import unnamed.CommentListScreen;
import unnamed.FilterScreen;
import unnamed.MediaScreen;
import unnamed.Command;
import unnamed.CommentsReplyScreen;
import unnamed.TeamScreen;
import unnamed.Analytics;
import unnamed.AboutScreen;
import unnamed.AdExcludedScreen;
import unnamed.PopupScreen;
import unnamed.StatsScreen;
import unnamed.PlayerFormScreen;
import unnamed.ListOptions;
import unnamed.PromptScreen;
import unnamed.ResultScreen;
import unnamed.TeamRankingScreen;
import unnamed.CurrentSeriesScreen;
import unnamed.MenuSelection;
import unnamed.ItemListScreen;
import unnamed.ReviewScreen;
import unnamed.ScoreScreen;
import unnamed.SignInForm;
import unnamed.MenuItem;
import unnamed.Resources;
import unnamed.ApiClient;
import unnamed.InfoScreen;
import unnamed.SplashLoadScreen;
import unnamed.VideoScreen;
import unnamed.NewsDetailScreen;
import unnamed.RecordStoreHelper;
import unnamed.AdRecordStore;
import unnamed.DetailScreen;
import unnamed.MatchGraphScreen;
import unnamed.TableScreen;
import unnamed.SettingsScreen;
import unnamed.PointsScreen;
import unnamed.ConnectionTask;
import unnamed.Tracker;
import unnamed.GameScreen;
import unnamed.Utils;
import unnamed.FormScreen;
import unnamed.CommentScreen;
import unnamed.ItemList;
import unnamed.CurrentScreen;
import unnamed.MatchScreen;
import unnamed.FontHolder;
import unnamed.PagingUtils;
import unnamed.SportsMenu;
import unnamed.CalendarScreen;
import unnamed.TextRenderer;
import unnamed.RankScreen;
import unnamed.MainMenuScreen;
import unnamed.TextScreen;

public final class CricketApp {

	public String flag = "N";

	public String label;

	public int lastSelected = -1;

	public int step = 1;

	/**
	 * Static selector read by navigateTo. Values 1 to 7 pick which tab screen is rebuilt and
	 * fetched. Any other value makes navigateTo only record the current screen.
	 */
	public static int mode = -1;

	public int selectedIndex = -1;

	public static int retryCount = 5;

	/**
	 * Back stack for pushScreen and popScreen, with the top as its last element. It is static, yet
	 * the private constructor assigns it, so it starts empty once the singleton exists.
	 */
	private static Vector history;

	public String pendingText;

	/**
	 * Loaded into the fb sign-in form on every getFbSignInForm call, so a change here shows the
	 * next time that form is fetched.
	 */
	public String fbEmail = "";

	public String fbPassword = "";

	public String shareUrl;

	/**
	 * Kept as text. getAlarmTime returns it through String.valueOf, so a null stored by
	 * setAlarmTime reads back as the four letters "null".
	 */
	private String alarmTime = "30";

	/**
	 * Set by navigateTo and popScreen. pushScreen saves whatever it holds, including null.
	 */
	public BaseScreen currentScreen = null;

	public Display display = null;

	public GameCanvas mainCanvas = null;

	public MainMidlet midlet = null;

	public MainMenuScreen menuScreen = null;

	private Resources resources = null;

	public StringTable stringTable = null;

	private AdRecordStore dataStore = null;

	public AdExcludedScreen splashScreen = null;

	public SettingsScreen settingsScreen = null;

	public ScorecardScreen scorecardScreen = null;

	private AdBanner adBanner = null;

	private AboutScreen aboutScreen = null;

	public MatchContext liveMatchesScreen = null;

	public ScoreScreen scoreScreen = null;

	public TeamScreen teamScreen = null;

	public MatchScreen matchScreen = null;

	public MatchGraphScreen matchGraphScreen = null;

	public FullScorecardScreen fullScorecardScreen = null;

	public DetailScreen detailScreen = null;

	public CurrentSeriesScreen seriesScreen = null;

	public PlayerProfile playerProfile = null;

	public LoadingScreen loadingScreen = null;

	public FilterScreen filterScreen = null;

	private MenuOptions menuOptions = null;

	public AlertScreen alertScreen = null;

	public TableScreen tableScreen = null;

	public PopupScreen popupScreen = null;

	public ProfileScreen profileScreen = null;

	public SignInForm ccSignInForm = null;

	public SignInForm fbSignInForm = null;

	public InfoScreen infoScreen = null;

	private RecordStoreHelper favoriteStore = null;

	public RankScreen rankScreen = null;

	private SplashCanvas splashCanvas;

	public PagingUtils notificationScreen;

	public NotificationScreen noticeScreen;

	public MatchSearchScreen matchSearchScreen;

	private Utils utils;

	public GameScreen gameScreen = null;

	private MediaScreen mediaScreen = null;

	public RatingScreen ratingScreen = null;

	public CurrentScreen liveScreen = null;

	public VideoScreen videoScreen = null;

	public PlayersScreen playersScreen = null;

	public PointsScreen pointsScreen = null;

	public TimeZoneScreen timeZoneScreen = null;

	public StatsScreen statsScreen = null;

	public TeamsScreen teamsScreen = null;

	public ResultScreen resultScreen = null;

	private SplashLoadScreen splashLoadScreen = null;

	public CommentListScreen commentScreen = null;

	public TipsScreen tipsScreen = null;

	public ChatScreen chatScreen = null;

	public PromptScreen promptScreen = null;

	private ListOptions listOptions = null;

	public NewsDetailScreen newsScreen = null;

	public HighlightsScreen highlightsScreen = null;

	public CalendarScreen calendarScreen = null;

	public DialogScreen dialogScreen = null;

	public TeamRankingScreen teamRankingScreen = null;

	public TextScreen textScreen = null;

	public GalleryScreen galleryScreen = null;

	public ReviewScreen reviewScreen = null;

	public CommentScreen userCommentScreen = null;

	public CommentsReplyScreen commentsReplyScreen = null;

	public LeagueScreen leagueScreen = null;

	private ItemListScreen fixtureScreen = null;

	public RosterScreen rosterScreen = null;

	private MessageScreen messageScreen = null;

	private FormScreen formScreen = null;

	private PlayerFormScreen playerFormScreen = null;

	public InputScreen inputScreen = null;

	private SportsMenu sportsMenu = null;

	private Analytics analytics = null;

	public Timer timer = new Timer();

	/**
	 * popScreen hides this overlay before every back step, whether or not a saved screen exists.
	 */
	public Overlay navigator = new Overlay();

	/**
	 * Built on the first getTeamCode call and kept for the life of the instance.
	 */
	private Hashtable teamCodes = null;

	/**
	 * Byte counters formatted by getTransferStats. Values up to 1024 are shown in bytes, larger
	 * ones in KB with two decimals.
	 */
	public int uploadBytes = 0;

	public int downloadBytes = 0;

	public long lastSyncTime = -1;

	public boolean syncing = false;

	public boolean optionsMenuOpen = false;

	public boolean handlingRelease = false;

	public boolean offlineMode = false;

	public static boolean debugMode = false;

	/**
	 * True only while flashFullScreen runs its repaint loop.
	 */
	public static boolean fullScreenToggle = false;

	public String pathSeparator = "/"; // standard slash

	public int scrollOffset = 0;

	private static CricketApp instance = null;

	public static String deviceVariant = null;

	public boolean brandLoaded = false;

	/**
	 * Static screen size used by the background fills and by drawTextField's clip width. Other
	 * drawing here reads the canvas size instead.
	 */
	public static int screenWidth = 240;

	public static int screenHeight = 320;

	public static boolean isTablet = false;

	public static boolean useAltLayout = false;

	/**
	 * Sent as a platform request by exitApp. It is empty unless other code assigns it.
	 */
	public static String platformUrl = "";

	/**
	 * Replaced by loadBrand with the text of the first Brand record. When that store is empty, "5"
	 * is kept.
	 */
	public String brandId = "5";

	public boolean fbPtabDrawn = false;

	private Font boldFont = null;

	private Font plainFont = null;

	public int returnMode = 0;

	public boolean soundEnabled = true;

	/**
	 * One-shot flag. handleBack clears it, then routes by previousScreen and fromMatch instead of
	 * returning to the menu.
	 */
	public boolean pendingMenuReturn = false;

	/**
	 * State code read by updateScreenState and copied by handleBack. The values 17, 10 and 8 send
	 * a poll reply, 16, 11 and 15 a quiz reply, and any other value sends nothing.
	 */
	public int lastState = 0;

	public BaseScreen previousScreen = null;

	public boolean fromMatch = false;

	/**
	 * Commands are created once per instance. selectCommand and selectItemCommand share a label,
	 * as do replyCommand and quoteReplyCommand and updateCommand and updateAllCommand, but each
	 * pair is two separate objects.
	 */
	public final Command yesCommand = new Command("Yes");

	public final Command noCommand = new Command("No");

	public final Command selectCommand = new Command("Select");

	public final Command signInCommand = new Command("Sign In");

	public final Command selectItemCommand = new Command("Select");

	public final Command backCommand = new Command("Back");

	public final Command commentsCommand = new Command("Comments");

	public final Command exitCommand = new Command("Exit");

	public final Command cancelCommand = new Command("Cancel");

	public final Command replyCommand = new Command("Reply");

	public final Command quoteReplyCommand = new Command("Reply");

	public final Command menuCommand = new Command("Menu");

	public final Command okCommand = new Command("Ok");

	public final Command shareCommand = new Command("Share");

	public final Command updateCommand = new Command("Update");

	public final Command updateAllCommand = new Command("Update");

	public final Command saveCommand = new Command("Save");

	public final Command downloadCommand = new Command("Download");

	public final Command nextCommand = new Command("Next");

	public final Command goToCommand = new Command("GoTo");

	public final Command sendCommand = new Command("Send");

	/**
	 * These eight final commands get their values in the constructor rather than at declaration.
	 * Both forms run once per construction.
	 */
	public final Command wagonWheelsCommand;

	public final Command registerCommand;

	public final Command highlightsCommand;

	public final Command dateWiseCommand;

	public final Command seriesWiseCommand;

	public final Command squadsCommand;

	public final Command skipCommand;

	public final Command restoreCommand;

	public ApiClient apiClient;

	public DialogScreen fallbackDialog;

	/**
	 * Static height of the bold font, fixed once class initialisation has finished.
	 */
	public static final int textHeight;

	/**
	 * Created by startRefresh at most once. isTimerRunning checks only that this object exists.
	 */
	private Timer alertTimer;

	private TimerTask alertTask;

	/**
	 * Layout figures written by drawMenu and drawNestedMenu and read back through getListWidth,
	 * getListHeight, getMaxItemWidth and getListBottom. They always describe the last menu drawn.
	 */
	private int listWidth;

	private int listHeight;

	private int maxItemWidth;

	private int listTop;

	/**
	 * Cached shadow strips for drawTiledBackground, kept until clearTiles drops them.
	 */
	private Image bottomTile;

	private Image topTile;

	/**
	 * Created on the first trackPage call and reused afterwards.
	 */
	private static Tracker gaTracker;

	static {
		// Static initialisers run in textual order, so every static field above already has its
		// value here, instance is still null, and getInstance builds the singleton. The
		// constructor's new history Vector is therefore not overwritten afterwards. Both font
		// getters cache their fonts on the instance as a side effect.
		CricketApp.getInstance().getPlainFont().getHeight();
		textHeight = CricketApp.getInstance().getBoldFont().getHeight();
	}

	/**
	 * Private, so getInstance is the only way to get an object. It also resets the static history
	 * stack.
	 */
	private CricketApp() {
		wagonWheelsCommand = new Command("Wagon Wheels");
		registerCommand = new Command("Register");
		highlightsCommand = new Command("Highlights");
		dateWiseCommand = new Command("Date Wise");
		seriesWiseCommand = new Command("Series Wise");
		squadsCommand = new Command("Squads");
		skipCommand = new Command("Skip");
		restoreCommand = new Command("Restore");
		alertTimer = null;
		alertTask = null;
		listWidth = 0;
		listHeight = 0;
		maxItemWidth = 0;
		listTop = 0;
		bottomTile = null;
		topTile = null;
		history = new Vector();
	}

	/**
	 * Lazy getter: the first call builds the screen, and later calls return the same object. Each
	 * parameterless getter below follows this pattern.
	 */
	public final CommentScreen getUserCommentScreen() {
		if (this.userCommentScreen == null) {
			this.userCommentScreen = new CommentScreen();
		}
		return this.userCommentScreen;
	}

	public final CommentsReplyScreen getCommentsReplyScreen() {
		if (this.commentsReplyScreen == null) {
			this.commentsReplyScreen = new CommentsReplyScreen();
		}
		return this.commentsReplyScreen;
	}

	/**
	 * With forceNew true, a new screen replaces the cached one and its old state is discarded.
	 * navigateTo passes true to start each tab fresh, then false to fetch into that same new
	 * object.
	 */
	private LeagueScreen getLeagueScreen(boolean forceNew) {
		if ((this.leagueScreen == null) || forceNew) {
			this.leagueScreen = new LeagueScreen();
		}
		return this.leagueScreen;
	}

	private ItemListScreen getFixtureScreen(boolean forceNew) {
		if ((this.fixtureScreen == null) || forceNew) {
			this.fixtureScreen = new ItemListScreen();
		}
		return this.fixtureScreen;
	}

	private RosterScreen getRosterScreen(boolean forceNew) {
		if ((this.rosterScreen == null) || forceNew) {
			this.rosterScreen = new RosterScreen();
		}
		return this.rosterScreen;
	}

	/**
	 * Public form of the forceNew pattern. When the history runs out, popScreen also clears
	 * messageScreen, so the next call here builds a new one.
	 */
	public final MessageScreen getMessageScreen(boolean forceNew) {
		if ((this.messageScreen == null) || forceNew) {
			this.messageScreen = new MessageScreen();
		}
		return this.messageScreen;
	}

	private FormScreen getFormScreen(boolean forceNew) {
		if ((this.formScreen == null) || forceNew) {
			this.formScreen = new FormScreen();
		}
		return this.formScreen;
	}

	private PlayerFormScreen getPlayerFormScreen(boolean forceNew) {
		if ((this.playerFormScreen == null) || forceNew) {
			this.playerFormScreen = new PlayerFormScreen();
		}
		return this.playerFormScreen;
	}

	private InputScreen getInputScreen(boolean forceNew) {
		if ((this.inputScreen == null) || forceNew) {
			this.inputScreen = new InputScreen();
		}
		return this.inputScreen;
	}

	public final Analytics getAnalytics() {
		if (this.analytics == null) {
			this.analytics = new Analytics();
		}
		return this.analytics;
	}

	public final Utils getUtils() {
		if (this.utils == null) {
			this.utils = new Utils();
		}
		return this.utils;
	}

	public final PlayersScreen getPlayersScreen() {
		if (this.playersScreen == null) {
			this.playersScreen = new PlayersScreen();
		}
		return this.playersScreen;
	}

	public final TeamRankingScreen getTeamRankingScreen() {
		if (this.teamRankingScreen == null) {
			this.teamRankingScreen = new TeamRankingScreen();
		}
		return this.teamRankingScreen;
	}

	public final DialogScreen getDialogScreen() {
		if (this.dialogScreen == null) {
			this.dialogScreen = new DialogScreen();
		}
		return this.dialogScreen;
	}

	public final TextScreen getTextScreen() {
		if (this.textScreen == null) {
			this.textScreen = new TextScreen();
		}
		return this.textScreen;
	}

	public final GalleryScreen getGalleryScreen() {
		if (this.galleryScreen == null) {
			this.galleryScreen = new GalleryScreen();
		}
		return this.galleryScreen;
	}

	public final CalendarScreen getCalendarScreen() {
		if (this.calendarScreen == null) {
			this.calendarScreen = new CalendarScreen();
		}
		return this.calendarScreen;
	}

	public final TipsScreen getTipsScreen() {
		if (this.tipsScreen == null) {
			this.tipsScreen = new TipsScreen();
		}
		return this.tipsScreen;
	}

	public final HighlightsScreen getHighlightsScreen() {
		if (this.highlightsScreen == null) {
			this.highlightsScreen = new HighlightsScreen();
		}
		return this.highlightsScreen;
	}

	public final ChatScreen getChatScreen() {
		if (this.chatScreen == null) {
			this.chatScreen = new ChatScreen();
		}
		return this.chatScreen;
	}

	public final ListOptions getListOptions() {
		if (this.listOptions == null) {
			this.listOptions = new ListOptions();
		}
		return this.listOptions;
	}

	public final ResultScreen getResultScreen() {
		if (this.resultScreen == null) {
			this.resultScreen = new ResultScreen();
		}
		return this.resultScreen;
	}

	public final TeamsScreen getTeamsScreen() {
		if (this.teamsScreen == null) {
			this.teamsScreen = new TeamsScreen();
		}
		return this.teamsScreen;
	}

	public final CommentListScreen getCommentScreen() {
		if (this.commentScreen == null) {
			this.commentScreen = new CommentListScreen();
		}
		return this.commentScreen;
	}

	public final StatsScreen getStatsScreen() {
		if (this.statsScreen == null) {
			this.statsScreen = new StatsScreen();
		}
		return this.statsScreen;
	}

	public final PromptScreen getPromptScreen() {
		if (this.promptScreen == null) {
			this.promptScreen = new PromptScreen();
		}
		return this.promptScreen;
	}

	public final TimeZoneScreen getTimeZoneScreen() {
		if (this.timeZoneScreen == null) {
			this.timeZoneScreen = new TimeZoneScreen();
		}
		return this.timeZoneScreen;
	}

	public final NewsDetailScreen getNewsScreen() {
		if (this.newsScreen == null) {
			this.newsScreen = new NewsDetailScreen();
		}
		return this.newsScreen;
	}

	public final VideoScreen getVideoScreen() {
		if (this.videoScreen == null) {
			this.videoScreen = new VideoScreen();
		}
		return this.videoScreen;
	}

	public final CurrentScreen getLiveScreen() {
		if (this.liveScreen == null) {
			this.liveScreen = new CurrentScreen();
		}
		return this.liveScreen;
	}

	public final MediaScreen getMediaScreen() {
		if (this.mediaScreen == null) {
			this.mediaScreen = new MediaScreen();
		}
		return this.mediaScreen;
	}

	public final GameScreen getGameScreen() {
		if (this.gameScreen == null) {
			this.gameScreen = new GameScreen();
		}
		return this.gameScreen;
	}

	public final RankScreen getRankScreen() {
		if (this.rankScreen == null) {
			this.rankScreen = new RankScreen();
		}
		return this.rankScreen;
	}

	public final ReviewScreen getReviewScreen() {
		if (this.reviewScreen == null) {
			this.reviewScreen = new ReviewScreen();
		}
		return this.reviewScreen;
	}

	/** Singleton implementation */
	public static CricketApp getInstance() {
		// Each caller gets the object created by the first call. The static block calls this
		// method during class initialisation.
		if (CricketApp.instance == null) {
			CricketApp.instance = new CricketApp();
		}
		return CricketApp.instance;
	}

	public final Resources getResources() {
		if (this.resources == null) {
			this.resources = new Resources();
		}
		return this.resources;
	}

	public final TableScreen getTableScreen() {
		if (this.tableScreen == null) {
			this.tableScreen = new TableScreen();
		}
		return this.tableScreen;
	}

	public final SettingsScreen getSettingsScreen() {
		if (this.settingsScreen == null) {
			this.settingsScreen = new SettingsScreen();
		}
		return this.settingsScreen;
	}

	public final FilterScreen getFilterScreen() {
		if (this.filterScreen == null) {
			this.filterScreen = new FilterScreen();
		}
		return this.filterScreen;
	}

	public final AlertScreen getAlertScreen() {
		if (this.alertScreen == null) {
			this.alertScreen = new AlertScreen();
		}
		return this.alertScreen;
	}

	public final RecordStoreHelper getFavoriteStore() {
		if (this.favoriteStore == null) {
			this.favoriteStore = new RecordStoreHelper();
		}
		return this.favoriteStore;
	}

	public final MatchScreen getMatchScreen() {
		if (this.matchScreen == null) {
			this.matchScreen = new MatchScreen();
		}
		return this.matchScreen;
	}

	public final DetailScreen getDetailScreen() {
		if (this.detailScreen == null) {
			this.detailScreen = new DetailScreen();
		}
		return this.detailScreen;
	}

	public final AdExcludedScreen getSplashScreen() {
		if (this.splashScreen == null) {
			this.splashScreen = new AdExcludedScreen();
		}
		return this.splashScreen;
	}

	public final CurrentSeriesScreen getSeriesScreen() {
		if (this.seriesScreen == null) {
			this.seriesScreen = new CurrentSeriesScreen();
		}
		return this.seriesScreen;
	}

	public final ScorecardScreen getScorecardScreen() {
		if (this.scorecardScreen == null) {
			this.scorecardScreen = new ScorecardScreen();
		}
		return this.scorecardScreen;
	}

	public final AdBanner getAdBanner() {
		if (this.adBanner == null) {
			this.adBanner = new AdBanner();
		}
		return this.adBanner;
	}

	public final AboutScreen getAboutScreen() {
		if (this.aboutScreen == null) {
			this.aboutScreen = new AboutScreen();
		}
		return this.aboutScreen;
	}

	public final AdRecordStore getDataStore() {
		if (this.dataStore == null) {
			this.dataStore = new AdRecordStore();
		}
		return this.dataStore;
	}

	public final MatchContext getLiveMatchesScreen() {
		if (this.liveMatchesScreen == null) {
			this.liveMatchesScreen = new MatchContext();
		}
		return this.liveMatchesScreen;
	}

	public final ScoreScreen getScoreScreen() {
		if (this.scoreScreen == null) {
			this.scoreScreen = new ScoreScreen();
		}
		return this.scoreScreen;
	}

	public final PointsScreen getPointsScreen() {
		if (this.pointsScreen == null) {
			this.pointsScreen = new PointsScreen();
		}
		return this.pointsScreen;
	}

	public final TeamScreen getTeamScreen() {
		if (this.teamScreen == null) {
			this.teamScreen = new TeamScreen();
		}
		return this.teamScreen;
	}

	public final MatchGraphScreen getMatchGraphScreen() {
		if (this.matchGraphScreen == null) {
			this.matchGraphScreen = new MatchGraphScreen();
		}
		return this.matchGraphScreen;
	}

	public final FullScorecardScreen getFullScorecardScreen() {
		if (this.fullScorecardScreen == null) {
			this.fullScorecardScreen = new FullScorecardScreen();
		}
		return this.fullScorecardScreen;
	}

	public final PlayerProfile getPlayerProfile() {
		if (this.playerProfile == null) {
			this.playerProfile = new PlayerProfile();
		}
		return this.playerProfile;
	}

	public final RatingScreen getRatingScreen() {
		if (this.ratingScreen == null) {
			this.ratingScreen = new RatingScreen();
		}
		return this.ratingScreen;
	}

	public final LoadingScreen getLoadingScreen() {
		if (this.loadingScreen == null) {
			this.loadingScreen = new LoadingScreen();
		}
		return this.loadingScreen;
	}

	public final MenuOptions getMenuOptions() {
		if (this.menuOptions == null) {
			this.menuOptions = new MenuOptions();
		}
		return this.menuOptions;
	}

	public final PopupScreen getPopupScreen() {
		if (this.popupScreen == null) {
			this.popupScreen = new PopupScreen();
		}
		return this.popupScreen;
	}

	public final ProfileScreen getProfileScreen() {
		if (this.profileScreen == null) {
			this.profileScreen = new ProfileScreen();
		}
		return this.profileScreen;
	}

	/**
	 * Every call, not only the first, reloads fbEmail and fbPassword, sets the static facebookMode
	 * flag and selects field 3. Merely fetching the form, as handleBack does, resets its input
	 * state.
	 */
	public final SignInForm getFbSignInForm() {
		if (this.fbSignInForm == null) {
			this.fbSignInForm = new SignInForm();
			this.fbSignInForm.title = "FB Sign In";
		}
		SignInForm.facebookMode = true;
		this.fbSignInForm.setCredentials(this.fbEmail, this.fbPassword);
		SignInForm.facebookMode = true;
		this.fbSignInForm.selectedField = 3;
		return this.fbSignInForm;
	}

	/**
	 * Every call loads credentials from string table entries 3 and 8 and clears facebookMode.
	 * Because that flag is static, whichever of the two sign-in getters ran last decides its
	 * value.
	 */
	public final SignInForm getCcSignInForm() {
		if (this.ccSignInForm == null) {
			this.ccSignInForm = new SignInForm();
			this.ccSignInForm.title = "CC Sign In";
		}
		this.ccSignInForm.setCredentials(this.stringTable.getValue(3),
				this.stringTable.getValue(8));
		SignInForm.facebookMode = false;
		return this.ccSignInForm;
	}

	public final InfoScreen getInfoScreen() {
		if (this.infoScreen == null) {
			this.infoScreen = new InfoScreen();
		}
		return this.infoScreen;
	}

	public final PagingUtils getNotificationScreen() {
		if (this.notificationScreen == null) {
			this.notificationScreen = new PagingUtils();
		}
		return this.notificationScreen;
	}

	public final NotificationScreen getNoticeScreen() {
		if (this.noticeScreen == null) {
			this.noticeScreen = new NotificationScreen();
		}
		return this.noticeScreen;
	}

	/**
	 * @return the splashCanvas
	 */
	public final SplashCanvas getSplashCanvas() {
		if (this.splashCanvas == null) {
			this.splashCanvas = new SplashCanvas();
		}
		return this.splashCanvas;
	}

	/**
	 * @return the matchSearchScreen
	 */
	public final MatchSearchScreen getMatchSearchScreen() {
		if (this.matchSearchScreen == null) {
			this.matchSearchScreen = new MatchSearchScreen();
		}
		return this.matchSearchScreen;
	}

	public final SportsMenu getSportsMenu() {
		if (this.sportsMenu == null) {
			this.sportsMenu = new SportsMenu();
		}
		return this.sportsMenu;
	}

	public final ApiClient getApiClient() {
		if (this.apiClient == null) {
			this.apiClient = new ApiClient();
		}
		return this.apiClient;
	}

	/**
	 * A second DialogScreen, separate from the one getDialogScreen caches, so the two can hold
	 * different content at the same time.
	 */
	public final DialogScreen getFallbackDialog() {
		if (this.fallbackDialog == null) {
			this.fallbackDialog = new DialogScreen();
		}
		return this.fallbackDialog;
	}

	/**
	 * Any exception from the platform request is swallowed, so the caller gets no sign of a failed
	 * request.
	 */
	public static void openUrl(String url) {
		try {
			MainMidlet.performPlatformRequest(url);
		} catch (Exception e) {
		}
	}

	/**
	 * Proportional medium-size fonts, created on first use and cached. The static block reads both
	 * while the class initialises.
	 */
	public final Font getPlainFont() {
		if (this.plainFont == null) {
			this.plainFont = Font.getFont(Font.FACE_PROPORTIONAL,
					Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		}
		return this.plainFont;
	}

	public final Font getBoldFont() {
		if (this.boldFont == null) {
			this.boldFont = Font.getFont(Font.FACE_PROPORTIONAL,
					Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		}
		return this.boldFont;
	}

	/**
	 * Sends a reply for the saved lastState using the key of the current menu selection and string
	 * table entry 2. States not listed in either branch leave everything unchanged.
	 */
	public final void updateScreenState() {
		// states 17, 10 and 8 resend the primary request, 16, 11 and 15 the
		// secondary one
		if ((this.lastState == 17) || (this.lastState == 10)
				|| (this.lastState == 8)) {

			// The poll branch closes the canvas menu before posting and the quiz branch after it.
			// Both leave menuOpen false.
			this.mainCanvas.menuOpen = false;

			int pollId;
			if (this.lastState == 10) {
				pollId = getMenuOptions().primaryId;
			} else {
				// For states 17 and 8 the id is parsed from string entry 6, so a non-numeric entry
				// throws NumberFormatException out of this method. State 10 uses primaryId from
				// menu options instead.
				pollId = Integer.parseInt(this.stringTable.getValue(6));
			}
			MenuSelection selection = this.getMenuOptions().getSelection();
			ServerRequests.postPollReply(selection.key, pollId,
					this.stringTable.getValue(2));
		} else if ((this.lastState == 16) || (this.lastState == 11)
				|| (this.lastState == 15)) {
			int quizId;
			if (this.lastState == 11) {
				quizId = getMenuOptions().secondaryId;
			} else {
				// States 16 and 15 parse entry 6 the same way. State 11 uses secondaryId.
				quizId = Integer.parseInt(this.stringTable.getValue(6));
			}
			MenuSelection selection = this.getMenuOptions().getSelection();
			ServerRequests.postQuizReply(selection.key, quizId,
					this.stringTable.getValue(2));
			this.mainCanvas.menuOpen = false;
		}
	}

	/**
	 * Both branches start the 30-second refresh when string entry 2 is set. Only the first call
	 * after launch, tracked by midlet.isMenuLoaded, also sends sendAppHidden for the menu. The
	 * canvas is made current last, after its screen is set.
	 */
	public final void showMenu() {
		if (this.menuScreen == null) {
			this.menuScreen = new MainMenuScreen();
		}
		this.mainCanvas.setScreen(menuScreen, 0);
		if (!this.midlet.isMenuLoaded) {
			this.midlet.isMenuLoaded = true;
			ServerRequests.sendAppHidden(menuScreen);
			String s = stringTable.getValue(2);
			if (!TextRenderer.isEmpty(s)) {
				startRefresh();
			}
		} else {
			String s = stringTable.getValue(2);
			if (!TextRenderer.isEmpty(s)) {
				startRefresh();
			}
		}
		this.display.setCurrent(this.mainCanvas);
	}

	/**
	 * Clears to white using the static screen size, then centres the logo on the canvas and raises
	 * it 30 pixels. On a 240x320 canvas, a 100x50 logo lands at 70, 105.
	 */
	public static void drawBackground(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, CricketApp.screenWidth, CricketApp.screenHeight);
		Image logo = CricketApp.getInstance().getResources().getLogo();
		g.drawImage(logo,
				(CricketApp.getInstance().mainCanvas.getWidth() - logo
						.getWidth()) / 2,
				((CricketApp.getInstance().mainCanvas.getHeight() - logo
						.getHeight()) / 2) - 30,
				0);

	}

	/**
	 * Plain fill with no logo, also sized by the static screen fields.
	 */
	public static void fillBackground(Graphics g) {
		g.setColor(0xeaedf5);
		g.fillRect(0, 0, CricketApp.screenWidth, CricketApp.screenHeight);

	}

	/**
	 * Repeated calls do not add schedules, because the timer and the task are each built once. The
	 * PeriodicTask is given this instance, first runs 30000 ms after scheduling and then every
	 * 30000 ms.
	 */
	public final void startRefresh() {
		if (alertTimer == null) {
			alertTimer = new Timer();
		}
		if (alertTask == null) {
			alertTask = new PeriodicTask(this);
			alertTimer.schedule(alertTask, 30000, 30000);
		}
	}

	/**
	 * True once startRefresh has run, whatever has happened to the task since.
	 */
	public final boolean isTimerRunning() {
		if (alertTimer != null) {
			return true;
		}
		return false;
	}

	/**
	 * Masking replaces each character with an asterisk, so "abc" draws as "***". When i equals j,
	 * a "|" is appended. At x 10 on a 240-wide screen the clip is 190 pixels wide, and it is the
	 * field font's height plus 5 tall.
	 */
	public final void drawTextField(Graphics g, int x, int y, String text,
			int i, int j, boolean masked) {
		if (masked) {
			StringBuffer sb = new StringBuffer();
			for (int k = 0; k < text.length(); k++) {
				sb.append("*");
			}
			text = sb.toString();
		}
		if (i == j) {
			text = text + "|";
		}
		g.setClip(x, y, CricketApp.screenWidth - x - 40, FontHolder
				.getFieldFont().getHeight() + 5);
		// FontHolder.current is shared state that TextRenderer draws with, so it is set before
		// each drawText. Style 0 is applied to that shared font.
		FontHolder.current = FontHolder.getBodyFont();
		FontHolder.current.setStyle(0);
		TextRenderer.drawText(text, x + 3, y + 3, g);
		// Resetting the clip to the whole canvas keeps later drawing from being cut to this field.
		g.setClip(0, 0, this.mainCanvas.getWidth(), this.mainCanvas
				.getHeight());
	}

	/**
	 * Works like drawTextField but without masking or a cursor. The clip is tw minus sp wide, and
	 * its height follows the menu font even though the text is drawn in the body font.
	 */
	public final void drawTextLine(Graphics g, int x, int y, int sp,
			String text, int tw) {
		g.setClip(x, y, tw - sp, FontHolder.getMenuFont().getHeight() + 5);
		FontHolder.current = FontHolder.getBodyFont();
		FontHolder.current.setStyle(0);
		TextRenderer.drawText(text, x + 3, y + 3, g);
		g.setClip(0, 0, this.mainCanvas.getWidth(), this.mainCanvas
				.getHeight());
	}

	public final String getAlarmTime() {
		return String.valueOf(this.alarmTime);
	}

	public final void setAlarmTime(String min) {
		this.alarmTime = min;
	}

	public final boolean isOptionsMenuOpen() {
		return this.optionsMenuOpen;
	}

	/**
	 * Marks the cached scorecard dirty before showing it, then requests the live card for the
	 * static MatchContext.matchId.
	 */
	public final void showScorecard() {
		getScorecardScreen().dirty = true;
		this.mainCanvas.setScreen(getScorecardScreen(), 0);
		ServerRequests.fetchLiveScoreCard(getScorecardScreen(),
				MatchContext.matchId, 3000L);
	}

	/**
	 * Shows the game screen. It forces a reload and drops cached data so nothing stale is drawn,
	 * then requests commentary for the current match.
	 */
	public final void showPopup() {
		getGameScreen().reload = true;

		getGameScreen().cachedData = null;
		this.mainCanvas.setScreen(getGameScreen(), 0);
		ServerRequests.fetchCommentary(getGameScreen(), MatchContext.matchId, 3000);
	}

	/**
	 * Records currentScreen without changing the display. popScreen later returns to it.
	 */
	public final void pushScreen() {
		history.addElement(this.currentScreen);
	}

	/**
	 * When a saved screen exists, the last element is shown and then removed, so the stack shrinks
	 * by one per call. When the stack is empty, currentScreen is cleared, the menu is shown and
	 * messageScreen is dropped.
	 */
	public final void popScreen() {
		this.navigator.hide();
		if ((!history.isEmpty()) && history.size() > 0) {
			this.currentScreen = (BaseScreen) history.lastElement();
			this.mainCanvas.setScreen(this.currentScreen, 0);
			history.removeElementAt(history.size() - 1);
		} else {
			history.removeAllElements();
			this.currentScreen = null;
			// resetToMenu dereferences menuScreen, which showMenu creates.
			resetToMenu();
			messageScreen = null;
		}
	}

	/**
	 * Records screen as current. The static mode then picks one tab screen, which is rebuilt with
	 * the title and given a request for tab data with i, j and a size string of the form "A_B".
	 */
	public final void navigateTo(int i, int j, BaseScreen screen, String title) {
		this.currentScreen = screen;
		switch (mode) {
		case 1:
			// Mode 1 requests garbage collection twice before building the message screen.
			System.gc();
			Runtime.getRuntime().gc();
			getMessageScreen(true).title = title;
			ServerRequests.fetchSeriesTab(getMessageScreen(false), i, j, "31_27");
			return;
		case 2:
			getFixtureScreen(true).title = title;
			ServerRequests.fetchSeriesTab(getFixtureScreen(false), i, j, "");
			return;
		case 3:
			getLeagueScreen(true).title = title;
			ServerRequests.fetchSeriesTab(getLeagueScreen(false), i, j, "32_32");
			return;
		case 4:
			getRosterScreen(true).title = title;
			ServerRequests.fetchSeriesTab(getRosterScreen(false), i, j, "170_150");
			break;
		case 5: {
			getFormScreen(true).title = title;
			// Example with a body font of 16 and a menu font of 14 pixels: small is 50 and large
			// is 46. On a 320-high canvas, 160 is not below 50, and the swap sends "50_46". On an
			// 80-high canvas, small becomes 16 and large 23, sent as "23_16".
			int small = FontHolder.getBodyFont().getHeight()
					+ FontHolder.getMenuFont().getHeight() + 20;
			int large = 2 * FontHolder.getBodyFont().getHeight()
					+ FontHolder.getMenuFont().getHeight();
			if (this.mainCanvas.getHeight() / 2 < small) {
				small /= 3;
				large /= 2;
			}
			// The swap keeps the larger figure first in the size string.
			if (large < small) {
				int temp = small;
				small = large;
				large = temp;
			}
			ServerRequests.fetchSeriesTab(getFormScreen(false), i, j, large + "_"
					+ small);
			return;
		}
		case 6: {
			getPlayerFormScreen(true).title = title;
			// Half the canvas width is weighed against a third of its height, larger first. A
			// 240x320 canvas gives 120 and 106, sent as "120_106".
			int width = this.mainCanvas.getWidth() / 2;
			int height = this.mainCanvas.getHeight() / 3;
			if (width < height) {
				int temp = width;
				width = height;
				height = temp;
			}
			ServerRequests.fetchSeriesTab(getPlayerFormScreen(false), i, j, width
					+ "_" + height);
			return;
		}
		case 7:
			getInputScreen(true).title = title;
			ServerRequests.fetchSeriesTab(getInputScreen(false), i, j, "28_17");
			return;
		default:
			break;
		}
	}

	/**
	 * Fixed colour, also used for the selected-row highlight in drawMenu. drawNestedMenu repeats
	 * the same value inline.
	 */
	public final int getTextColor() {
		return 0x3b5998;
	}

	/**
	 * Prefers the application property "model". A null or empty value falls back to the
	 * microedition.platform system property, and only a null from that gives "Unknown".
	 */
	public final String getDeviceModel() {
		String s = this.midlet.getAppProperty("model");
		if (s == null || s.length() <= 0) {
			s = System.getProperty("microedition.platform");
		}
		if (s == null) {
			s = "Unknown";
		}
		return s;
	}

	/**
	 * Identifier of the device's default time zone as reported by java.util.TimeZone.
	 */
	public static String getTimeZoneId() {
		return TimeZone.getDefault().getID();
	}

	/**
	 * Passes the team to the sports menu on every call, then looks up the exact, case-sensitive
	 * code. Codes run from 0 to 44 with 26 left out, so any unlisted name returns 26: "Ind" gives
	 * 4 and "ind" gives 26. A null team reaches Hashtable.get, which throws NullPointerException.
	 */
	public final int getTeamCode(String team) {
		int index = 26;
		getSportsMenu().setTeam(team);
		if (this.teamCodes == null) {
			this.teamCodes = new Hashtable();

			this.teamCodes.put("Pak", new Integer(0));
			this.teamCodes.put("Aus", new Integer(1));
			this.teamCodes.put("Eng", new Integer(2));
			this.teamCodes.put("WI", new Integer(3));
			this.teamCodes.put("Ind", new Integer(4));
			this.teamCodes.put("RSA", new Integer(5));
			this.teamCodes.put("Ban", new Integer(6));
			this.teamCodes.put("NZ", new Integer(7));
			this.teamCodes.put("Zim", new Integer(8));
			this.teamCodes.put("SL", new Integer(9));
			this.teamCodes.put("Ken", new Integer(10));
			this.teamCodes.put("Ned", new Integer(11));
			this.teamCodes.put("Ber", new Integer(12));
			this.teamCodes.put("Ire", new Integer(13));
			this.teamCodes.put("Can", new Integer(14));

			this.teamCodes.put("HK", new Integer(15));
			this.teamCodes.put("Sco", new Integer(16));
			this.teamCodes.put("UAE", new Integer(17));

			this.teamCodes.put("RCB", new Integer(18));
			this.teamCodes.put("CSK", new Integer(19));
			this.teamCodes.put("DD", new Integer(20));
			this.teamCodes.put("DC", new Integer(21));
			this.teamCodes.put("KXIP", new Integer(22));
			this.teamCodes.put("KKR", new Integer(23));
			this.teamCodes.put("MI", new Integer(24));
			this.teamCodes.put("RR", new Integer(25));
			this.teamCodes.put("TT", new Integer(27));
			this.teamCodes.put("HYD", new Integer(28));

			this.teamCodes.put("VIC", new Integer(29));
			this.teamCodes.put("COB", new Integer(30));
			this.teamCodes.put("WYB", new Integer(31));
			this.teamCodes.put("SOM", new Integer(32));
			this.teamCodes.put("NSW", new Integer(33));
			this.teamCodes.put("OTG", new Integer(34));
			this.teamCodes.put("EAG", new Integer(35));
			this.teamCodes.put("SUS", new Integer(36));
			this.teamCodes.put("AFG", new Integer(37));
			this.teamCodes.put("LION", new Integer(38));
			this.teamCodes.put("SAR", new Integer(39));
			this.teamCodes.put("GUY", new Integer(40));
			this.teamCodes.put("CEN", new Integer(41));
			this.teamCodes.put("WAR", new Integer(42));

			this.teamCodes.put("PUNE", new Integer(43));
			this.teamCodes.put("KOC", new Integer(44));

		}
		Object obj = this.teamCodes.get(team);
		if (obj != null) {
			Integer iTemp = (Integer) obj;
			index = iTemp.intValue();
		}
		return index;
	}

	/**
	 * Each line starts with a newline, so the result does too. Counts up to and including 1024
	 * show in bytes. Above that, both parts come from hundredths of a KB rounded to nearest, so a
	 * carry goes into the whole part: 2047 bytes gives 200 hundredths, shown as "2.00 KB". An
	 * exact 2048 skips the digit step and also shows "2.00 KB".
	 */
	public final String getTransferStats() {
		String stats = "";
		if (uploadBytes > 1024) {
			long hundredths = (uploadBytes * 100L + 512) / 1024;
			int intvalue = (int) (hundredths / 100);
			int floatvalue = uploadBytes % 1024;
			String floatnumber = "00";
			if (floatvalue != 0) {
				// The digits after the point are the rounded hundredths of a KB: 1536 bytes is
				// "1.50 KB", 1034 bytes "1.01 KB".
				String digits = Long.toString(hundredths % 100 + 100);
				floatnumber = digits.substring(1);
			}
			stats += "\n" + "Upload: " + intvalue + "." + floatnumber + " KB";

		} else {
			stats += "\n" + "Upload: " + uploadBytes + " Bytes";
		}

		if (downloadBytes > 1024) {
			// The download counter goes through the same conversion as the upload one.
			long hundredths = (downloadBytes * 100L + 512) / 1024;
			int intvalue = (int) (hundredths / 100);
			int floatvalue = downloadBytes % 1024;
			String floatnumber = "00";
			if (floatvalue != 0) {
				String digits = Long.toString(hundredths % 100 + 100);
				floatnumber = digits.substring(1);
			}
			stats += "\n" + "Download: " + intvalue + "." + floatnumber + " KB";
		} else {
			stats += "\n" + "Download: " + downloadBytes + " Bytes";
		}

		return stats;
	}

	public final void drawTab(Graphics g, int middleWidth, int x, int y,
			int tab, int selectedTab) {
		// The selected tab images are used for the selected tab, otherwise the plain ones. The
		// tab is drawn as a left cap, then a middle strip clipped to middleWidth pixels, then the
		// cap mirrored as the right end at x + capWidth + middleWidth.
		if (tab == selectedTab) {
			g.drawImage(getResources().getSelectedTab(), x, y, 0);
			g.setClip(x + getResources().getSelectedTab().getWidth(), y,
					middleWidth, getResources().getSelectedTab().getHeight());
			Resources res = getResources();
			int width = this.mainCanvas.getWidth();
			// The middle strip is built once from the cap's last pixel column. It is tiled across
			// the canvas width and cached in Resources, and the clip above cuts it to middleWidth.
			// It is not rebuilt if the canvas width changes later.
			if (res.selectedTabFill == null) {
				Image img = res.getSelectedTab();
				img = Image.createImage(img, img.getWidth() - 1, 0, 1, img
						.getHeight(), Sprite.TRANS_NONE);
				res.selectedTabFill = Image.createImage(width, img.getHeight());
				Graphics temp = res.selectedTabFill.getGraphics();
				for (int i = 0; i < width; i++) {
					temp.drawImage(img, i, 0, 0);
				}
			}
			g.drawImage(res.selectedTabFill, x
					+ getResources().getSelectedTab().getWidth(), y, 0);
			g.setClip(0, 0, this.mainCanvas.getWidth(), this.mainCanvas
					.getHeight());
			// Example: x 10, a cap 8 pixels wide and middleWidth 50 put the middle strip at 18 to
			// 67 and the mirrored cap at 68.
			g.drawRegion(getResources().getSelectedTab(), 0, 0,
					getResources().getSelectedTab().getWidth(),
					getResources().getSelectedTab().getHeight(),
					Sprite.TRANS_MIRROR, x + middleWidth
							+ getResources().getSelectedTab().getWidth(), y,
					0);

		} else {
			g.drawImage(getResources().getTab(), x, y, 0);
			g.setClip(x + getResources().getTab().getWidth(), y, middleWidth,
					getResources().getTab().getHeight());
			Resources res = getResources();
			int width = this.mainCanvas.getWidth();
			if (res.tabFill == null) {
				Image img = res.getTab();
				// The slice for the plain tab takes its height from getTabEdge(), while the caps
				// use getTab(). The result is cached in res.tabFill like the selected fill.
				img = Image.createImage(img, img.getWidth() - 1, 0, 1, res
						.getTabEdge().getHeight(), Sprite.TRANS_NONE);
				res.tabFill = Image.createImage(width, img.getHeight());
				Graphics temp = res.tabFill.getGraphics();
				for (int i = 0; i < width; i++) {
					temp.drawImage(img, i, 0, 0);
				}
			}
			g.drawImage(res.tabFill, x + getResources().getTab().getWidth(),
					y, 0);
			g.setClip(0, 0, this.mainCanvas.getWidth(), this.mainCanvas
					.getHeight());
			g.drawRegion(getResources().getTab(), 0, 0, getResources()
					.getTab().getWidth(), getResources().getTab()
					.getHeight(), Sprite.TRANS_MIRROR, x + middleWidth
					+ getResources().getTab().getWidth(), y, 0);
		}
	}

	/**
	 * Draws a pop-up list whose bottom sits 27 pixels above the canvas bottom, with 15 pixels per
	 * row plus 10 of padding. Three items on a 320-high canvas give height 55 and top 238. The box
	 * is drawn at x 5, while the highlight and text are offset from x.
	 */
	public final void drawMenu(Graphics g, String[] items, int x, int selected) {
		int i = 5;
		int maxWidth = 0;
		listWidth = 15;
		listHeight = items.length * 15 + 10;

		for (int k = 0; k < items.length; k++) {
			if (maxWidth < FontHolder.getMenuFont().stringWidth(items[k])) {
				maxWidth = FontHolder.getMenuFont().stringWidth(items[k]);
			}
		}
		maxItemWidth = maxWidth;
		listTop = mainCanvas.getHeight() - 27 - listHeight;
		GameCanvas.drawBorderedBox(g, 5, listTop, maxWidth + 20, listHeight,
				0xe9e9e4, true);

		// FontHolder.current is left set to the menu font when this method returns.
		FontHolder.current = FontHolder.getMenuFont();
		FontHolder.current.setStyle(1);

		for (int j = 0; j < items.length; j++) {
			// A selected value outside the item range leaves every row unhighlighted.
			if (j == selected) {
				g.setColor(getTextColor());
				g.fillRect(x + 8, this.mainCanvas.getHeight() - 27
						- listHeight + i - 3, maxWidth + 5, 17);
				FontHolder.current.setStyle(1);
			} else {
				FontHolder.current.setStyle(0);
			}
			TextRenderer.drawText(items[j], x + 10, this.mainCanvas
					.getHeight()
					- 27 - listHeight + i, g);
			i += 15;
		}
	}

	/**
	 * Draws the menu and then, while the selected item's submenu is expanded, each open level to
	 * the right of its parent. After the loop the layout fields hold the deepest level drawn.
	 */
	public final void drawNestedMenu(Graphics g, TextRenderer menu, int x,
			int selected, int top) {
		boolean running = true;
		while (running) {
			// This local hides the static textHeight. It is read from whatever FontHolder.current
			// holds before the menu font is set below, so on the first level it depends on the
			// caller's last font.
			int textHeight = FontHolder.current.getHeight() << 1;
			int maxWidth = 0;
			int i = 5;
			listWidth = 15;
			MenuItem[] items = menu.getItems();
			listHeight = items.length * 15 + 10;

			for (int k = 0; k < items.length; k++) {
				if (maxWidth < FontHolder.getMenuFont().stringWidth(
						items[k].getLabel())) {
					maxWidth = FontHolder.getMenuFont().stringWidth(
							items[k].getLabel());
				}
			}
			maxItemWidth = maxWidth;
			this.listTop = top;
			GameCanvas.drawBorderedBox(g, x, top, maxWidth + 20, listHeight,
					0xe9e9e4, true);

			FontHolder.current = FontHolder.getMenuFont();
			FontHolder.current.setStyle(1);

			for (int j = 0; j < items.length; j++) {
				if (j == selected) {
					g.setColor(0x3b5998);
					g.fillRect(x + 8, top + i - 3, maxWidth + 5, 17);
					FontHolder.current.setStyle(1);
				} else {
					FontHolder.current.setStyle(0);
				}
				TextRenderer.drawText(items[j].getLabel(), x + 10, top + i, g);
				if (items[j].hasSubmenu()) {
					g.setColor(0xFFFFFF);
					// The arrow is a white triangle five pixels wide whose tip sits one pixel
					// inside the right edge of the widest label. Its vertical place follows half
					// the doubled font height.
					g.fillTriangle(x + maxWidth - 5 - 1, top + 6 + textHeight
							/ 2 + 5 + i - 15, x + maxWidth - 5 - 1, top + 6
							+ textHeight / 2 - 5 + i - 15, x + maxWidth - 1,
							top + 6 + textHeight / 2 + i - 15);
				}
				i += 15;
			}

			// menu.getSelectedItem() must not be null on any level that is drawn.
			if ((menu.getSelectedItem().getSubmenu() != null)
					&& (menu.getSelectedItem().getSubmenu().isExpanded())) {
				// descend into the open submenu, drawn to the right
				TextRenderer submenu = menu.getSelectedItem().getSubmenu();
				selected = menu.getSelectedItem().getSubmenu().selectedIndex;
				// Example: with top 100 and the parent's item at index 2 selected, the submenu
				// starts at 130. x moves right by the parent's widest label plus 15.
				top += menu.selectedIndex * 15;
				x += maxWidth + 15;
				menu = submenu;
				running = true;
			} else {
				running = false;
			}
		}
	}

	public final int getListBottom() {
		// 28 pixels above the top of the last menu drawn. With the drawMenu example top of 238,
		// this gives 210.
		return this.listTop - 30 + 2;
	}

	public final int getListWidth() {
		return this.listWidth;
	}

	public final int getListHeight() {
		return this.listHeight;
	}

	public final int getMaxItemWidth() {
		// Adds 10 pixels of padding to the widest label of the last menu drawn.
		return this.maxItemWidth + 10;
	}

	/**
	 * Builds each shadow strip once by stamping the shadow image on every row, top rows and bottom
	 * rows high. The top strip is drawn at x, y and the bottom strip at y - bottom + bottomY.
	 * Later calls with other heights reuse the first sizes until clearTiles runs.
	 */
	public final void drawTiledBackground(Graphics g, int x, int y, int top,
			int bottom, int bottomY) {
		if (topTile == null) {
			topTile = Image.createImage(getResources().getTopShadow()
					.getWidth(), top);
			Graphics tileGraphics = topTile.getGraphics();
			for (int i = 0; i < top; i++) {
				tileGraphics.drawImage(getResources().getTopShadow(), 0,
						i, 0);
			}
		}
		g.drawImage(topTile, x, y, 0);

		if (bottomTile == null) {
			bottomTile = Image.createImage(getResources().getBottomShadow()
					.getWidth(), bottom);
			Graphics tileGraphics = bottomTile.getGraphics();
			for (int i = 0; i < bottom; i++) {
				tileGraphics.drawImage(getResources().getBottomShadow(), 0,
						i, 0);
			}
		}
		g.drawImage(bottomTile, x, y - bottom + bottomY, 0);
	}

	/**
	 * Drops both strips so the next drawTiledBackground call rebuilds them at the heights it is
	 * given.
	 */
	public final void clearTiles() {
		bottomTile = null;
		topTile = null;
	}

	/**
	 * Clears the active connection task, restores the Select and Exit soft keys, closes the
	 * options menu and refreshes the menu before showing it. menuScreen must already exist.
	 */
	public final void resetToMenu() {
		ConnectionTask.activeTask = null;
		mainCanvas.setSoftKeys(selectCommand, exitCommand, true);
		this.menuScreen.returnScreen = null;
		this.menuScreen.refresh();
		optionsMenuOpen = false;
		this.mainCanvas.setScreen(menuScreen, 0);
	}

	public final String getPhone() {
		return this.midlet.getAppProperty("phone");
	}

	/**
	 * Fixed identifier strings returned as constants. They never change at run time.
	 */
	public static String getBuildTag() {
		return "useonim12feb11";
	}

	public static String getChannelName() {
		return "partnerone";
	}

	public static String getEdition() {
		return "generic";
	}

	public final String getVersion() {
		// Reads the MIDlet-Version attribute from the application's descriptor or manifest.
		return this.midlet.getAppProperty("MIDlet-Version");
	}

	public static String getFlavor() {
		return "generic";
	}

	/**
	 * The finally block runs midlet.exit whether the request succeeds or throws. A failed request
	 * first runs flashFullScreen.
	 */
	public final void exitApp() {
		try {
			MainMidlet.performPlatformRequest(platformUrl);
		} catch (Exception e) {
			this.flashFullScreen();
		} finally {
			this.midlet.exit();
		}
	}

	/**
	 * Returns the second "_"-separated field of the first listed FavoriteMatches record, or ""
	 * when the store is empty; a record "abc_5000" yields "5000". startApp treats "" as having no
	 * favourites.
	 */
	private String getFavoriteMatchTime() {
		String line;
		if (getFavoriteStore().isEmpty("FavoriteMatches")) {
			line = "";
		} else {
			int[] recId = getFavoriteStore().listRecordIds("FavoriteMatches");
			int recordId = recId[0];
			byte data[] = getFavoriteStore()
					.readRecord("FavoriteMatches", recordId);
			line = new String(data, 0, data.length);
			ItemList favDetailsList = TextRenderer.split(line, "_", false);
			line = favDetailsList.get(1).toString();
		}
		return line;
	}

	public final boolean scheduleAlarm() {
		boolean alarmSet = false;
		// parseLong runs outside the try. With no favourite stored it receives "" and throws
		// NumberFormatException to the caller. Only a failure inside the try produces the alert.
		// The time is taken as milliseconds since the epoch, the unit registerAlarm uses.
		long alarmTime = Long.parseLong(getFavoriteMatchTime());
		try {
			// The alarm names MainMidlet, so the push registry starts that class at the given
			// time. The result is true only when registration does not throw.
			PushRegistry.registerAlarm("com.rennevan.autumn.main.MainMidlet",
					alarmTime);
			alarmSet = true;
		} catch (Exception e) {
			getMenuOptions().showMessage(6, "Info",
					"Calendar scheduling cancelled!", true);
			alarmSet = false;

		}
		return alarmSet;
	}

	/**
	 * Shows the settings screen for two seconds before applySettings runs. An empty string entry
	 * 21 leads to the splash load screen and then the time-zone setup, and any other value leads
	 * to the main menu. Every exception is caught at the end, so a failure silently skips the
	 * remaining steps.
	 */
	public final void startApp() {
		try {
			long recentDate;
			this.display.setCurrent(this.getSettingsScreen());
			this.getSettingsScreen().repaint();
			this.getSettingsScreen().serviceRepaints();
			Thread.sleep(2000);
			mainCanvas.applySettings();
			if (TextRenderer.isEmpty(stringTable.getValue(21))) {
				if (this.splashLoadScreen == null) {
					this.splashLoadScreen = new SplashLoadScreen();
				}
				display.setCurrent(this.splashLoadScreen);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					// dont do anything
				}
				if (TextRenderer.isEmpty(stringTable.getValue(22))) {
					// Entry 22 is set to "1" so the list options screen comes before time-zone
					// setup only once.
					stringTable.setValue("1", 22);
					getListOptions().setNextScreen(getTimeZoneScreen());
					mainCanvas.setScreen(getListOptions(), 0);
					display.setCurrent(this.mainCanvas);
				} else {
					mainCanvas.setScreen(getTimeZoneScreen(), 0);
					display.setCurrent(this.mainCanvas);
				}
			} else {
				showMenu();
			}
			this.display.setCurrent(this.mainCanvas);
			this.getSettingsScreen().stopAnimation();

			if (!getFavoriteMatchTime().equals("")) {
				long trimTime;
				Date date = new Date();
				recentDate = date.getTime();
				int numRec = 0;
				boolean storeDeleted = false;
				// The record count comes from opening the store directly. If that fails, numRec
				// stays 0 and no record is checked.
				try {
					RecordStore favorites = getFavoriteStore().openStore("FavoriteMatches");
					numRec = favorites.getNumRecords();
					getFavoriteStore().closeStore(favorites);
				} catch (Exception e) {
					// do nothing
				}
				// drop favourites whose match time has already passed
				int[] recId = getFavoriteStore().listRecordIds(
						"FavoriteMatches");
				for (int i = 0; i < numRec; i++) {
					byte data[] = getFavoriteStore().readRecord(
							"FavoriteMatches", recId[i]);
					trimTime = Long.parseLong(TextRenderer.split(
							new String(data, 0, data.length), "_", false).get(1).toString());
					// A record whose time is at or before now is deleted. With now at 5000,
					// records timed 5000 and 4000 go and one timed 6000 stays.
					if (recentDate >= trimTime) {
						int recordId = recId[i];
						getFavoriteStore().deleteRecord(
								"FavoriteMatches", recordId);
						if (getFavoriteStore()
								.isEmpty("FavoriteMatches")) {
							getFavoriteStore().deleteStore(
									"FavoriteMatches");
							storeDeleted = true;
						}
					}
				}
				// The StartupThread starts only when the store still exists after pruning.
				if (storeDeleted != true) {
					new StartupThread(this).start();
				}
			}
			System.gc();
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			// ignore
		}

	}

	/**
	 * Sets the static toggle and full-screen mode, then repaints five times 200 ms apart, about
	 * one second in all. It then clears the toggle and repaints once more. Full-screen mode itself
	 * stays on.
	 */
	public final void flashFullScreen() {
		CricketApp.fullScreenToggle = true;
		this.mainCanvas.setFullScreenMode(true);
		for (int i = 0; i < 5; i++) {
			this.mainCanvas.repaintScreen();
			try {
				Thread.sleep(200);
			} catch (Exception e) {
			}
		}
		CricketApp.fullScreenToggle = false;
		this.mainCanvas.repaintScreen();
	}

	/**
	 * When the flag is set and string entries 1 and 2 are both non-empty, the saved lastState is
	 * copied to menu options and updateScreenState resends its reply. previousScreen's type and
	 * fromMatch then choose where to return, with the result screen as fallback.
	 */
	public final void handleBack() {
		if (pendingMenuReturn) {
			pendingMenuReturn = false;
			String homeTeam = stringTable.getValue(1);
			String awayTeam = stringTable.getValue(2);
			if (!(TextRenderer.isEmpty(homeTeam) || TextRenderer
					.isEmpty(awayTeam))) {
				getMenuOptions().pendingState = lastState;
				updateScreenState();
			}
			if (previousScreen instanceof ScorecardScreen) {
				showScorecard();
			} else if (previousScreen instanceof CommentListScreen) {
				if (fromMatch) {
					// Coming from a match, this path refreshes only the scorecard and does not
					// change the canvas screen.
					getCommentScreen().returnScreen = getLiveMatchesScreen();
					getScorecardScreen().dirty = true;
					ServerRequests.fetchLiveScoreCard(getScorecardScreen(),
							MatchContext.matchId,
							3000L);
				} else {
					// returnMode is set to 1 before the comment list is shown. The GameScreen
					// match path sets 0.
					returnMode = 1;
					getCommentScreen().returnScreen = getScorecardScreen();
					ServerRequests.fetchLiveScoreCard(getCommentScreen(),
							MatchContext.matchId,
							3000L);
					mainCanvas.setScreen(getCommentScreen(), 0);
				}

			} else if (previousScreen instanceof GameScreen) {
				if (fromMatch) {
					returnMode = 0;
					getScorecardScreen().dirty = true;
					getGameScreen().returnTarget = getLiveMatchesScreen();
					ServerRequests.fetchLiveScoreCard(getScorecardScreen(),
							MatchContext.matchId,
							3000L);
					mainCanvas.setScreen(getGameScreen(), 0);
				} else {
					getCommentScreen().returnScreen = getScorecardScreen();
					ServerRequests.fetchCommentary(getGameScreen(),
							MatchContext.matchId,
							3000);
					mainCanvas.setScreen(getGameScreen(), 0);
				}

			} else {
				mainCanvas.setScreen(getResultScreen(), 0);
			}
		} else {
			// getFbSignInForm also reloads the stored credentials and sets facebookMode, so this
			// check changes form state. The menu is restored only when that form's return screen
			// is not a scorecard and the live screen is not loading.
			if (!(getFbSignInForm().returnScreen instanceof ScorecardScreen)
					&& !getLiveScreen().isLoading()) {
				resetToMenu();
			}
		}

	}

	/**
	 * Reads the first Brand record as text in the platform's default encoding. A new helper is
	 * used here, not the cached favourite store.
	 */
	public final void loadBrand() {
		RecordStoreHelper helper = new RecordStoreHelper();
		if (helper.isEmpty("Brand")) {
			brandId = "5";
		} else {
			int ids[] = helper.listRecordIds("Brand");
			byte[] data = helper.readRecord("Brand", ids[0]);
			brandId = new String(data);
		}
	}

	/**
	 * Tracks a page view for the given screen id.
	 * 
	 * @param id
	 *            page id,
	 */
	public static void trackPage(String id) {
		// The tracker is built on the first call and then reused. Each id becomes a page path with
		// a leading slash, so "scores" is sent as "/scores".
		if (gaTracker == null) {
			gaTracker = Tracker.getTracker("UA-XXXXXXXX-X");
		}
		gaTracker.trackPageView(new PageView("/" + id));
	}
}
