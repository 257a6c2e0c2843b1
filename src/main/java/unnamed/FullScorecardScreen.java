/*
 * Shows a match's detailed scorecard with one tab per innings, covering batters, extras, bowlers
 * and the fall of wickets. onDataReceived parses the server stream into a list of TabData objects.
 * buildRows flattens the selected tab into one row vector, with string markers for the Extras and
 * Bowling headings. render paints the header, tab bar and footer, plus a scrolling window of rows
 * tracked by a Scroller. The key and pointer handlers move the selection, switch tabs and expand
 * rows, then set dirty and repaint; render clears dirty, and input is ignored while it is set. The
 * soft-key menu hands the match id to other screens, and Back leaves through the static
 * returnScreen.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Full detailed scorecard screen with batting/bowling breakdown per tab.
 * Supports pointer navigation on touch devices.
 */
public final class FullScorecardScreen extends BaseScreen
        implements AdCapableScreen {

    /**
     * Running y coordinate while render paints. Each row adds its own height: 23 px for a
     * collapsed player row, 66 or 67 px for an expanded one, and 22 to 27 px for heading rows.
     */
    private int paintY;
    /**
     * Index into rows of the highlighted row. The key and tap handlers step over the "5" and "4"
     * marker rows, so selection normally lands on a batter or bowler. It is reset to 0 by
     * buildRows, tab changes, Back and menu actions.
     */
    public int selectedRow;
    /**
     * Index into tabList of the innings on screen. buildRows and render both read the tab at this
     * index. The LEFT/RIGHT keys and tab taps keep it between 0 and tabList.size() - 1.
     */
    private int selectedTab = 0;
    private int leftMargin;
    /**
     * Lowest row the UP key can select. The constructor overrides this initial 2 with 0.
     */
    private int firstSelectableRow = 2;
    /**
     * Y coordinate where the clipped row area begins, below the score header and tab bar. Pointer
     * code also uses it as the border between tab taps and row taps, and onDrag uses it as the top
     * of the drag area.
     */
    private int contentTop = 0;
    private int scrollOffset = 0;
    /**
     * Whether the selected row is drawn expanded. It starts true, so on the first paint row 0
     * shows its details if that batter has a dismissal text.
     */
    private boolean detailsOpen = true;
    /**
     * Set by render right after the score label enters the navigator. While it is true, the clear
     * before the dismissal label is skipped, so the score label stays. The footer step resets it.
     */
    private boolean headerDrawn = false;
    /**
     * Read only by the OK command. When it is false, OK also calls goBack on the scorecard screen.
     */
    private boolean tabsReady = true;
    /**
     * Window of rows currently painted. Null means render will build a new Scroller sized to rows
     * on the next paint, which is why every tab change and menu action sets it to null. The key
     * handlers use it directly, so before the first paint they throw, and onKey swallows the
     * exception.
     */
    public Scroller visibleRange = null;

    // Row data
    private Vector rows = null;
    /**
     * One TabData per innings, filled by onDataReceived. It is replaced as a whole only after
     * every tab has parsed.
     */
    private ItemList tabList = null;
    /**
     * Tab whose data is being drawn. render sets it from selectedTab at the start of each paint.
     * Marker rows "5" and "6" may repoint it, and the fall-of-wickets footer reads whatever it
     * holds at the end.
     */
    private TabData currentTab = null;
    /**
     * Built once, on the first render that finds it null, with one flag or number label per tab.
     * Back drops it.
     */
    private TabBar tabBar = null;

    /**
     * Static and shared across instances. It names the screen to go back to. Both
     * exitToPreviousScreen and update choose their branch by its runtime type, and Back sets it to
     * null.
     */
    public static BaseScreen returnScreen = null;
    /**
     * Set by render for the selected row: true for a batter with an empty dismissal or a bowler
     * whose overs are exactly "0". While true, FIRE and taps do not expand the row. It always
     * describes the row that was selected at the last paint.
     */
    private boolean rowEmpty = false;
    /**
     * Starts at -1 and is passed unchanged to each soft-key menu request.
     */
    public int matchId = -1;

    /** Soft-key menu state */
    private int menuIndex = 0;
    /**
     * Soft-key menu entries, in the order activateSelected switches on them. menuIndex indexes
     * into this array.
     */
    private String[] menuTitles = {
            "Highlights", "Match Info", "Match Pulse", "Comments"
    };

    /**
     * Number of innings read by onDataReceived. It also divides the tab bar width when tabs are
     * tapped.
     */
    private int tabCount;
    /**
     * Vertical offset added to the first row's y. A negative value lifts the rows so an expanded
     * block near the bottom of the window fits. It goes back to 0 whenever the selection or tab
     * moves or a row collapses.
     */
    private int scrollPixels = 0;
    /**
     * Loading task registered through setLoader. Back, cancel, menu and error paths clear its
     * active flag and drop the reference. onDataReceived switches to this screen only if the task
     * is still active.
     */
    public ConnectionTask overlay = null;

    /**
     * The constructor computes the layout constants once. For example, a small font 14 px high
     * gives contentTop = 14 + 38 = 52.
     */
    public FullScorecardScreen() {
        this.title = "Full Scorecard";
        // Text starts 5 px inside the base screen margin. Rows add 4 or 5 more pixels to this.
        this.leftMargin = getLeftMargin() + 5;
        this.scrollOffset = 0;
        this.firstSelectableRow = 0;
        this.contentTop = FontHolder.small().getHeight() + 38;
    }

    /**
     * Each command is compared by identity with the app's shared Command objects. Anything
     * unmatched falls through to the main canvas.
     */
    protected final void handleCommand(Command cmd) {
        if (cmd == com.rennevan.autumn.main.CricketApp.getInstance().backCommand) {
            // Back collapses the row, switches debug mode off and resets the selection before
            // leaving.
            this.detailsOpen = false;
            com.rennevan.autumn.main.CricketApp.debugMode = false;
            this.selectedRow = 0;
            this.visibleRange = null;
            // This call must come before returnScreen is set to null, because exitToPreviousScreen
            // picks the destination from returnScreen's type.
            exitToPreviousScreen();
            this.visibleRange = null;
            // After navigating away, the parsed data, tab bar and window are dropped, and the
            // app's fullScorecardScreen field is cleared, so the app no longer holds this
            // instance.
            this.rows = null;
            this.tabList = null;
            this.currentTab = null;
            this.tabBar = null;
            returnScreen = null;
            com.rennevan.autumn.main.CricketApp.getInstance().fullScorecardScreen = null;
            // Both calls only ask the VM to collect the objects just released; neither guarantees
            // a collection.
            System.gc();
            Runtime.getRuntime().gc();
        } else if (cmd == com.rennevan.autumn.main.CricketApp.getInstance().selectCommand) {
            activateSelected();
        } else if (cmd == com.rennevan.autumn.main.CricketApp.getInstance().cancelCommand) {
            // With the soft-key menu open, cancel only closes the menu.
            if (com.rennevan.autumn.main.CricketApp.getInstance().optionsMenuOpen) {
                // With the options menu open, cancel only closes it and repaints. The screen's
                // data and loader are left alone.
                com.rennevan.autumn.main.CricketApp.getInstance().optionsMenuOpen = false;
                this.dirty = true;
                getCanvas().repaintScreen();
            } else {
                // Without the menu, cancel hides the splash and calls releaseCallback. That
                // detaches the loader, refreshes a ScoreScreen if one is current, and sets
                // lastSyncTime to 0.
                com.rennevan.autumn.main.CricketApp.getInstance().getSplashScreen().hide();
                this.dirty = true;
                releaseCallback();
                com.rennevan.autumn.main.CricketApp.getInstance().mainCanvas.repaintScreen();
                // sendAppHidden runs only when all three hold: the main canvas menu is open, the
                // menu option index is 12, and deviceVariant equals the given string.
                if (com.rennevan.autumn.main.CricketApp.getInstance().mainCanvas.menuOpen
                        && com.rennevan.autumn.main.CricketApp.getInstance()
                                   .getMenuOptions().optionIndex == 12
                        && com.rennevan.autumn.main.CricketApp.deviceVariant
                                   .equals("vchecked")) {
                    ServerRequests.sendAppHidden(
                            com.rennevan.autumn.main.CricketApp.getInstance()
                                    .menuScreen);
                }
            }
        } else if (cmd == com.rennevan.autumn.main.CricketApp.getInstance().menuCommand) {
            // Menu always opens on the first entry, "Highlights".
            this.menuIndex = 0;
            com.rennevan.autumn.main.CricketApp.getInstance().optionsMenuOpen = true;
            // If the splash is up when the menu opens, it is hidden and the loader is detached
            // with it, so a later response no longer switches screens.
            if (com.rennevan.autumn.main.CricketApp.getInstance()
                        .getSplashScreen().visible) {
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .getSplashScreen().hide();
                this.overlay.active = false;
                this.overlay = null;
            }
            getCanvas().repaintScreen();
        } else if (cmd == com.rennevan.autumn.main.CricketApp.getInstance().okCommand) {
            // OK closes the main canvas menu and repaints before doing anything else.
            com.rennevan.autumn.main.CricketApp.getInstance().mainCanvas.menuOpen = false;
            getCanvas().repaintScreen();
            if (!tabsReady) {
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .getScorecardScreen().goBack();
            }
            // useAltLayout acts once: it is cleared, and this screen is recorded as pendingScreen
            // before the reset profile screen is shown at index 0.
            if (com.rennevan.autumn.main.CricketApp.useAltLayout) {
                com.rennevan.autumn.main.CricketApp.useAltLayout = false;
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .mainCanvas.pendingScreen = this;
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .getProfileScreen().reset();
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .mainCanvas.setScreen(
                                com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getProfileScreen(),
                                0);
            }
        } else {
            // Any other command goes to the main canvas.
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .mainCanvas.handleCommand(cmd);
        }
    }

    /**
     * Game actions other than UP, DOWN, LEFT, RIGHT and FIRE are ignored. Any
     * exception, such as visibleRange still being null before the first paint, is dropped and the
     * key ignored.
     */
    protected final void onKey(int keyCode) {
        try {
            // Keys are dropped while the main menu or splash is showing, or while a repaint is
            // pending (dirty is set). Because render clears dirty, a run of key presses moves the
            // selection at most once per paint.
            if (com.rennevan.autumn.main.CricketApp.getInstance()
                        .mainCanvas.menuOpen
                    || com.rennevan.autumn.main.CricketApp.getInstance()
                               .getSplashScreen().visible
                    || this.dirty) {
                return;
            }

            // getGameAction maps the raw key code to the device's UP/DOWN/LEFT/RIGHT/FIRE, so
            // keypads that use different codes behave the same.
            switch (com.rennevan.autumn.main.CricketApp.getInstance()
                        .mainCanvas.getGameAction(keyCode)) {

                case Canvas.UP:
                    // With the options menu open, UP only moves the menu highlight, stopping at
                    // entry 0.
                    if (com.rennevan.autumn.main.CricketApp.getInstance()
                                .optionsMenuOpen && this.menuIndex > 0) {
                        this.menuIndex--;
                        getCanvas().repaintScreen();
                    } else if (!com.rennevan.autumn.main.CricketApp.getInstance()
                                       .optionsMenuOpen) {
                        // Any row move collapses the expanded row and removes the lift offset, so
                        // the new row is drawn at its normal place.
                        this.detailsOpen = false;
                        this.scrollPixels = 0;
                        // Example with 11 batters: rows 0-10 are batters, 11 is "50", 12 is "4"
                        // and 13 is the first bowler. UP from 13 goes to 12, which starts with
                        // "4", and subtracting 2 gives 10, the last batter.
                        if (this.selectedRow > this.firstSelectableRow) {
                            this.selectedRow--;
                            if (this.rows.elementAt(this.selectedRow).toString()
                                        .startsWith("4")) {
                                this.selectedRow -= 2; // skip bowler header
                            }
                            // The window scrolls one row at a time until the new selection is at
                            // or below firstVisible, keeping it on screen.
                            while (this.selectedRow < this.visibleRange.firstVisible) {
                                this.visibleRange.scrollUp();
                            }
                            this.dirty = true;
                            getCanvas().repaintScreen();
                        } else if (this.selectedRow == this.firstSelectableRow
                                && this.visibleRange.firstVisible > 0) {
                            this.visibleRange.scrollUp();
                            this.dirty = true;
                            getCanvas().repaintScreen();
                        }
                    }
                    break;

                case Canvas.RIGHT:
                    if (!com.rennevan.autumn.main.CricketApp.getInstance()
                                .optionsMenuOpen) {
                        this.detailsOpen = false;
                        this.scrollPixels = 0;
                        // The tab bar is always told to advance, but selectedTab and rows change
                        // only below the last tab. visibleRange is set to null either way, so
                        // render builds a fresh Scroller.
                        this.tabBar.selectNext();
                        if (this.selectedTab < this.tabList.size() - 1) {
                            this.selectedTab++;
                            // Setting rows to null makes the next render call buildRows for the
                            // new tab.
                            this.rows = null;
                        }
                        this.selectedRow = 0;
                        this.visibleRange = null;
                        com.rennevan.autumn.main.CricketApp.getInstance()
                                .optionsMenuOpen = false;
                        this.dirty = true;
                        getCanvas().repaintScreen();
                    }
                    break;

                case Canvas.LEFT:
                    if (!com.rennevan.autumn.main.CricketApp.getInstance()
                                .optionsMenuOpen) {
                        this.detailsOpen = false;
                        this.scrollPixels = 0;
                        // Mirrors RIGHT. selectedTab stops at 0, and the row window is rebuilt
                        // from the top.
                        this.tabBar.selectPrevious();
                        if (this.selectedTab > 0) {
                            this.selectedTab--;
                            this.rows = null;
                        }
                        this.visibleRange = null;
                        this.selectedRow = 0;
                        com.rennevan.autumn.main.CricketApp.getInstance()
                                .optionsMenuOpen = false;
                        this.dirty = true;
                        getCanvas().repaintScreen();
                    }
                    break;

                case Canvas.DOWN:
                    // DOWN moves the menu highlight up to the last entry, index menuTitles.length
                    // - 1, which is 3.
                    if (com.rennevan.autumn.main.CricketApp.getInstance()
                                .optionsMenuOpen && this.menuIndex < this.menuTitles.length - 1) {
                        this.menuIndex++;
                        getCanvas().repaintScreen();
                    } else if (!com.rennevan.autumn.main.CricketApp.getInstance()
                                       .optionsMenuOpen) {
                        this.detailsOpen = false;
                        this.scrollPixels = 0;
                        // itemCount bounds the move. visibleRange was constructed with
                        // rows.size(), so the last row cannot be passed.
                        if (this.selectedRow < this.visibleRange.itemCount - 1) {
                            this.selectedRow++;
                            // Example with 11 batters: DOWN from row 10 reaches 11, "50", which
                            // starts with "5". Adding 2 gives 13, the first bowler, which steps
                            // over both heading rows.
                            if (this.rows.elementAt(this.selectedRow).toString()
                                        .startsWith("5")) {
                                this.selectedRow += 2; // skip heading
                            }
                            // The window scrolls one row at a time until the selection lies before
                            // lastVisible.
                            while (this.selectedRow >= this.visibleRange.lastVisible) {
                                this.visibleRange.scrollDown();
                            }
                            this.dirty = true;
                            getCanvas().repaintScreen();
                        }
                    }
                    break;

                case Canvas.FIRE:
                    // While the options menu is open, FIRE runs the highlighted entry.
                    if (com.rennevan.autumn.main.CricketApp.getInstance()
                                .optionsMenuOpen) {
                        activateSelected();
                    } else if (!this.rowEmpty) {
                        if (this.detailsOpen) {
                            // Closing an expanded row also drops the lift offset, so the rows
                            // return to their normal positions.
                            this.scrollPixels = 0;
                            this.detailsOpen = false;
                        } else {
                            // An expanded row takes 66 px, three row heights. When the selected
                            // row is within the last two visible slots, the rows are shifted up so
                            // the whole block shows. Example with lastVisible 10: row 9 gives -(22 * (3 -
                            // 1)) = -44, and row 8 gives -22.
                            if (this.selectedRow
                                    >= this.visibleRange.lastVisible - 2) {
                                this.scrollPixels = -(22 * (3
                                        - (this.visibleRange.lastVisible
                                                        - this.selectedRow)));
                            }
                            this.detailsOpen = true;
                        }
                        this.dirty = true;
                        getCanvas().repaintScreen();
                    }
                    break;
            }
        } catch (Exception e) {
            // silently ignore
        }
    }

    private Vector buildRows() {
        // Rebuilding always moves the highlight back to the first batter. Callers reset
        // visibleRange themselves so the Scroller matches the new row count.
        this.selectedRow = 0;
        this.rows = new Vector();

        // Rows come only from the tab at selectedTab. Batters come first, in stream order.
        this.currentTab = (TabData) this.tabList.get(this.selectedTab);
        int batCount = this.currentTab.batters.size();
        for (int i = 0; i < batCount; i++) {
            this.rows.addElement(this.currentTab.batters.elementAt(i));
        }

        // "5" is followed by the tab index, so render's Extras row knows which tab's extras to
        // show, for example "51" for the second innings. The plain "4" that follows marks the
        // Bowling heading.
        this.rows.addElement("5" + this.selectedTab);
        this.rows.addElement("4");

        // Bowlers follow the two markers. With 11 batters and 6 bowlers, rows holds 19 entries and
        // the markers sit at 11 and 12.
        int bowCount = this.currentTab.bowlers.size();
        for (int i = 0; i < bowCount; i++) {
            this.rows.addElement(this.currentTab.bowlers.elementAt(i));
        }

        return this.rows;
    }

    /**
     * Repaints into the canvas's off-screen image only when dirty is set; otherwise the image is
     * returned unchanged. Layout from top: header score and overs, tab bar, a clipped row area of
     * 22 px rows, then a fixed fall-of-wickets footer in the bottom 22 px.
     */
    protected final Image render(Graphics g) {
        if (this.dirty) {
            // The whole off-screen image is cleared and redrawn on every dirty paint; no region is
            // kept from the last frame.
            com.rennevan.autumn.main.CricketApp.fillBackground(g);
            this.paintY = 5;

            // currentTab is reloaded from selectedTab each time, because an Extras row painted
            // during the previous frame may have pointed it elsewhere.
            this.currentTab = (TabData) this.tabList.get(this.selectedTab);
            FontHolder.current = FontHolder.small();
            FontHolder.current.setStyle(Font.STYLE_PLAIN);

            String scoreLine = this.currentTab.teamName + ":"
                    + this.currentTab.runs + "/" + this.currentTab.wickets;
            this.headerDrawn = true;

            // The navigator holds text labels drawn separately from Graphics. It is cleared before
            // the score label is added. Every TextItem here uses a y 30 px below the matching
            // drawn position, as the dismissal and footer labels also do.
            com.rennevan.autumn.main.CricketApp.getInstance().navigator.clear();
            TextItem scoreLabel = new TextItem(scoreLine,
                    this.leftMargin + 5,
                    this.paintY + 30,
                    getScreenWidth() - (com.rennevan.autumn.main.CricketApp.getInstance()
                            .mainCanvas.getKeyWidth() * 7 - 15) + this.leftMargin + 3,
                    FontHolder.current.getHeight() + 2,
                    FontHolder.current,
                    0, (byte) 1);
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .navigator.add(scoreLabel);

            // Draw overs at right
            TextRenderer.drawText(
                    "Ovs:" + this.currentTab.overs,
                    com.rennevan.autumn.main.CricketApp.getInstance()
                            .mainCanvas.getKeyWidth() * 7 - 15,
                    this.paintY, g);

            // Build tab bar
            if (this.tabBar == null) {
                FontHolder.getBoldFont().setStyle(Font.STYLE_PLAIN);
                int tabBarWidth;
                // With one or two innings each tab gets half the canvas width less 10. For
                // example, a 240 px canvas gives 115 px per tab, so 115 for one tab and 230 for
                // two. Three or more tabs share the full 230.
                if (this.tabCount < 3) {
                    tabBarWidth = (com.rennevan.autumn.main.CricketApp.getInstance()
                                                .mainCanvas.getWidth() - 10) / 2
                            * this.tabCount;
                } else {
                    tabBarWidth = com.rennevan.autumn.main.CricketApp.getInstance()
                            .mainCanvas.getWidth() - 10;
                }

                // The tab bar sits just under the score line, at paintY plus the small font height
                // plus 7.
                this.tabBar = new TabBar(0,
                        this.paintY + FontHolder.small().getHeight() + 7,
                        tabBarWidth,
                        getScreenHeight(),
                        FontHolder.getBoldFont());
                FontHolder.getBoldFont().setStyle(Font.STYLE_PLAIN);

                // Each tab gets the first picture available. A sports-menu icon comes first. If
                // getTeamCode gives 26, the tab shows a number label, i + 1, such as "2" for the
                // second tab. Otherwise it takes a 20 px wide column of the sprite sheet.
                for (int i = 0; i < this.tabList.size(); i++) {
                    TabData td = (TabData) this.tabList.get(i);
                    Image flagImg = com.rennevan.autumn.main.CricketApp.getInstance()
                            .getSportsMenu().getIcon(td.teamCode);
                    if (flagImg != null) {
                        this.tabBar.setTab(i, flagImg, "");
                    } else if (com.rennevan.autumn.main.CricketApp.getInstance()
                                       .getTeamCode(td.teamCode) == 26) {
                        if (this.selectedTab == i) {
                            this.tabBar.setTab(i, null,
                                    (i + 1) + "");
                        } else {
                            this.tabBar.setTab(i, null,
                                    (i + 1) + "");
                        }
                    } else {
                        // The sprite sheet holds one 20 px column per code, so code 3 takes x = 60
                        // to 80 at the sheet's full height.
                        Image dynFlag = Image.createImage(
                                com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getSpriteSheet(),
                                com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getTeamCode(td.teamCode) * 20,
                                0, 20,
                                com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getSpriteSheet()
                                        .getHeight(),
                                Sprite.TRANS_NONE);
                        this.tabBar.setTab(i, dynFlag, "");
                    }
                }
            }

            // rows is null after a tab change, so the new tab's rows are built here before any of
            // them is used.
            if (this.rows == null) buildRows();

            FontHolder.getBoldFont().setStyle(Font.STYLE_PLAIN);
            this.tabBar.paint(g);
            FontHolder.getBoldFont().setStyle(Font.STYLE_PLAIN);

            // Rows start at the top of the content area, raised by scrollPixels when an expanded
            // block near the bottom needs room.
            this.paintY = this.contentTop + this.scrollPixels;

            // The clip keeps rows, including lifted or expanded ones, out of the header and out of
            // the 22 px footer strip reserved at the bottom.
            g.setClip(0, this.contentTop,
                    getScreenWidth(),
                    getScreenHeight() - this.contentTop - 22);

            if (this.visibleRange == null) {
                // The window holds as many whole 22 px rows as fit. For example, with a 320 px
                // screen and contentTop 52 the area is 246 px, giving 11 rows.
                int visible = (getScreenHeight() - this.contentTop - 22) / 22;
                this.visibleRange = new Scroller(this.rows.size(),
                        getScreenHeight() - this.contentTop - 22, visible);
            }

            // Paint visible rows
            for (int i = this.visibleRange.firstVisible;
                    i < this.visibleRange.lastVisible; i++) {
                // Only rows from firstVisible up to lastVisible - 1 are painted. Each one advances
                // paintY by its own height, so one expanded row pushes the later rows down and may
                // push some below the clip.
                Object row = this.rows.elementAt(i);

                if (row instanceof BatterRow) {
                    BatterRow br = (BatterRow) row;
                    FontHolder.current = FontHolder.getPlainFont();
                    FontHolder.current.setStyle(Font.STYLE_PLAIN);

                    // rowEmpty is written only while painting the selected row. A batter with an
                    // empty dismissal counts as empty.
                    if (this.selectedRow == i) {
                        if (br.dismissal.equals("")) {
                            this.rowEmpty = true;
                        } else {
                            this.rowEmpty = false;
                        }
                        FontHolder.current = FontHolder.getBoldFont();
                    } else {
                        FontHolder.current = FontHolder.getPlainFont();
                    }
                    FontHolder.current.setStyle(Font.STYLE_PLAIN);

                    // A row expands only if it is selected, detailsOpen is set, and it has a
                    // dismissal. An empty batter therefore stays collapsed even while detailsOpen
                    // is true.
                    if (this.selectedRow == i && this.detailsOpen
                            && !br.dismissal.equals("")) {
                        // Expanded batter row
                        TextRenderer.drawText(br.name,
                                this.leftMargin + 4,
                                this.paintY + 5, g);
                        FontHolder.current = FontHolder.getPlainFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);

                        if (!br.dismissal.equals("")) {
                            // The runs(balls) column sits at eight key widths minus 10. The "R(B)"
                            // and "W/R" headings and the bowler figures use the same x.
                            TextRenderer.drawText(
                                    br.runs + "(" + br.balls + ")",
                                    (com.rennevan.autumn.main.CricketApp.getInstance()
                                                .mainCanvas.getKeyWidth() << 3) - 10,
                                    this.paintY + 5, g);
                        }

                        // headerDrawn was set earlier in this render, so normally the score label
                        // is kept and the dismissal label is added next to it.
                        if (!this.headerDrawn) {
                            com.rennevan.autumn.main.CricketApp.getInstance()
                                    .navigator.clear();
                        }
                        // The dismissal goes on the second line as a navigator TextItem rather
                        // than direct drawing, and may be up to the screen width minus 12 wide.
                        TextItem dismissLabel = new TextItem(br.dismissal,
                                this.leftMargin + 5,
                                this.paintY + 5 + FontHolder.getPlainFont().getHeight()
                                        + 5 + 30,
                                getScreenWidth() - 12,
                                FontHolder.getPlainFont().getHeight() + 2,
                                FontHolder.getPlainFont(),
                                0, (byte) 1);
                        com.rennevan.autumn.main.CricketApp.getInstance()
                                .navigator.add(dismissLabel);

                        FontHolder.current = FontHolder.getBoldFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        int statX = this.leftMargin + 5;
                        // The stats sit on the third line, two font-height-plus-5 steps below the
                        // name. Each bold label is followed 5 px later by its plain value, drawn 1
                        // px lower. Each value is followed by a 10 px gap before the next label.
                        int statY = this.paintY + 5
                                + 2 * (FontHolder.current.getHeight() + 5);
                        TextRenderer.drawText("4s :", statX, statY, g);
                        statX += FontHolder.current.stringWidth("4s :") + 5;

                        FontHolder.current = FontHolder.getPlainFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        TextRenderer.drawText(br.fours, statX, statY + 1, g);
                        statX += FontHolder.current.stringWidth(br.fours) + 10;

                        FontHolder.current = FontHolder.getBoldFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        TextRenderer.drawText("6s :", statX, statY, g);
                        statX += FontHolder.current.stringWidth("6s :") + 5;

                        FontHolder.current = FontHolder.getPlainFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        TextRenderer.drawText(br.sixes, statX, statY + 1, g);
                        statX += FontHolder.current.stringWidth(br.sixes) + 10;

                        FontHolder.current = FontHolder.getBoldFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        TextRenderer.drawText("SR :", statX, statY, g);
                        statX += FontHolder.current.stringWidth("SR :") + 5;

                        FontHolder.current = FontHolder.getPlainFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        TextRenderer.drawText(br.strikeRate, statX, statY + 1, g);

                        // The expanded block takes 66 px, three row heights, which matches the
                        // lift FIRE computes. The shadow is centred horizontally with its bottom 2
                        // px above the block's end.
                        this.paintY += 66;
                        g.drawImage(
                                com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getShadowImage(),
                                (getScreenWidth() - com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getShadowImage().getWidth()) / 2,
                                this.paintY - com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getShadowImage().getHeight() - 2,
                                0);
                    } else {
                        // Collapsed batter row
                        FontHolder.current = FontHolder.getPlainFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);

                        if (i == this.selectedRow) {
                            FontHolder.current = FontHolder.getBoldFont();
                            FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        } else {
                            FontHolder.current = FontHolder.getPlainFont();
                            FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        }

                        TextRenderer.drawText(br.name,
                                this.leftMargin + 4,
                                this.paintY + 5, g);

                        // A batter with no dismissal text shows only a name, with no runs(balls)
                        // figure.
                        if (!br.dismissal.equals("")) {
                            TextRenderer.drawText(
                                    br.runs + "(" + br.balls + ")",
                                    (com.rennevan.autumn.main.CricketApp.getInstance()
                                                .mainCanvas.getKeyWidth() << 3) - 10,
                                    this.paintY + 5, g);
                        }
                        // A collapsed row takes 23 px. Its shadow is centred with its bottom edge
                        // 5 px below the row's end.
                        this.paintY += 22 + 1;
                        g.drawImage(
                                com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getShadowImage(),
                                (getScreenWidth() - com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getShadowImage().getWidth()) / 2,
                                this.paintY - com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getShadowImage().getHeight() + 5,
                                0);
                    }

                } else if (this.rows.elementAt(i) instanceof BowlerRow) {
                    BowlerRow br = (BowlerRow) this.rows.elementAt(i);

                    if (this.selectedRow == i) {
                        // A bowler counts as empty only when overs is exactly "0". That blocks
                        // expansion just as an empty dismissal does for batters.
                        if (br.overs.equals("0")) {
                            this.rowEmpty = true;
                        } else {
                            this.rowEmpty = false;
                        }
                        FontHolder.current = FontHolder.getBoldFont();
                    } else {
                        FontHolder.current = FontHolder.getPlainFont();
                    }
                    FontHolder.current.setStyle(Font.STYLE_PLAIN);

                    // A bowler row expands under the same three conditions as a batter row, with
                    // overs not "0" in place of a dismissal.
                    if (this.selectedRow == i && this.detailsOpen
                            && !br.overs.equals("0")) {
                        // Expanded bowler row
                        TextRenderer.drawText(br.name,
                                this.leftMargin + 4,
                                this.paintY + 5, g);
                        FontHolder.current = FontHolder.getPlainFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);

                        // runs/wickets is drawn only when the wickets string is non-empty.
                        if (br.wickets.length() > 0) {
                            TextRenderer.drawText(
                                    br.runs + "/" + br.wickets,
                                    (com.rennevan.autumn.main.CricketApp.getInstance()
                                                .mainCanvas.getKeyWidth() << 3) - 10,
                                    this.paintY + 5, g);
                        }

                        FontHolder.current = FontHolder.getBoldFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        int col1 = this.leftMargin + 5;
                        // The first stat line is one font-height-plus-5 step below the name. Overs
                        // go at the left, and maidens start at the same column as the runs/wickets
                        // figure.
                        int row1 = this.paintY + 5
                                + FontHolder.current.getHeight() + 5;
                        TextRenderer.drawText("Ovs :", col1, row1, g);
                        col1 += FontHolder.current.stringWidth("Ovs :") + 5;

                        FontHolder.current = FontHolder.getPlainFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        TextRenderer.drawText(br.overs, col1, row1 + 1, g);
                        col1 = (com.rennevan.autumn.main.CricketApp.getInstance()
                                    .mainCanvas.getKeyWidth() << 3) - 10;

                        FontHolder.current = FontHolder.getBoldFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        TextRenderer.drawText("M :", col1, row1, g);
                        col1 += FontHolder.current.stringWidth("M :") + 5;

                        FontHolder.current = FontHolder.getPlainFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        TextRenderer.drawText(br.maidens, col1, row1 + 1, g);

                        // Second stat row
                        FontHolder.current = FontHolder.getBoldFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        int col2 = this.leftMargin + 5;
                        // The second stat line holds no-balls, wides and economy, each placed
                        // after the previous value's width plus 10 px.
                        int row2 = row1 + FontHolder.current.getHeight() + 5;

                        TextRenderer.drawText("NB :", col2, row2, g);
                        col2 += FontHolder.current.stringWidth("NB :") + 5;

                        FontHolder.current = FontHolder.getPlainFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        TextRenderer.drawText(br.noBalls, col2, row2 + 1, g);
                        col2 += FontHolder.current.stringWidth(br.noBalls) + 10;

                        FontHolder.current = FontHolder.getBoldFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        TextRenderer.drawText("W :", col2, row2, g);
                        col2 += FontHolder.current.stringWidth("W :") + 5;

                        FontHolder.current = FontHolder.getPlainFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        TextRenderer.drawText(br.wides, col2, row2 + 1, g);
                        col2 += FontHolder.current.stringWidth(br.wides) + 10;

                        FontHolder.current = FontHolder.getBoldFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        TextRenderer.drawText("Eco. :", col2, row2, g);
                        col2 += FontHolder.current.stringWidth("Eco. :") + 5;

                        FontHolder.current = FontHolder.getPlainFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        TextRenderer.drawText(br.economy, col2, row2 + 1, g);

                        // The bowler block advances 67 px, 1 px more than the batter block. The
                        // shadow is placed the same way.
                        this.paintY += 1 + 66;
                        g.drawImage(
                                com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getShadowImage(),
                                (getScreenWidth() - com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getShadowImage().getWidth()) / 2,
                                this.paintY - com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getShadowImage().getHeight() - 2,
                                0);
                    } else {
                        // Collapsed bowler row
                        FontHolder.current = FontHolder.getPlainFont();
                        FontHolder.current.setStyle(Font.STYLE_PLAIN);

                        if (i == this.selectedRow) {
                            FontHolder.current = FontHolder.getBoldFont();
                            FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        } else {
                            FontHolder.current = FontHolder.getPlainFont();
                            FontHolder.current.setStyle(Font.STYLE_PLAIN);
                        }
                        TextRenderer.drawText(br.name,
                                this.leftMargin + 4,
                                this.paintY + 5, g);

                        if (br.wickets.length() > 0) {
                            TextRenderer.drawText(
                                    br.runs + "/" + br.wickets,
                                    (com.rennevan.autumn.main.CricketApp.getInstance()
                                                .mainCanvas.getKeyWidth() << 3) - 10,
                                    this.paintY + 5, g);
                        }
                        this.paintY += 22 + 1;
                        g.drawImage(
                                com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getShadowImage(),
                                (getScreenWidth() - com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getShadowImage().getWidth()) / 2,
                                this.paintY - com.rennevan.autumn.main.CricketApp.getInstance()
                                        .getResources().getShadowImage().getHeight() + 5,
                                0);
                    }

                } else {
                    // Section heading row
                    int rowType = 0;
                    // Non-player rows are marker strings. The row type comes from the first
                    // character for 1, 3, 5 and 6, so those may carry more characters after it.
                    // Any other string, such as "4" or "2", goes whole to Integer.parseInt.
                    String typeStr = this.rows.elementAt(i).toString();

                    if (typeStr.startsWith("1")) rowType = 1;
                    else if (typeStr.startsWith("3")) rowType = 3;
                    else if (typeStr.startsWith("5")) rowType = 5;
                    else if (typeStr.startsWith("6")) rowType = 6;
                    else rowType = Integer.parseInt(typeStr);

                    // iconX centres a group two icon-A widths plus 25 px wide. For example, a 240
                    // px screen and a 20 px icon give (240 - 3 - 65) / 2 = 86.
                    int iconX = (getScreenWidth() - 3
                            - (com.rennevan.autumn.main.CricketApp.getInstance()
                                            .getResources().getIconA().getWidth()
                               + com.rennevan.autumn.main.CricketApp.getInstance()
                                            .getResources().getIconA().getWidth() + 25)) / 2;

                    switch (rowType) {
                        case 1: {
                            FontHolder.current = FontHolder.small();
                            FontHolder.current.setStyle(Font.STYLE_PLAIN);
                            // The rest of the string after "1" is a team code. It is used for the
                            // flag lookup and drawn as text 25 px to the right of the flag, with
                            // icon A 25 px further on. The row advances 27 px.
                            String teamCode = typeStr.substring(1, typeStr.length());
                            Image flagImg = com.rennevan.autumn.main.CricketApp.getInstance()
                                    .getSportsMenu().getIcon(teamCode);
                            if (flagImg != null) {
                                g.drawImage(flagImg, iconX, this.paintY, 0);
                            } else {
                                // Without a sports-menu icon, the team's 20 px column is drawn
                                // straight from the sprite sheet, using the same code-times-20
                                // offset as the tab bar.
                                g.drawRegion(
                                        com.rennevan.autumn.main.CricketApp.getInstance()
                                                .getResources().getSpriteSheet(),
                                        com.rennevan.autumn.main.CricketApp.getInstance()
                                                .getTeamCode(teamCode) * 20, 0, 20,
                                        com.rennevan.autumn.main.CricketApp.getInstance()
                                                .getResources().getSpriteSheet()
                                                .getHeight(),
                                        Sprite.TRANS_NONE, iconX, this.paintY,
                                        0);
                            }
                            TextRenderer.drawText(teamCode,
                                    iconX + 20 + 5, this.paintY + 3, g);
                            g.drawImage(
                                    com.rennevan.autumn.main.CricketApp.getInstance()
                                            .getResources().getIconA(),
                                    iconX + 20 + 5 + 25, this.paintY - 1,
                                    0);
                            this.paintY += 22 + 5;
                            break;
                        }

                        case 5: {
                            // The digits after "5" index tabList, so "51" selects the second tab.
                            // That tab becomes currentTab, and the footer uses it afterwards.
                            String target = typeStr.substring(1, typeStr.length());
                            int tabIdx = Integer.parseInt(target);
                            this.currentTab = (TabData) this.tabList.get(tabIdx);

                            FontHolder.current = FontHolder.header();
                            FontHolder.current.setStyle(Font.STYLE_PLAIN);
                            TextRenderer.drawText("Extras",
                                    this.leftMargin + 4,
                                    this.paintY + 2, g);
                            // The Extras title takes one 22 px row. The four extras values are
                            // then drawn on the line just above the new paintY, at two, four, six
                            // and eight key widths.
                            this.paintY += 22;
                            FontHolder.current = FontHolder.getPlainFont();
                            FontHolder.current.setStyle(Font.STYLE_PLAIN);

                            TextRenderer.drawText(
                                    "W: " + this.currentTab.wides,
                                    com.rennevan.autumn.main.CricketApp.getInstance()
                                            .mainCanvas.getKeyWidth() << 1,
                                    this.paintY - FontHolder.current.getHeight() + 1, g);
                            TextRenderer.drawText(
                                    "NB: " + this.currentTab.noBalls,
                                    com.rennevan.autumn.main.CricketApp.getInstance()
                                            .mainCanvas.getKeyWidth() << 2,
                                    this.paintY - FontHolder.current.getHeight() + 1, g);
                            TextRenderer.drawText(
                                    "LB: " + this.currentTab.legByes,
                                    com.rennevan.autumn.main.CricketApp.getInstance()
                                            .mainCanvas.getKeyWidth() * 6,
                                    this.paintY - FontHolder.current.getHeight() + 1, g);
                            TextRenderer.drawText(
                                    "B: " + this.currentTab.byes,
                                    com.rennevan.autumn.main.CricketApp.getInstance()
                                            .mainCanvas.getKeyWidth() << 3,
                                    this.paintY - FontHolder.current.getHeight() + 1, g);
                            break;
                        }

                        case 3: {
                            FontHolder.current = FontHolder.small();
                            FontHolder.current.setStyle(Font.STYLE_PLAIN);
                            // Same layout as type 1, except icon B replaces icon A and the row
                            // advances 25 px.
                            String teamCode = typeStr.substring(1, typeStr.length());
                            Image flagImg = com.rennevan.autumn.main.CricketApp.getInstance()
                                    .getSportsMenu().getIcon(teamCode);
                            if (flagImg != null) {
                                g.drawImage(flagImg, iconX, this.paintY, 0);
                            } else {
                                g.drawRegion(
                                        com.rennevan.autumn.main.CricketApp.getInstance()
                                                .getResources().getSpriteSheet(),
                                        com.rennevan.autumn.main.CricketApp.getInstance()
                                                .getTeamCode(teamCode) * 20, 0, 20,
                                        com.rennevan.autumn.main.CricketApp.getInstance()
                                                .getResources().getSpriteSheet()
                                                .getHeight(),
                                        Sprite.TRANS_NONE, iconX, this.paintY,
                                        0);
                            }
                            TextRenderer.drawText(teamCode,
                                    iconX + 20 + 5, this.paintY + 3, g);
                            g.drawImage(
                                    com.rennevan.autumn.main.CricketApp.getInstance()
                                            .getResources().getIconB(),
                                    iconX + 20 + 5 + 25, this.paintY,
                                    0);
                            this.paintY += 22 + 3;
                            break;
                        }

                        case 4:
                            FontHolder.current = FontHolder.getBoldFont();
                            FontHolder.current.setStyle(Font.STYLE_PLAIN);
                            // The Bowling heading row also carries the "W/R" column title, aligned
                            // with the bowler runs/wickets figures.
                            TextRenderer.drawText("Bowling",
                                    this.leftMargin + 4,
                                    this.paintY + 8, g);
                            this.paintY += 22;
                            TextRenderer.drawText("W/R",
                                    (com.rennevan.autumn.main.CricketApp.getInstance()
                                            .mainCanvas.getKeyWidth() << 3) - 10,
                                    this.paintY - FontHolder.current.getHeight() - 2, g);
                            break;

                        case 2:
                            FontHolder.current = FontHolder.header();
                            FontHolder.current.setStyle(Font.STYLE_PLAIN);
                            // Column titles for the batting list. "R(B)" lines up with the
                            // runs(balls) figures.
                            TextRenderer.drawText("Name",
                                    this.leftMargin + 5,
                                    this.paintY + 22, g);
                            TextRenderer.drawText("R(B)",
                                    (com.rennevan.autumn.main.CricketApp.getInstance()
                                            .mainCanvas.getKeyWidth() << 3) - 10,
                                    this.paintY + 1, g);
                            this.paintY += 22;
                            break;

                        case 6: {
                            // The digits after "6" choose a tab whose team score and overs are
                            // drawn as a one-line summary, 25 px high.
                            String target = typeStr.substring(1, typeStr.length());
                            int tabIdx = Integer.parseInt(target);
                            this.currentTab = (TabData) this.tabList.get(tabIdx);

                            FontHolder.current = FontHolder.getPlainFont();
                            FontHolder.current.setStyle(Font.STYLE_PLAIN);
                            TextRenderer.drawText(
                                    this.currentTab.teamName + ": "
                                            + this.currentTab.runs + "/" + this.currentTab.wickets,
                                    this.leftMargin + 5,
                                    this.paintY, g);
                            TextRenderer.drawText(
                                    "Ovs:" + this.currentTab.overs,
                                    (com.rennevan.autumn.main.CricketApp.getInstance()
                                            .mainCanvas.getKeyWidth() << 2) + 10,
                                    this.paintY, g);
                            this.paintY += 22 + 3;
                            break;
                        }
                    }
                }
            }

            // The clip is restored to the whole screen so the footer and scroll bar, which lie
            // outside the row area, can be drawn.
            g.setClip(0, 0, getScreenWidth(), getScreenHeight());

            // Fall of wickets
            FontHolder.current = FontHolder.getBoldFont();
            FontHolder.current.setStyle(Font.STYLE_PLAIN);
            // The footer label sits in the bottom 22 px strip, 2 px below its top.
            TextRenderer.drawText("Fall of wickets:",
                    this.leftMargin + 4,
                    getScreenHeight() - 22 + 2, g);

            FontHolder.current = FontHolder.getPlainFont();
            FontHolder.current.setStyle(Font.STYLE_PLAIN);

            // headerDrawn is always true at this point in a render, so the navigator keeps its
            // labels and the flag is reset for the next pass.
            if (!this.headerDrawn) {
                com.rennevan.autumn.main.CricketApp.getInstance().navigator.clear();
            } else {
                this.headerDrawn = false;
            }

            // The fall-of-wickets text comes from currentTab and starts just right of the bold
            // label. Its width is whatever remains of the screen after the label and margins.
            TextItem fowLabel = new TextItem(
                    this.currentTab.fallOfWickets,
                    this.leftMargin + 4 + FontHolder.getBoldFont().stringWidth("Fall of wickets:") + 2,
                    30 + getScreenHeight() - 22 + 4,
                    getScreenWidth() - 10 - FontHolder.getBoldFont().stringWidth("Fall of wickets:") - 4 - this.leftMargin,
                    FontHolder.current.getHeight() + 2,
                    FontHolder.getPlainFont(),
                    0, (byte) 1);
            com.rennevan.autumn.main.CricketApp.getInstance().navigator.add(fowLabel);
            // The navigator is shown only after every label for this frame has been added.
            com.rennevan.autumn.main.CricketApp.getInstance().navigator.show();

            // Draw scroll bar
            if (this.visibleRange.scrollbarVisible) {
                // The scroll bar is drawn only when the Scroller reports one. It sits 4 px from
                // the right edge, starts at contentTop and uses the Scroller's track and thumb
                // measures.
                com.rennevan.autumn.main.CricketApp.getInstance().drawTiledBackground(g,
                        getScreenWidth() - 4,
                        this.contentTop,
                        this.visibleRange.trackHeight,
                        this.visibleRange.thumbLength,
                        this.visibleRange.thumbBottom);
            }

            // Clearing dirty also re-enables key and pointer input.
            this.dirty = false;
        }
        // The same off-screen image is returned every time; on calls where dirty is not set it is
        // simply unchanged.
        return com.rennevan.autumn.main.CricketApp.getInstance()
                .mainCanvas.offscreenImage;
    }

    /**
     * Parses the packed detailed scorecard stream into TabData entries.
     * @param in the server response stream
     */
    public final void onDataReceived(InputStream in) {
        // Parsed tabs collect in a separate list, so the screen keeps its old data until the whole
        // stream has been read.
        ItemList newTabs = new ItemList();

        try {
            StreamReader sr = new StreamReader();
            // tabCount is stored before it is checked. It also divides the tab bar width for
            // pointer taps.
            this.tabCount = sr.readInt(in);

            // A count of zero introduces an error record: an int code, a title and a message. When
            // the code is 22, one more string follows and is stored in the main canvas's linkUrl.
            if (this.tabCount == 0) {
                int errCode = sr.readInt(in);
                String errTitle = sr.readString(in);
                String errMsg = sr.readString(in);
                if (errCode == 22) {
                    com.rennevan.autumn.main.CricketApp.getInstance()
                            .mainCanvas.linkUrl = sr.readString(in);
                }
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .getMenuOptions().showMessage(errCode, errTitle, errMsg, true);
                // On the error path the loader is detached so it cannot switch screens. tabList
                // and rows are left untouched.
                if (this.overlay != null) {
                    this.overlay.active = false;
                    this.overlay = null;
                }
                System.gc();
                Runtime.getRuntime().gc();
                return;
            }

            for (int ti = 0; ti < this.tabCount; ti++) {
                TabData tab = new TabData();
                // Each tab record starts with a team code, then a batter count and that many
                // batter records.
                tab.teamCode = sr.readString(in);

                int batCount = sr.readInt(in);
                for (int bi = 0; bi < batCount; bi++) {
                    BatterRow batter = new BatterRow();
                    batter.name = sr.readString(in);
                    batter.dismissal = sr.readString(in);
                    // These two ints after the dismissal are read only to keep the stream aligned
                    // and are not stored.
                    sr.readInt(in);  // skip unknown
                    sr.readInt(in);  // skip unknown
                    // Numeric batter figures are turned into strings once here, so render can draw
                    // them directly.
                    batter.runs = Integer.toString(sr.readInt(in));
                    batter.balls = Integer.toString(sr.readInt(in));
                    batter.fours = Integer.toString(sr.readInt(in));
                    batter.sixes = Integer.toString(sr.readInt(in));
                    batter.strikeRate = sr.readString(in);
                    tab.batters.addElement(batter);
                }

                // After the batters come four extras strings (wides, no-balls, leg byes, byes) and
                // one discarded string.
                tab.wides = sr.readString(in);
                tab.noBalls = sr.readString(in);
                tab.legByes = sr.readString(in);
                tab.byes = sr.readString(in);
                sr.readString(in); // unused

                // teamName is copied from teamCode; the stream has no separate name field.
                tab.teamName = tab.teamCode;
                tab.runs = sr.readString(in);
                tab.wickets = sr.readString(in);
                tab.overs = sr.readString(in);
                sr.readString(in); // unused

                // Bowler records follow: a name, one discarded int, then seven strings in the
                // order overs, maidens, wickets, runs, no-balls, wides, economy.
                int bowCount = sr.readInt(in);
                for (int wi = 0; wi < bowCount; wi++) {
                    BowlerRow bowler = new BowlerRow();
                    bowler.name = sr.readString(in);
                    sr.readInt(in);
                    bowler.overs = sr.readString(in);
                    bowler.maidens = sr.readString(in);
                    bowler.wickets = sr.readString(in);
                    bowler.runs = sr.readString(in);
                    bowler.noBalls = sr.readString(in);
                    bowler.wides = sr.readString(in);
                    bowler.economy = sr.readString(in);
                    tab.bowlers.addElement(bowler);
                }

                // Fall of wickets is the last field of a tab record.
                tab.fallOfWickets = sr.readString(in);
                newTabs.add(tab);
            }

            // The new list replaces the old one only here, after every tab has parsed. buildRows
            // then flattens the tab at the current selectedTab.
            this.tabList = newTabs;
            buildRows();

            com.rennevan.autumn.main.CricketApp.getInstance()
                    .navigator.clear();
            // dirty makes the next render draw the new data and blocks input until that render
            // finishes.
            this.dirty = true;
            System.gc();
            Runtime.getRuntime().gc();

            // The screen is switched to only while the loader is still active. If Back, cancel or
            // the menu has already detached it, the data is stored but not shown.
            if (this.overlay != null && this.overlay.active) {
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .navigator.clear();
                com.rennevan.autumn.main.CricketApp.getInstance().mainCanvas.setScreen(
                        com.rennevan.autumn.main.CricketApp.getInstance()
                                .getFullScorecardScreen(), 0);
            }

        } catch (Exception e) {
            // Any exception during parsing shows a fixed notice, returns to the previous screen
            // and detaches the loader. The old tabList is kept.
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .getMenuOptions().showMessage(5, "Info",
                            "Full scorecard is not available. Please retry later.",
                            true);
            exitToPreviousScreen();
            if (this.overlay != null) {
                this.overlay.active = false;
                this.overlay = null;
            }
            System.gc();
            Runtime.getRuntime().gc();
        }
    }

    /**
     * Registers the loading task so data arrival and the cancel paths can check or clear it.
     */
    public final void setLoader(ConnectionTask task) {
        this.overlay = task;
    }

    /**
     * Held keys do not auto-repeat; each move needs a fresh press.
     */
    protected final void onKeyRepeated(int keyCode) {
        // no-op
    }

    public final void update() {
        // Soft keys are chosen by the first test that matches. Coming from a scorecard or popup
        // gives only Back. An open options menu gives Select and Cancel. A visible splash outside
        // debug mode gives Cancel. Everything else gets Menu and Back.
        if (returnScreen instanceof ScorecardScreen
                || returnScreen instanceof PopupScreen) {
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .mainCanvas.setSoftKeys(null,
                            com.rennevan.autumn.main.CricketApp.getInstance().backCommand,
                            true);
        } else if (com.rennevan.autumn.main.CricketApp.getInstance().optionsMenuOpen) {
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .mainCanvas.setSoftKeys(
                            com.rennevan.autumn.main.CricketApp.getInstance().selectCommand,
                            com.rennevan.autumn.main.CricketApp.getInstance().cancelCommand,
                            true);
        } else if (com.rennevan.autumn.main.CricketApp.getInstance()
                           .getSplashScreen().visible
                && !com.rennevan.autumn.main.CricketApp.debugMode) {
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .mainCanvas.setSoftKeys(null,
                            com.rennevan.autumn.main.CricketApp.getInstance().cancelCommand,
                            true);
        } else {
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .mainCanvas.setSoftKeys(
                            com.rennevan.autumn.main.CricketApp.getInstance().menuCommand,
                            com.rennevan.autumn.main.CricketApp.getInstance().backCommand,
                            true);
        }
    }

    public final void renderOverlay(Graphics g) {
        // Draws the soft-key menu on top of the rendered screen, highlighting menuIndex, only
        // while the options menu is open.
        if (com.rennevan.autumn.main.CricketApp.getInstance().optionsMenuOpen) {
            com.rennevan.autumn.main.CricketApp.getInstance().drawMenu(
                    g, this.menuTitles, getLeftMargin(), this.menuIndex);
        }
    }

    public final void releaseCallback() {
        // Detaches the loader so a late response does not switch screens.
        if (this.overlay != null) {
            this.overlay.active = false;
            this.overlay = null;
        }
        // If a ScoreScreen is current, it is marked dirty, told to refresh its data and repainted.
        if (com.rennevan.autumn.main.CricketApp.getInstance().mainCanvas
                    .currentScreen instanceof ScoreScreen) {
            com.rennevan.autumn.main.CricketApp.getInstance().mainCanvas
                    .currentScreen.dirty = true;
            ((ScoreScreen) com.rennevan.autumn.main.CricketApp.getInstance().mainCanvas
                    .currentScreen).refreshData();
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .mainCanvas.repaintScreen();
        }
        // Setting lastSyncTime to 0 is the opposite of activateSelected, which sets it to the
        // current time.
        com.rennevan.autumn.main.CricketApp.getInstance().lastSyncTime = 0L;
    }

    // ---- Private helper ----

    /**
     * Executes the selected soft-key menu action.
     */
    private void activateSelected() {
        // Any menu action closes the menu. It also resets the row window and selection, so a
        // return to this screen redraws from the top with a fresh Scroller.
        com.rennevan.autumn.main.CricketApp.debugMode = false;
        com.rennevan.autumn.main.CricketApp.getInstance().optionsMenuOpen = false;
        this.visibleRange = null;
        this.selectedRow = 0;
        if (this.overlay != null) {
            // If a loader is pending, lastSyncTime is set to now before the loader is detached.
            com.rennevan.autumn.main.CricketApp.getInstance().lastSyncTime
                    = System.currentTimeMillis();
            this.overlay.active = false;
            this.overlay = null;
        }

        // Cases follow the order of menuTitles. Each case records this screen as the caller or
        // return screen before sending its request, so the response can come back here.
        switch (this.menuIndex) {
            case 0: // Highlights
                if (com.rennevan.autumn.main.CricketApp.getInstance()
                            .navigator != null) {
                    com.rennevan.autumn.main.CricketApp.getInstance()
                            .navigator.clear();
                }
                // The stats screen is given both the return screen and the match id before
                // highlights are requested with a final argument of 1.
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .getStatsScreen().returnScreen = this;
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .getStatsScreen().matchId = this.matchId;
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .navigator.clear();
                ServerRequests.fetchMatchHighlights(
                        com.rennevan.autumn.main.CricketApp.getInstance()
                                .getStatsScreen(),
                        this.matchId, 1);
                break;
            case 1: // Match Info
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .getCommentScreen().returnScreen = this;
                // returnMode is set to 1 alongside the comment screen's return screen before the
                // full scorecard request is sent.
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .returnMode = 1;
                ServerRequests.fetchRecentFullScoreCard(
                        com.rennevan.autumn.main.CricketApp.getInstance()
                                .getCommentScreen(), this.matchId);
                break;
            case 2: // Match Pulse
                // Match Pulse only records the return screen on the API client and sends the match
                // id.
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .getApiClient().returnScreen = this;
                ServerRequests.fetchMatchPulse(
                        com.rennevan.autumn.main.CricketApp.getInstance()
                                .getApiClient(),
                        this.matchId);
                break;
            case 3: // Comments
                if (com.rennevan.autumn.main.CricketApp.getInstance()
                            .navigator != null) {
                    com.rennevan.autumn.main.CricketApp.getInstance()
                            .navigator.clear();
                }
                // Comments also set the app's step and selectedIndex and give the comment screen
                // the match id and page type 2. The request then asks for the first page of that
                // screen's page size.
                com.rennevan.autumn.main.CricketApp.getInstance().step = 2;
                com.rennevan.autumn.main.CricketApp.getInstance().selectedIndex
                        = this.matchId;
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .getUserCommentScreen().matchId = this.matchId;
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .getUserCommentScreen().pageType = 2;
                com.rennevan.autumn.main.CricketApp.getInstance()
                        .getUserCommentScreen().returnScreen = this;
                ServerRequests.fetchComments(
                        com.rennevan.autumn.main.CricketApp.getInstance()
                                .getUserCommentScreen(),
                        this.matchId, 2, null, "-1",
                        com.rennevan.autumn.main.CricketApp.getInstance()
                                .getUserCommentScreen().getPageSize());
                break;
        }
    }

    /**
     * Navigates back to the appropriate previous screen.
     */
    private static void exitToPreviousScreen() {
        // Dispatches on the type of returnScreen. The LiveScoreScreen test comes first, so a
        // screen matching both it and ScorecardScreen takes that branch. Screens reached from a
        // list are redrawn, their data or pending request cleared so they reload. Nothing happens for
        // any other returnScreen.
        if (returnScreen instanceof LiveScoreScreen) {
            // Coming from a live score screen, the scorecard screen is marked dirty and its
            // pending request cleared, but the screen shown is the app's currentScreen.
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .getScorecardScreen().dirty = true;
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .getScorecardScreen().clearPending();
            com.rennevan.autumn.main.CricketApp.getInstance().mainCanvas.setScreen(
                    com.rennevan.autumn.main.CricketApp.getInstance().currentScreen, 0);
        } else if (returnScreen instanceof ScorecardScreen) {
            // Coming from a scorecard, the pending request is cleared, a new live-score request is
            // sent for MatchContext.matchId, and the scorecard screen is shown.
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .getScorecardScreen().dirty = true;
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .getScorecardScreen().clearPending();
            // Reopens the scorecard with a fresh live-score request for the current match.
            ServerRequests.fetchLiveScoreCard(
                    com.rennevan.autumn.main.CricketApp.getInstance()
                            .getScorecardScreen(),
                    MatchContext.matchId, 3000L);
            com.rennevan.autumn.main.CricketApp.getInstance().mainCanvas.setScreen(
                    com.rennevan.autumn.main.CricketApp.getInstance()
                            .getScorecardScreen(), 0);
        } else if (returnScreen instanceof ScoreScreen) {
            // A score screen has its items dropped and scroll reset to 0, so it rebuilds its list
            // from the start.
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .getScoreScreen().items = null;
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .getScoreScreen().scrollIndex = 0;
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .getScoreScreen().dirty = true;
            com.rennevan.autumn.main.CricketApp.getInstance().mainCanvas.setScreen(
                    com.rennevan.autumn.main.CricketApp.getInstance().getScoreScreen(), 0);
        } else if (returnScreen instanceof ResultScreen) {
            // A result screen leads back to the team screen, whose items are dropped so they
            // reload.
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .getTeamScreen().dirty = true;
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .getTeamScreen().items = null;
            com.rennevan.autumn.main.CricketApp.getInstance().mainCanvas.setScreen(
                    com.rennevan.autumn.main.CricketApp.getInstance().getTeamScreen(), 0);
        } else if (returnScreen instanceof PopupScreen) {
            // A popup leads to the game screen. The navigator is cleared and commentary is
            // requested for MatchContext.matchId before the screen is shown.
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .getGameScreen().dirty = true;
            com.rennevan.autumn.main.CricketApp.getInstance()
                    .navigator.clear();
            ServerRequests.fetchCommentary(
                    com.rennevan.autumn.main.CricketApp.getInstance().getGameScreen(),
                    MatchContext.matchId, 3000);
            com.rennevan.autumn.main.CricketApp.getInstance().mainCanvas.setScreen(
                    com.rennevan.autumn.main.CricketApp.getInstance()
                            .getGameScreen(), 0);
        }
    }

    // ---- Touch / Pointer events ----

    protected final void onPointerReleased(int px, int py) {
        // Taps are ignored while the main menu is open or a repaint is pending, as with keys.
        if (com.rennevan.autumn.main.CricketApp.getInstance()
                    .mainCanvas.menuOpen || this.dirty) {
            return;
        }

        if (com.rennevan.autumn.main.CricketApp.getInstance().optionsMenuOpen) {
            // Any tap at or above the list's bottom edge, or right of the widest item plus 10 px,
            // closes the menu.
            if (py <= com.rennevan.autumn.main.CricketApp.getInstance().getListBottom()
                    || px >= com.rennevan.autumn.main.CricketApp.getInstance()
                               .getMaxItemWidth() + 10) {
                com.rennevan.autumn.main.CricketApp.getInstance().optionsMenuOpen = false;
            } else {
                // The tap's offset below the list bottom is converted to a menu entry index.
                int tapIx = GameCanvas.computeItemIndex(px,
                        py - com.rennevan.autumn.main.CricketApp.getInstance()
                                .getListBottom(),
                        com.rennevan.autumn.main.CricketApp.getInstance().getMaxItemWidth(),
                        com.rennevan.autumn.main.CricketApp.getInstance().getListHeight(),
                        com.rennevan.autumn.main.CricketApp.getInstance().getListWidth(),
                        com.rennevan.autumn.main.CricketApp.getInstance().getListWidth(),
                        this.menuIndex, true);
                // Tapping the entry that is already highlighted runs it, so choosing an entry
                // takes two taps. An index past the last entry is ignored.
                if (this.menuIndex == tapIx) {
                    activateSelected();
                    return;
                }
                if (tapIx >= this.menuTitles.length) {
                    return;
                }
                // A tap on another entry only moves the highlight; the repaint below shows it.
                this.menuIndex = tapIx;
            }
            this.dirty = true;
            getCanvas().repaintScreen();
        } else {
            // Tab index under the tapped x position
            int tabTap = (this.tabBar.totalWidth + px - 5)
                    / (this.tabBar.totalWidth / this.tabCount) % this.tabCount;
            if (com.rennevan.autumn.main.CricketApp.getInstance()
                        .mainCanvas.menuOpen || this.dirty) {
                // nothing to do
            } else if (py > this.contentTop - 25) {
                // The band from 25 px above contentTop to 9 px below it counts as the tab strip.
                if (py < this.contentTop + 22 - 13) {
                    // tappedTab only decides the direction. The loops then step the tab bar one
                    // tab at a time until it reaches tabTap. For example, going from tab 0 to
                    // tabTap 2 takes two selectNext calls.
                    int tappedTab = px / TabBar.getTabWidth();
                    if (tappedTab > this.tabBar.getSelectedIndex()) {
                        for (int i = this.tabBar.getSelectedIndex();
                                i < tabTap; i++) {
                            this.detailsOpen = false;
                            this.tabBar.selectNext();
                            // selectedTab follows each step but stops at the last tab, so the tab
                            // bar and selectedTab can differ only if the bar itself goes further.
                            if (this.selectedTab < this.tabList.size() - 1) {
                                this.selectedTab++;
                                this.rows = null;
                            }
                        }
                        this.selectedRow = 0;
                        this.visibleRange = null;
                        this.dirty = true;
                        getCanvas().repaintScreen();
                    } else {
                        for (int i = this.tabBar.getSelectedIndex();
                                i > tabTap; i--) {
                            this.detailsOpen = false;
                            this.tabBar.selectPrevious();
                            if (this.selectedTab > 0) {
                                this.selectedTab--;
                                this.rows = null;
                            }
                        }
                        this.selectedRow = 0;
                        this.visibleRange = null;
                        this.dirty = true;
                        getCanvas().repaintScreen();
                    }
                    // A tab tap does not reach the rows: their window is rebuilt on the next paint.
                    this.scrollPixels = 0;
                    return;
                }

                // Row area
                py -= this.contentTop;
                if (py >= 0 && py
                        <= getScreenHeight() - 22 - this.contentTop - 5) {
                    if (this.detailsOpen && py > this.selectedRow * 22) {
                        py -= 22; // adjust for expanded part
                    }

                    // While a row is expanded, any tap in the row area only collapses it and
                    // clears the lift.
                    if (this.detailsOpen) {
                        this.detailsOpen = false;
                        this.scrollPixels = 0;
                        this.dirty = true;
                        getCanvas().repaintScreen();
                    } else {
                        // computeItemIndex returns a slot in the window, using 22 px per row.
                        int tappedIdx = GameCanvas.computeItemIndex(
                                px, py,
                                getScreenWidth(),
                                getScreenHeight() - this.contentTop - 22,
                                22,
                                22,
                                this.selectedRow, true);
                        // computeItemIndex gives a slot within the window. Adding firstVisible turns it
                        // into a row index.
                        int newRow = this.visibleRange.firstVisible + tappedIdx;

                        // Tapping the selected row again expands it, unless it is empty, applying
                        // the same bottom-of-window lift as FIRE.
                        if (this.selectedRow == newRow) {
                            if (!this.rowEmpty) {
                                if (this.detailsOpen) {
                                    this.detailsOpen = false;
                                } else {
                                    this.detailsOpen = true;
                                    if (this.selectedRow >= this.visibleRange.lastVisible - 2) {
                                        this.scrollPixels = -(22 * (3 - (this.visibleRange.lastVisible - this.selectedRow)));
                                    }
                                }
                                this.dirty = true;
                                getCanvas().repaintScreen();
                            }
                        } else if (newRow < this.visibleRange.lastVisible) {
                            // Moving down onto a marker lands on the first bowler. With markers at
                            // 11 and 12, tapping 11 adds 2 and tapping 12 adds 1, both giving 13.
                            if (newRow > this.selectedRow) {
                                this.selectedRow = newRow;
                                this.detailsOpen = false;
                                if (this.rows.elementAt(this.selectedRow).toString()
                                            .startsWith("5")) {
                                    this.selectedRow += 2;
                                } else if (this.rows.elementAt(this.selectedRow).toString()
                                                   .startsWith("4")) {
                                    this.selectedRow++;
                                }
                                // If the step past a marker leaves the window, it scrolls down
                                // until the selection is visible again.
                                while (this.selectedRow >= this.visibleRange.lastVisible) {
                                    this.visibleRange.scrollDown();
                                }
                                this.dirty = true;
                                getCanvas().repaintScreen();
                            } else if (newRow < this.selectedRow) {
                                // Moving up onto a marker lands on the last batter. With markers
                                // at 11 and 12, tapping 12 subtracts 2 and tapping 11 subtracts 1,
                                // both giving 10.
                                this.selectedRow = newRow;
                                this.detailsOpen = false;
                                if (this.rows.elementAt(this.selectedRow).toString()
                                            .startsWith("4")) {
                                    this.selectedRow -= 2;
                                } else if (this.rows.elementAt(this.selectedRow).toString()
                                                   .startsWith("5")) {
                                    this.selectedRow--;
                                }
                                while (this.selectedRow < this.visibleRange.firstVisible) {
                                    this.visibleRange.scrollUp();
                                }
                                this.dirty = true;
                                getCanvas().repaintScreen();
                            }
                        }
                    }
                }
            }
        }
    }

    protected final void onDrag(int py, int lastPy) {
        // Drags are ignored while the options menu is open or when the finger is within the header
        // and tab strip, at or above contentTop + 31.
        if (com.rennevan.autumn.main.CricketApp.getInstance().optionsMenuOpen
                || py <= this.contentTop + 30 + 1) {
            return;
        }
        // Each drag event scrolls by one row. Moving the finger down reveals earlier rows and
        // moving it up reveals later ones. The selected row does not change.
        if (lastPy < py) {
            if (!com.rennevan.autumn.main.CricketApp.getInstance().optionsMenuOpen
                    && this.visibleRange != null
                    && this.visibleRange.firstVisible > 0) {
                this.visibleRange.scrollUp();
                this.dirty = true;
                getCanvas().repaintScreen();
            }
        } else if (lastPy > py
                && !com.rennevan.autumn.main.CricketApp.getInstance().optionsMenuOpen
                && this.visibleRange != null
                && this.visibleRange.lastVisible < this.visibleRange.itemCount) {
            this.visibleRange.scrollDown();
            this.dirty = true;
            getCanvas().repaintScreen();
        }
    }
}
