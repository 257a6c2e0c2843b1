/*
 * Shows the live scorecard for one match. onDataReceived parses a typed binary reply into a
 * MatchData, and render paints it into the main canvas offscreen image. Key, command and pointer
 * handlers scroll the card, drive an options menu with two nested submenus, and launch other
 * screens or server requests. The dirty flag gates drawing: handlers set it before asking for a
 * repaint, and render draws only while it is set and clears it afterwards. A pending request is
 * held in loadingTask, which is deactivated and dropped before most new requests or screen
 * switches. Shared flags on the application singleton, such as optionsMenuOpen and debugMode,
 * steer both input handling and what happens after a reply is parsed.
 */
package unnamed;

import com.rennevan.autumn.main.CricketApp;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen state falls into three groups: the scroll fields measured by render, the parsed
 * scoreData, and the options menu tree built once in the constructor and reused.
 */
public final class ScorecardScreen extends BaseScreen implements AdCapableScreen {

    /**
     * Starts 30 pixels above the main canvas height; the constructor raises it to the screen
     * height when that is larger.
     */
    private int menuY = CricketApp.getInstance().mainCanvas.getHeight() - 30;
    /**
     * Cleared when a menu entry is activated and when the back command leaves the screen.
     */
    public Scroller activeItem = null;
    /**
     * Copied from scoreData on every render and handed to the filter screen by the third menu
     * entry, so it holds whatever the last drawn reply carried.
     */
    public String currentBowler = null;
    public String currentBowlerInfo = null;
    /**
     * Static, so the text outlives a single screen instance; setHeaderText ignores null, so only
     * the back command resets it.
     */
    private static String headerText = null;
    /**
     * Refreshed from the length of scoreData.balls at each render before the ball row is laid out.
     */
    private int recentBallCount = 0;
    /**
     * The constructor replaces this array before the menu is built, so these labels never reach
     * the menu; the replacement's length bounds selection in onKey and onPointerReleased.
     */
    private String[] menuItems = {
        "Refresh", 
        "Full Scorecard",
        "Squads",
        "Graphs", 
        "Commentary View",
        "Match Info",
        "Match Highlights",
        "Send Match Status",
        "Comments",
        "Refresh Settings",
        "Home"
    };
    /**
     * The request in flight for this screen, set through setLoader; each release path sets its
     * active flag to false before dropping the reference.
     */
    public ConnectionTask loadingTask = null;
    /**
     * Set false whenever another screen takes over and true when this screen handles a command
     * that keeps it in front.
     */
    public boolean active = true;
    /**
     * Starts true and is only ever set true; the ok command goes back to the live matches list
     * when it is false.
     */
    private boolean dataLoaded = true;
    /**
     * Null until the first type-1 reply is parsed; render and the commentary menu entry read its
     * fields without null checks, so a reply must be loaded before either runs.
     */
    private MatchData scoreData = null;
    /**
     * Horizontal step between the four stat columns; see the constructor for how the step and the
     * first column are derived from the canvas width.
     */
    private int columnWidth = 0;
    private int columnStart = 0;
    private TextRenderer menu;
    /**
     * Built from the last field of a type-1 reply and drawn under the bowling table when not null.
     */
    private String commentsLabel = null;
    /**
     * Only reset to zero by resetScroll.
     */
    private int lastIndex = 0;
    /**
     * Total content height in text lines, measured by the first render after a reset; DOWN never
     * moves scrollRow past it.
     */
    private int maxScrollRows = 0;
    /**
     * Current scroll position in lines; the top of the drawing sits lineHeight times
     * (visibleStartRow minus scrollRow) above the 5-pixel margin.
     */
    private int scrollRow = 0;
    /**
     * Lines that fit on the screen; scrollRow starts here, so the first render after a reset draws
     * unshifted and UP never scrolls above this value.
     */
    private int visibleStartRow = 0;
    /**
     * Lines of content beyond one screen; UP and DOWN scroll only while this is positive, so a
     * card that fits the screen does not move.
     */
    private int scrollSpan = 0;
    /**
     * Regular font height, fixed at construction; it is both the scroll step in pixels and the
     * divisor that turns drawn height into lines.
     */
    private int lineHeight = FontHolder.getRegularFont().getHeight();

    /**
     * A null argument leaves the previous header in place instead of clearing it.
     */
    public static void setHeaderText(String text) {
        if (text != null) {
            headerText = text;
        }
    }

    /**
     * Builds the fixed layout and the options menu once; data arrives later through
     * onDataReceived.
     */
    public ScorecardScreen() {
        this.title = "Current Score card";
        // On screens taller than the canvas height used above, the menu line moves down to the
        // bottom of the screen.
        if (getScreenHeight() > this.menuY) {
            this.menuY = getScreenHeight();
        }

        // Canvases taller than 220 pixels get a wider indent and tighter columns. Example with
        // width 240 and key width 10: width is (240 minus 40) / 4 minus 11 = 39 and start is 50
        // plus 24 = 74, so headings land at x = 69, 113, 152 and 191.
        if (GameCanvas.getInstance().getHeight() > 220) {
            this.columnWidth = (GameCanvas.getInstance().getWidth() - (GameCanvas.getInstance().getKeyWidth() << 2)) / 4 - 11;
            this.columnStart = GameCanvas.getInstance().getKeyWidth() * 5 + 24;
        } else {
            this.columnWidth = (GameCanvas.getInstance().getWidth() - (GameCanvas.getInstance().getKeyWidth() << 2)) / 4 - 6;
            this.columnStart = GameCanvas.getInstance().getKeyWidth() * 5 + 4;
        }

        // Positions in this array are the cases of the switch in activateMenuItem, from Refresh at
        // 0 to Home at 10; reordering labels without updating that switch sends entries to the
        // wrong screens.
        menuItems = new String[] {
            "Refresh",
            "Full Scorecard",
            "Squads",
            "Graphs",
            "Commentary View",
            "Info",
            "Send Match Status",
            "Comments",
            "Match Pulse",
            "My Preferrences",
            "Home"
        };
        // Each item is given i plus 1 for both numeric arguments, so ids run from 1 to 11 in
        // display order.
        ItemList items = new ItemList();

        for (int i = 0; i < menuItems.length; ++i) {
            MenuItem item;
            // Refresh and Info become parents of two-entry submenus; activateMenuItem picks
            // between the entries by comparing these exact labels, so the strings must stay in
            // step.
            if (menuItems[i].equals("Refresh")) {
                // Submenus and the main menu share the same height, 29 pixels less than the app's
                // screen height.
                TextRenderer submenu = new TextRenderer(CricketApp.screenHeight - 27 - 2);
                ItemList subItems = new ItemList();
                subItems.add(new MenuItem("Refresh Screen", 1, 1, false));
                subItems.add(new MenuItem("Refresh Settings", 2, 2, false));
                submenu.setItems(subItems);
                // The true flag goes with an attached submenu; leaf items below pass false and no
                // submenu.
                item = new MenuItem(menuItems[i], i + 1, i + 1, true, submenu);
            } else if (menuItems[i].equals("Info")) {
                TextRenderer submenu = new TextRenderer(CricketApp.screenHeight - 27 - 2);
                ItemList subItems = new ItemList();
                subItems.add(new MenuItem("Match Info", 1, 1, false));
                subItems.add(new MenuItem("Match Highlights", 2, 2, false));
                submenu.setItems(subItems);
                item = new MenuItem(menuItems[i], i + 1, i + 1, true, submenu);
            } else {
                item = new MenuItem(menuItems[i], i + 1, i + 1, false);
            }
            items.add(item);
        }

        // The main menu gets the same height as the submenus and holds the eleven items in array
        // order.
        menu = new TextRenderer(CricketApp.screenHeight - 27 - 2);
        menu.setItems(items);
    }

    /**
     * Handles keys in three layers: the canvas menu takes every key when open, the options menu
     * takes the arrows and fire when open, and otherwise arrows scroll the card.
     */
    protected final void onKey(int keyCode) {
        // While the canvas menu is open, keys go only to the menu options and the method returns,
        // so even the star key is swallowed.
        if (CricketApp.getInstance().mainCanvas.menuOpen) {
            CricketApp.getInstance().getMenuOptions().handleKey(keyCode);
            getCanvas().repaintScreen();
            return;
        }
        // Keys are also dropped while the splash screen shows or a repaint is still pending, so a
        // press between a change and its render has no effect.
        if (CricketApp.getInstance().mainCanvas.menuOpen || CricketApp.getInstance().getSplashScreen().visible || dirty) {
            return;
        }

        // With the menu closed, up and down scroll the scorecard, and fire refetches it at once.
        switch (getCanvas().getGameAction(keyCode)) {
            // With the options menu closed, UP scrolls back one line but not above
            // visibleStartRow, the position the first render after a reset chose.
            case Canvas.UP:
                if (!CricketApp.getInstance().optionsMenuOpen) {
                    if (scrollSpan > 0 && this.scrollRow > visibleStartRow) {
                        this.scrollRow--;
                        dirty = true;
                        CricketApp.getInstance().mainCanvas.repaintScreen();
                    }
                    break;
                }
                // Inside the options menu, an expanded submenu consumes UP until its first entry
                // is reached; after that, and for collapsed or leaf items, the main selection
                // moves up.
                if (menu.getSelectedItem().hasSubmenu() && menu.getSelectedItem().getSubmenu().isExpanded() && menu.getSelectedItem().getSubmenu().selectedIndex > 0) {
                    TextRenderer submenu = menu.getSelectedItem().getSubmenu();
                    submenu.selectedIndex--;
                    dirty = true;
                    getCanvas().repaintScreen();
                } else if (menu.selectedIndex > 0) {
                    menu.selectedIndex--;
                    dirty = true;
                    getCanvas().repaintScreen();
                }
                break;
            // DOWN mirrors UP: in the options menu an expanded submenu is walked first, then the
            // main list, and on the last main item nothing moves.
            case Canvas.DOWN:
                if (CricketApp.getInstance().optionsMenuOpen) {
                    if (menu.selectedIndex < menuItems.length - 1) {
                        if (menu.getSelectedItem().hasSubmenu() && menu.getSelectedItem().getSubmenu().isExpanded() && menu.getSelectedItem().getSubmenu().selectedIndex < menu.getSelectedItem().getSubmenu().getItemCount() - 1) {
                            TextRenderer submenu = menu.getSelectedItem().getSubmenu();
                            submenu.selectedIndex++;
                            dirty = true;
                            getCanvas().repaintScreen();
                        } else if (menu.selectedIndex < menu.getItemCount() - 1) {
                            menu.selectedIndex++;
                            dirty = true;
                            getCanvas().repaintScreen();
                        }
                    }
                } else if (scrollSpan > 0 && this.scrollRow < maxScrollRows) {
                    this.scrollRow++;
                    dirty = true;
                    CricketApp.getInstance().mainCanvas.repaintScreen();
                }
                break;
            // LEFT collapses the selected item's submenu, if it has one; the repaint request is
            // made for leaf items as well.
            case Canvas.LEFT:
                if (CricketApp.getInstance().optionsMenuOpen) {
                    if (menu.getSelectedItem().hasSubmenu()) {
                        TextRenderer submenu = menu.getSelectedItem().getSubmenu();
                        submenu.setExpanded(false);
                    }
                    dirty = true;
                    getCanvas().repaintScreen();
                } 
                break;
            // RIGHT expands the selected item's submenu; this is the keyboard route to the nested
            // entries besides pressing fire.
            case Canvas.RIGHT:
                if (CricketApp.getInstance().optionsMenuOpen) {
                    if (menu.getSelectedItem().hasSubmenu()) {
                        TextRenderer submenu = menu.getSelectedItem().getSubmenu();
                        submenu.setExpanded(true);
                    }
                    dirty = true;
                    getCanvas().repaintScreen();
                }
                break;
            // Fire outside the menu discards the current scroll metrics and any pending request,
            // then asks the server for a fresh scorecard with no delay.
            case Canvas.FIRE:
                if (CricketApp.getInstance().optionsMenuOpen) {
                    activateMenuItem();
                } else {
                    this.resetScroll();
                    CricketApp.debugMode = false;
                    clearPending();
                    ServerRequests.fetchLiveScoreCard(this, MatchContext.matchId, 0L);
                }
                break;
            default:
                break;
        }
        // The star key also opens the prompt screen, after any game action it maps to.
        if (keyCode == Canvas.KEY_STAR) {
            // The pending request is dropped before leaving, and the prompt screen records this
            // screen so it can return here.
            clearPending();
            CricketApp.getInstance().getPromptScreen().returnScreen = this;
            CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getPromptScreen(), 0);
        }
    }

    /**
     * Paints the card top to bottom: score line with overs, rate bar, header band, recent balls,
     * batting table, bowling table and comments label. Text that may need wrapping is handed to
     * the app navigator as TextItems instead of being drawn directly. When dirty is false nothing
     * is drawn and the existing offscreen image is returned as is.
     */
    protected final Image render(Graphics g) {
        if (!dirty) {
            return CricketApp.getInstance().mainCanvas.offscreenImage;
        }

        CricketApp.fillBackground(g);
        // Top of the content, shifted up by one line per step of scrolling. Example with
        // lineHeight 15: at scrollRow equal to visibleStartRow this is 5; three DOWN presses later
        // it is 15 times minus 3 plus 5, giving -40.
        int y0 = lineHeight
                * (visibleStartRow - scrollRow)
                + 5;

        Resources resources = CricketApp.getInstance().getResources();
        (FontHolder.current = FontHolder.getBoldFont()).setStyle(Font.STYLE_PLAIN);
        TextItem textItem = null;
        // Navigator items are rebuilt on every paint, so the list is emptied first.
        CricketApp.getInstance().navigator.clear();
        // The score line is added only while the top of the card is still on screen. TextItem y
        // positions in this method add 30 to the drawing y, unlike the direct drawText calls.
        if (y0 > 0) {

            // For match type 0 the score line stops short of the overs text drawn at the right
            // edge; other types use the width minus 8.
            if (MatchContext.matchType == 0) {
                textItem = new TextItem(scoreData.battingLine, getLeftMargin() + 5, y0 + 30,
                        this.getScreenWidth() - FontHolder.current.stringWidth(scoreData.overs) - 13, y0 + FontHolder.current.getHeight() + 2, FontHolder.getBoldFont(), 0, (byte) 1);
            } else {
                textItem = new TextItem(scoreData.battingLine, getLeftMargin() + 5, y0 + 30,
                        this.getScreenWidth() - 8, y0 + FontHolder.current.getHeight() + 2, FontHolder.getBoldFont(), 0, (byte) 1);
            }
            CricketApp.getInstance().navigator.add(textItem);
        }
        // Overs are drawn only for match type 0, right-aligned 5 pixels from the edge.
        if (MatchContext.matchType == 0) {
            TextRenderer.drawText(scoreData.overs, this.getScreenWidth() - FontHolder.current.stringWidth(scoreData.overs) - 5, y0, g);
        }
        y0 += FontHolder.current.getHeight();
        (FontHolder.current = FontHolder.getRegularFont()).setStyle(Font.STYLE_BOLD);
        g.setColor(3889560);
        g.fillRect(0, y0, this.getScreenWidth(), 28);
        // For match type 1 with a non-empty bowling score the bar shows the bowling team line;
        // otherwise it shows the run rate string built during parsing.
        if (MatchContext.matchType == 1 && scoreData.bowlingScore != null && !scoreData.bowlingScore.equals("")) {
            TextRenderer.drawText(scoreData.bowlingLine, 10, y0 + (resources.getTopBar().getHeight() - FontHolder.current.getHeight()) / 2, g);
        } else {
            TextRenderer.drawText(scoreData.runRate, 10, y0 + (resources.getTopBar().getHeight() - FontHolder.current.getHeight()) / 2, g);
        }
        // requiredRate is null whenever parsing discarded it, so the right side of the bar stays
        // empty in those cases.
        if (scoreData.requiredRate != null) {
            TextRenderer.drawText(scoreData.requiredRate, this.getScreenWidth() - FontHolder.current.stringWidth(scoreData.requiredRate) - 5, y0 + (resources.getTopBar().getHeight() - FontHolder.current.getHeight()) / 2, g);
        }
        // The bar is filled 28 pixels tall, but the next section starts after the top bar image
        // height.
        y0 += resources.getTopBar().getHeight();
        FontHolder.current.setStyle(Font.STYLE_PLAIN);
        // The header band, like the score line, is laid out only while y0 is positive.
        if (y0 > 0) {
            g.setColor(15396341);
            g.fillRect(0, y0, this.getScreenWidth(), 25);
            textItem = new TextItem(headerText, getLeftMargin() + 5, y0 + 30 +((25- FontHolder.current.getHeight())/2), this.getScreenWidth() - 11, y0 + FontHolder.current.getHeight() + 2, FontHolder.getRegularFont(), 0, (byte) 1);
            CricketApp.getInstance().navigator.add(textItem);
            // Advancing by 22 instead of 25 lets the shadow image overlap the last 3 pixels of the
            // band.
            y0 = y0 + 25 - 3;
            g.drawImage(resources.getShadowImage(), (this.getScreenWidth() - resources.getShadowImage().getWidth()) / 2, y0, 0);
            y0 += resources.getShadowImage().getHeight();
        }
        int centerY = 0;
        (FontHolder.current = FontHolder.getSmallFont()).setStyle(Font.STYLE_PLAIN);
        // The ball row is drawn only when the reply carried balls and the row is still on screen,
        // but y0 advances by the row height either way, so later sections keep their places.
        recentBallCount = scoreData.balls.length;
        if (recentBallCount > 0 && y0 > 0) {
            g.setColor(3889560);
            g.fillRect(0, y0, this.getScreenWidth(), 34);
            // The ball image is loaded on first use and kept in the resources object for later
            // paints.
            if (resources.ballImage == null) {
                resources.ballImage = TextRenderer.loadImage(CricketApp.getInstance().pathSeparator + "wball.png");
            }
            Image ballImg = resources.ballImage;
            centerY = (resources.getBallRow().getHeight() - FontHolder.current.getHeight()) / 2;
            // Centres the row with a 5-pixel gap after each ball. Example: width 240, ball width
            // 20 and 6 balls give (240 minus 150) / 2 = 45, then x steps by 25.
            int ballX = (this.getScreenWidth() - (ballImg.getWidth() + 5) * recentBallCount) / 2;

            for (int b = 0; b < recentBallCount; ++b) {
                g.drawImage(ballImg, ballX, y0 + ((resources.getBallRow().getHeight() - ballImg.getHeight()) / 2), 0);

                // Labels longer than one character go to the navigator clipped to the ball width
                // minus 4; single characters are centred on the ball and drawn directly.
                if (scoreData.balls[b].length() > 1) {
                    textItem = new TextItem(scoreData.balls[b], ballX + 2, y0 + 30 + centerY, ballImg.getWidth() - 4, FontHolder.current.getHeight() + 2, FontHolder.current, 0, (byte) 1);
                    CricketApp.getInstance().navigator.add(textItem);
                } else {
                    TextRenderer.drawText(scoreData.balls[b], ballX + (ballImg.getWidth() - FontHolder.current.stringWidth(scoreData.balls[b])) / 2, y0 + centerY + 1, g);
                }
                ballX = ballX + ballImg.getWidth() + 5;

            }

        }
        y0 += resources.getBallRow().getHeight();
        g.drawImage(resources.getShadowImage(), (this.getScreenWidth() - resources.getShadowImage().getWidth()) / 2, y0, 0);
        y0 = y0 + resources.getShadowImage().getHeight() - 1;
        // textItem stays null only when none of the three on-screen checks passed, and then the
        // navigator is not shown.
        if (textItem != null) {
            CricketApp.getInstance().navigator.show();
        }
        (FontHolder.current = FontHolder.getBoldFont()).setStyle(Font.STYLE_BOLD);
        g.setColor(3889560);
        g.fillRect(0, y0 - 1, this.getScreenWidth(), 25);
        Image battingImage;
        // The team icon comes from the sports menu when it has one; otherwise the team code
        // indexes a 20-pixel-wide column of the sprite sheet, and a result of 26 falls back to the
        // generic team icon placed before the code.
        if ((battingImage = CricketApp.getInstance().getSportsMenu().getIcon(scoreData.battingTeamCode)) != null) {
            g.drawImage(battingImage, 5, y0 + 4, 0);
            TextRenderer.drawText(scoreData.battingTeamCode, 30, y0 + 4, g);
            g.drawImage(resources.getTeamIcon(), 25 + FontHolder.current.stringWidth(scoreData.battingTeamCode) + 11, y0 + 2, 0);
        } else {
            int teamIndex;
            if ((teamIndex = CricketApp.getInstance().getTeamCode(scoreData.battingTeamCode)) != 26) {
                g.drawRegion(resources.getSpriteSheet(), CricketApp.getInstance().getTeamCode(scoreData.battingTeamCode) * 20, 0,
                        20, resources.getSpriteSheet().getHeight(), 0, 5, y0 + 4, 0);
                TextRenderer.drawText(scoreData.battingTeamCode, 30, y0 + 4, g);
                g.drawImage(resources.getTeamIcon(), 25 + FontHolder.current.stringWidth(scoreData.battingTeamCode) + 11, y0 + 2, 0);
            } else {
                g.drawImage(resources.getTeamIcon(), 3, y0 + 3, 0);
                TextRenderer.drawText(scoreData.battingTeamCode, 3 + resources.getTeamIcon().getWidth() + 2, y0 + 4, g);
            }

        }

        // After the team row, the S, B, 4s and 6s headings are drawn one small-font line above y0,
        // aligned with the stat columns.
        y0 += FontHolder.current.getHeight();
        (FontHolder.current = FontHolder.getSmallFont()).setStyle(Font.STYLE_BOLD);
        TextRenderer.drawText("S", columnStart - 5, y0 - FontHolder.current.getHeight(), g);
        TextRenderer.drawText("B", columnStart + columnWidth, y0 - FontHolder.current.getHeight(), g);
        TextRenderer.drawText("4s", columnStart + (columnWidth << 1), y0 - FontHolder.current.getHeight(), g);
        TextRenderer.drawText("6s", columnStart + (columnWidth * 3), y0 - FontHolder.current.getHeight(), g);
        y0 += FontHolder.current.getHeight() - 3;

        (FontHolder.current = FontHolder.getRegularFont()).setStyle(Font.STYLE_PLAIN);
        // Vertical offset that centres the regular font in the 18-pixel row fill.
        centerY = (18 - FontHolder.current.getHeight()) / 2;

        // Each batter row is 18 pixels of fill but advances 20, leaving a gap where the separator
        // is drawn at y0 minus 2; no separator follows the last row.
        for (int r = 0; r < scoreData.batters.length; ++r) {
            g.setColor(15330027);

            g.fillRect(0, y0 - 1, this.getScreenWidth(), 18);
            TextRenderer.drawText(scoreData.batters[r].name, 5, y0 + (centerY), g);
            TextRenderer.drawText(scoreData.batters[r].runs, columnStart - 5, y0 + (centerY), g);
            TextRenderer.drawText(scoreData.batters[r].balls, columnStart + columnWidth, y0 + (centerY), g);
            TextRenderer.drawText(scoreData.batters[r].fours, columnStart + (columnWidth << 1), y0 + centerY, g);
            TextRenderer.drawText(scoreData.batters[r].sixes, columnStart + (columnWidth * 3), y0 + centerY, g);
            y0 += 20;

            if (r < scoreData.batters.length - 1) {
                g.setColor(3889560);
                g.drawLine(0, y0 - 2, this.getScreenWidth(), y0 - 2);
            }
        }
        y0 -= 1;
        g.drawImage(resources.getShadowImage(), (this.getScreenWidth() - resources.getShadowImage().getWidth()) / 2, y0, 0);

        y0 = y0 + resources.getShadowImage().getHeight() - 1;

        g.setColor(3889560);
        g.fillRect(0, y0 - 1, this.getScreenWidth(), 25);
        (FontHolder.current = FontHolder.getBoldFont()).setStyle(Font.STYLE_BOLD);
        // The bowling header repeats the batting header logic, with the bowler icon in place of
        // the team icon and a slightly different icon offset.
        Image bowlingImage;
        if ((bowlingImage = CricketApp.getInstance().getSportsMenu().getIcon(scoreData.bowlingTeamCode)) != null) {
            g.drawImage(bowlingImage, 5, y0 + 4, 0);
            TextRenderer.drawText(scoreData.bowlingTeamCode, 30, y0 + 4, g);
            g.drawImage(resources.getBowlerIcon(), 32 + FontHolder.current.stringWidth(scoreData.bowlingTeamCode) + 3, y0, 0);
        } else {
            int teamIndex;
            if ((teamIndex = CricketApp.getInstance().getTeamCode(scoreData.bowlingTeamCode)) != 26) {
                g.drawRegion(resources.getSpriteSheet(), teamIndex * 20, 0,
                        20, resources.getSpriteSheet().getHeight(), 0, 5, y0 + 4, 0);
                TextRenderer.drawText(scoreData.bowlingTeamCode, 30, y0 + 4, g);
                g.drawImage(resources.getBowlerIcon(), 32 + FontHolder.current.stringWidth(scoreData.bowlingTeamCode) + 3, y0 + 2, 0);
            } else {
                g.drawImage(resources.getBowlerIcon(), 3, y0 + 2, 0);
                TextRenderer.drawText(scoreData.bowlingTeamCode, 3 + resources.getBowlerIcon().getWidth() + 2, y0 + 4, g);
            }
        }

        y0 += FontHolder.current.getHeight();
        (FontHolder.current = FontHolder.getSmallFont()).setStyle(Font.STYLE_BOLD);
        // Column headings and rows appear only when the reply listed bowlers; the current bowler
        // fields are copied in both branches, so Squads always gets the latest values after a
        // paint.
        if (scoreData.bowlers.length > 0) {
            TextRenderer.drawText("O", columnStart - 5, y0 - FontHolder.current.getHeight(), g);
            TextRenderer.drawText("M", columnStart + columnWidth, y0 - FontHolder.current.getHeight(), g);
            TextRenderer.drawText("R", columnStart + (columnWidth << 1), y0 - FontHolder.current.getHeight(), g);
            TextRenderer.drawText("W", columnStart + columnWidth * 3, y0 - FontHolder.current.getHeight(), g);

            y0 += FontHolder.current.getHeight() - 3;
            (FontHolder.current = FontHolder.getRegularFont()).setStyle(Font.STYLE_PLAIN);
            centerY = (18 - FontHolder.current.getHeight()) / 2;
            for (int r = 0; r < scoreData.bowlers.length; ++r) {
                g.setColor(15330027);
                g.fillRect(0, y0 - 1, this.getScreenWidth(), 18);
                TextRenderer.drawText(scoreData.bowlers[r].name, 5, y0 + (centerY), g);
                TextRenderer.drawText(scoreData.bowlers[r].overs, columnStart - 5, y0 + (centerY), g);
                TextRenderer.drawText(scoreData.bowlers[r].maidens, columnStart + columnWidth, y0 + (centerY), g);
                TextRenderer.drawText(scoreData.bowlers[r].runs, columnStart + (columnWidth << 1), y0 + (centerY), g);
                TextRenderer.drawText(scoreData.bowlers[r].wickets, columnStart + (columnWidth * 3), y0 + (centerY), g);
                y0 += 20;
                currentBowler = scoreData.currentBowler;
                currentBowlerInfo = scoreData.currentBowlerInfo;
                if (r < scoreData.bowlers.length - 1) {
                    g.setColor(3889560);
                    g.drawLine(0, y0 - 2, this.getScreenWidth(), y0 - 2);
                }
            }
            y0 -= 1;
            g.drawImage(resources.getShadowImage(), (this.getScreenWidth() - resources.getShadowImage().getWidth()) / 2, y0, 0);
            y0 = y0 + resources.getShadowImage().getHeight() - 1;
        } else {
            (FontHolder.current = FontHolder.getSmallFont()).setStyle(Font.STYLE_PLAIN);
            currentBowler = scoreData.currentBowler;
            currentBowlerInfo = scoreData.currentBowlerInfo;
            y0 += 5;
            TextRenderer.drawText("No Current Bowler", 5, y0 + 5, g);
        }
        if (commentsLabel != null) {
            (FontHolder.current = FontHolder.getSmallFont()).setStyle(Font.STYLE_PLAIN);
            TextRenderer.drawText(commentsLabel, 5, y0, g);
            y0 += FontHolder.current.getHeight();
        }
        // Canvases narrower than 300 pixels get 30 extra pixels of content height, which adds
        // about two lines of scroll room at a 15-pixel line height.
        if (this.getCanvas().getWidth() < 300) {
            y0 += 30;
        }
        // Scroll limits are measured only when maxScrollRows is zero. Example: content ending at
        // y0 = 600 with lineHeight 15 and screen height 300 gives 40 rows, 20 visible, span 20,
        // and scrolling from row 20 to 40. When the content ends above one line, the value stays
        // zero and is measured again on the next paint.
        if (maxScrollRows == 0) {
            maxScrollRows = y0 / lineHeight;
            visibleStartRow = this.getScreenHeight() / lineHeight;
            scrollSpan = maxScrollRows - visibleStartRow;
            scrollRow = visibleStartRow;
        }
        // Clearing dirty makes later calls return the finished image without redrawing until a
        // handler marks the screen dirty again.
        dirty = false;
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }

    /**
     * Zeroing maxScrollRows makes the next render measure the new content; until then the offset
     * formula gives 0, so the card is drawn from the top.
     */
    private void resetScroll() {
        this.maxScrollRows = 0;
        this.scrollRow = 0;
        this.visibleStartRow = 0;
        this.scrollSpan = 0;
        this.lastIndex = 0;
    }

    /**
     * Load scorecard data from stream.
     *
     * @param stream Input stream.
     */
    public final void onDataReceived(InputStream stream) {
        // While parsing, dirty stays false, so any repaint returns the previous offscreen
        // image instead of drawing from the scoreData being rebuilt.
        dirty = false;
        // Cached resources are cleared before every reply, whatever its type.
        Resources resources = CricketApp.getInstance().getResources();
        try {
            resources.clearCache();
            StreamReader reader = new StreamReader();
            // The first int selects the reply: 1 is a scorecard parsed here, 2 is handed to the
            // comment screen, and 3 is handed to the popup screen as a match preview; any other
            // value is not read further.
            int type = reader.readInt(stream);
            // Fields are read in the exact order the stream carries them; moving or removing any
            // read shifts every later field.
            if (type == 1) {
                CricketApp.getInstance().navigator.clear();
                // debugMode is raised at the start of a scorecard parse and checked again after
                // the trailer to decide whether to stay on this screen.
                CricketApp.debugMode = true;
                dataLoaded = true;
                scoreData = new MatchData(this);
                scoreData.title = reader.readString(stream);
                scoreData.subtitle = reader.readString(stream);
                scoreData.currentBowler = reader.readString(stream);
                scoreData.currentBowlerInfo = reader.readString(stream);
                scoreData.battingTeamCode = reader.readString(stream);
                scoreData.bowlingTeamCode = reader.readString(stream);
                scoreData.battingScore = reader.readString(stream);
                scoreData.bowlingScore = reader.readString(stream);
                scoreData.overs = reader.readString(stream);
                scoreData.runRate = reader.readString(stream);
                scoreData.runRate = "RR: " + scoreData.runRate;
                scoreData.requiredRate = reader.readString(stream);
                // The required rate is dropped when it starts with "0.", when the match type is
                // not 0, or when it or the bowling score is empty. Example: "7.25" for type 0 with
                // a bowling score becomes "Req. RR: 7.25", while "0.00" becomes null.
                if (scoreData.requiredRate.startsWith("0.") || MatchContext.matchType != 0 || (scoreData.requiredRate.trim().length() <= 0 && scoreData.requiredRate.equals("")) || (scoreData.bowlingScore.equals("") && scoreData.bowlingScore.trim().length() <= 0)) {
                    scoreData.requiredRate = null;
                } else {
                    scoreData.requiredRate = "Req. RR: " + scoreData.requiredRate;
                }
                // Display strings are built once here so render only has to draw them.
                scoreData.battingLine = scoreData.battingTeamCode + ": " + scoreData.battingScore;
                scoreData.bowlingLine = scoreData.bowlingTeamCode + ": " + scoreData.bowlingScore;
                scoreData.overs = "OVER: " + scoreData.overs;
                // Each list is prefixed by its count; a negative count throws and lands in the
                // catch block below.
                scoreData.balls = new String[reader.readInt(stream)];
                for (int i = 0; i < scoreData.balls.length; ++i) {
                    scoreData.balls[i] = reader.readString(stream);
                }
                int batterCount = reader.readInt(stream);
                scoreData.batters = new BatterRow[batterCount];
                for (int i = 0; i < batterCount; i++) {
                    BatterRow batter = new BatterRow();
                    batter.name = reader.readString(stream);
                    // One string and two ints of each batter record are read and discarded so the
                    // following fields stay aligned.
                    reader.readString(stream);
                    reader.readInt(stream);
                    reader.readInt(stream);
                    // Batting numbers arrive as ints and are stored as strings for drawing;
                    // bowling figures below arrive already as strings.
                    batter.runs = Integer.toString(reader.readInt(stream));
                    batter.balls = Integer.toString(reader.readInt(stream));
                    batter.fours = Integer.toString(reader.readInt(stream));
                    batter.sixes = Integer.toString(reader.readInt(stream));
                    batter.status = reader.readString(stream);
                    scoreData.batters[i] = batter;
                }
                int bowlerCount = reader.readInt(stream);
                scoreData.bowlers = new BowlerRow[bowlerCount];
                for (int i = 0; i < bowlerCount; i++) {
                    BowlerRow bowler = new BowlerRow();
                    bowler.name = reader.readString(stream);
                    // One int of each bowler record is read and discarded.
                    reader.readInt(stream);
                    bowler.overs = reader.readString(stream);
                    bowler.maidens = reader.readString(stream);
                    bowler.runs = reader.readString(stream);
                    bowler.wickets = reader.readString(stream);
                    bowler.wides = reader.readString(stream);
                    bowler.noBalls = reader.readString(stream);
                    bowler.economy = reader.readString(stream);
                    scoreData.bowlers[i] = bowler;
                }
                CricketApp.getInstance().getSplashScreen().hide();
                Runtime.getRuntime().gc();
                System.gc();
                // When a request is still marked active, the app's scorecard screen is marked
                // dirty and brought to the front.
                if (loadingTask != null && loadingTask.active) {
                    dirty = true;
                    CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getScorecardScreen(), 0);
                }
            } else if (type == 2) {
                // Commentary replies mark the app as coming from a match and pass the stat screen
                // the current match id before the comment screen parses the rest.
                CricketApp.getInstance().fromMatch = true;
                CricketApp.getInstance().getStatsScreen().matchId = MatchContext.matchId;
                CricketApp.getInstance().getCommentScreen().load(reader, stream);
                System.gc();
                Runtime.getRuntime().gc();
            } else if (type == 3) {
                // Preview replies open the popup screen titled Match Preview, which returns to the
                // live matches screen.
                CricketApp.getInstance().fromMatch = true;
                CricketApp.getInstance().getPopupScreen().returnScreen = CricketApp.getInstance().liveMatchesScreen;
                CricketApp.getInstance().getPopupScreen().title = "Match Preview";
                CricketApp.getInstance().getPopupScreen().active = false;
                CricketApp.getInstance().getPopupScreen().load(reader, stream);
            }
            // A scorecard reply ends with a trailer: a result flag, an optional alert, and the
            // comment count.
            if (type == 1) {
                int result = reader.readInt(stream);
                // Result 1 carries an alert type, title and message, which the menu options show
                // after the splash is hidden; the live matches screen is also marked dirty.
                if (result == 1) {
                    dataLoaded = true;
                    int alertType = reader.readInt(stream);
                    String title = reader.readString(stream);
                    String message = reader.readString(stream);
                    CricketApp.getInstance().getLiveMatchesScreen().dirty = true;
                    CricketApp.getInstance().getSplashScreen().hide();
                    CricketApp.getInstance().getMenuOptions().showMessage(alertType, title, message, true);
                }
                // The count is shown as read. Example: "12" produces "User Comments: (12)".
                commentsLabel = "User Comments: (" + reader.readString(stream) + ")";
                // If debugMode was cleared by the time the trailer is read, the request is
                // released and the app returns to live matches; otherwise this screen repaints
                // with the new data.
                if (!CricketApp.debugMode) {
                    if (loadingTask != null) {
                        loadingTask.active = false;
                        loadingTask = null;
                    }
                    System.gc();
                    Runtime.getRuntime().gc();
                    CricketApp.getInstance().getSplashScreen().hide();
                    CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getLiveMatchesScreen(), 0);
                } else {
                    dirty = true;
                    CricketApp.getInstance().mainCanvas.repaintScreen();
                }
            }
        } catch (Exception ex) {
            // Any exception while reading or handling the reply cancels the request, hides the
            // splash, shows a fixed notice and returns to live matches.
            CricketApp.debugMode = false;
            if (loadingTask != null) {
                loadingTask.active = false;
                loadingTask = null;
            }
            System.gc();
            Runtime.getRuntime().gc();
            CricketApp.getInstance().getSplashScreen().hide();
            CricketApp.getInstance().getMenuOptions().showMessage(5, "Info", "Live scorecard is not available. Please retry later.", true);
            CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getLiveMatchesScreen(), 0);
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Dispatches on the identity of the shared command objects held by the app, so only those
     * exact instances match.
     */
    protected final void handleCommand(Command command) {
        // Back leaves through goBack, then drops this screen's data and the app's reference to it;
        // the static header text is cleared too.
        if (command == CricketApp.getInstance().backCommand) {
            this.active = true;
            goBack();
            this.activeItem = null;
            this.currentBowler = null;
            this.currentBowlerInfo = null;
            headerText = null;
            this.menuItems = null;
            this.loadingTask = null;
            this.scoreData = null;
            CricketApp.getInstance().scorecardScreen = null;
            Runtime.getRuntime().gc();
            System.gc();
        } else if (command == CricketApp.getInstance().noCommand) {
            CricketApp.getInstance().optionsMenuOpen = false;
            CricketApp.getInstance().navigator.paused = true;
            this.active = false;
            getCanvas().menuOpen = false;
            CricketApp.debugMode = false;
            String email = CricketApp.getInstance().fbEmail;
            clearPending();
            if (email == null || email.equals("")) {
                this.active = false;
                CricketApp.getInstance().getFbSignInForm().returnScreen = this;
                CricketApp.getInstance().getFbSignInForm().setCredentials(CricketApp.getInstance().fbEmail, CricketApp.getInstance().fbPassword);
                // The sign-in form is given the stored credentials, the forced flag and stage 3
                // before it is shown, and returns here afterwards.
                SyncState.forced = true;
                CricketApp.getInstance().getFbSignInForm().stage = 3;
                CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getFbSignInForm(), 0);
            } else {
                ServerRequests.shareMatchAlert(CricketApp.getInstance().getMenuOptions(), "" + MatchContext.matchId);
            }
            CricketApp.getInstance().navigator.clear();
        } else if (command == CricketApp.getInstance().selectCommand) {
            this.active = true;
            activateMenuItem();
        } else if (command == CricketApp.getInstance().cancelCommand) {
            if (CricketApp.getInstance().optionsMenuOpen) {
                CricketApp.getInstance().optionsMenuOpen = false;
                this.menu.hide();
                dirty = true;
            } else {
                if (!CricketApp.getInstance().mainCanvas.menuOpen) {
                    this.releaseResources();
                    CricketApp.getInstance().getSplashScreen().hide();
                } else if (CricketApp.getInstance().mainCanvas.menuOpen) {
                    CricketApp.getInstance().mainCanvas.menuOpen = false;
                    int menuType = CricketApp.getInstance().getMenuOptions().optionIndex;

                    if (menuType == 12 && CricketApp.deviceVariant.equals("vchecked")) {
                        ServerRequests.sendAppHidden(CricketApp.getInstance().menuScreen);
                    }
                    dirty = true;

                }
            }
            // A new scorecard request follows after 3000 ms whenever no request is pending, which
            // includes every path through releaseResources because that drops this screen's
            // loader.
            if (loadingTask == null) {
                resetScroll();
                ServerRequests.fetchLiveScoreCard(this, MatchContext.matchId, 3000L);
            }
            this.active = true;
            getCanvas().repaintScreen();
        } else if (command == CricketApp.getInstance().menuCommand) {
            this.active = true;
            this.menu.selectedIndex = 0;
            CricketApp.getInstance().optionsMenuOpen = true;
            if (CricketApp.getInstance().getSplashScreen().visible) {
                CricketApp.getInstance().getSplashScreen().hide();
                loadingTask.active = false;
                loadingTask = null;
            }
            dirty = true;
            getCanvas().repaintScreen();
        } else if (command == CricketApp.getInstance().okCommand) {
            CricketApp.getInstance().mainCanvas.menuOpen = false;
            this.active = true;
            dirty = true;
            CricketApp.getInstance().mainCanvas.setScreen(this, 0);
            if (loadingTask == null && dataLoaded) {
                resetScroll();
                ServerRequests.fetchLiveScoreCard(this, MatchContext.matchId, 3000L);
            } else if (!dataLoaded) {
                goBack();
            } else if (CricketApp.useAltLayout) {
                CricketApp.getInstance().navigator.clear();
                CricketApp.useAltLayout = false;
                CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getLiveScreen(), 0);
                ConnectionTask.pendingCount = 0;
                if (loadingTask != null) {
                    CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
                    loadingTask.active = false;
                    loadingTask = null;
                }
            }
        } else if (command == CricketApp.getInstance().yesCommand) {
            CricketApp.debugMode = false;
            CricketApp.getInstance().mainCanvas.menuOpen = false;
            CricketApp.getInstance().pendingMenuReturn = true;
            CricketApp.getInstance().previousScreen = this;
            CricketApp.getInstance().getProfileScreen().returnScreen = this;
            CricketApp.getInstance().navigator.clear();
            this.active = false;
            CricketApp.getInstance().getProfileScreen().reset();
            CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getProfileScreen(), 0);
        } else if (command == CricketApp.getInstance().goToCommand) {
            this.active = true;
            CricketApp.getInstance().mainCanvas.menuOpen = false;
            dirty = true;
            getCanvas().repaintScreen();
        } else if (command == CricketApp.getInstance().replyCommand) {
            CricketApp.getInstance().pendingMenuReturn = true;
            CricketApp.getInstance().navigator.clear();
            this.active = false;
            String userId = CricketApp.getInstance().stringTable.getValue(2);
            CricketApp.getInstance().lastState = CricketApp.getInstance().getMenuOptions().optionIndex;
            String email = CricketApp.getInstance().fbEmail;
            if (TextRenderer.isEmpty(userId) || TextRenderer.isEmpty(email)) {
                CricketApp.getInstance().getMenuOptions().showMessage(24, "Registration", "You must register yourself with Cricket Companion in order to reply. Do you want to register now?", true);
                return;
            }
            // With registration present, the app state is updated and the scorecard is refetched
            // after 3000 ms with fresh scroll limits.
            CricketApp.getInstance().updateScreenState();
            resetScroll();
            this.dirty = true;
            ServerRequests.fetchLiveScoreCard(this, MatchContext.matchId, 3000L);
            this.active = true;
            CricketApp.getInstance().mainCanvas.repaintScreen();
        }
    }

    /**
     * Cancels this screen's request and sets lastSyncTime to 0, while the other release paths in
     * this screen stamp the current time.
     */
    public final void clearPending() {
        if (loadingTask != null) {
            CricketApp.getInstance().lastSyncTime = 0L;
            loadingTask.active = false;
            loadingTask = null;
        }
    }

    public final void setLoader(ConnectionTask loadingTask) {
        this.loadingTask = loadingTask;
    }

    /**
     * Key repeats do nothing here, so holding an arrow moves the card by one line only.
     */
    protected final void onKeyRepeated(int keyCode) {
    }

    /**
     * Cancels requests held by the full scorecard, detail and loading screens and by this screen;
     * only the first three stamp lastSyncTime with the current time.
     */
    private void releaseResources() {
        if (CricketApp.getInstance().getFullScorecardScreen().overlay != null) {
            CricketApp.getInstance().getFullScorecardScreen().overlay.active = false;
            CricketApp.getInstance().getFullScorecardScreen().overlay = null;
            CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
        }
        if (CricketApp.getInstance().getDetailScreen().activeItem != null) {
            CricketApp.getInstance().getDetailScreen().activeItem.active = false;
            CricketApp.getInstance().getDetailScreen().activeItem = null;
            CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
        }
        if (CricketApp.getInstance().getLoadingScreen().loadingTask != null) {
            CricketApp.getInstance().getLoadingScreen().loadingTask.active = false;
            CricketApp.getInstance().getLoadingScreen().loadingTask = null;
            CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
        }
        if (this.loadingTask != null) {
            this.loadingTask.active = false;
            this.loadingTask = null;
        }
    }

    /**
     * Soft keys follow the state: select and cancel while the options menu is open, only cancel
     * while the splash shows outside debug mode, and menu and back otherwise.
     */
    public final void update() {
        if (CricketApp.getInstance().optionsMenuOpen) {
            CricketApp.getInstance().mainCanvas.setSoftKeys(CricketApp.getInstance().selectCommand, CricketApp.getInstance().cancelCommand, true);
        } else if (CricketApp.getInstance().getSplashScreen().visible && !CricketApp.debugMode) {
            CricketApp.getInstance().mainCanvas.setSoftKeys(null, CricketApp.getInstance().cancelCommand, true);
        } else {
            CricketApp.getInstance().mainCanvas.setSoftKeys(CricketApp.getInstance().menuCommand, CricketApp.getInstance().backCommand, true);
        }
    }

    /**
     * Activating a parent whose submenu is collapsed only expands it; the next activation runs the
     * selected entry. Before any entry runs, the options menu closes and the pending request is
     * cancelled, and afterwards the menu is hidden.
     */
    private void activateMenuItem() {
        if (menu.getSelectedItem().hasSubmenu() && !menu.getSelectedItem().getSubmenu().isExpanded()) {
            menu.getSelectedItem().getSubmenu().setExpanded(true);
            getCanvas().repaintScreen();
        } else {
            CricketApp.debugMode = false;
            CricketApp.getInstance().optionsMenuOpen = false;
            dirty = true;
            getCanvas().repaintScreen();
            this.activeItem = null;
            if (loadingTask != null) {
                CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
                loadingTask.active = false;
                loadingTask = null;
            }
            switch (menu.selectedIndex) {
                case 0:
                    // Refresh: "Refresh Screen" refetches at once with fresh scroll limits; the
                    // other entry, "Refresh Settings", opens the gallery screen.
                    if (menu.getSelectedItem().getSubmenu().getSelectedItem().getLabel().equals("Refresh Screen")) {
                        resetScroll();
                        clearPending();
                        ServerRequests.fetchLiveScoreCard(this, MatchContext.matchId, 0L);
                    } else {
                        this.active = false;
                        CricketApp.getInstance().navigator.clear();
                        CricketApp.getInstance().getGalleryScreen().returnScreen = this;
                        CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getGalleryScreen(), 0);
                    }
                    break;
                case 1:
                    // Full Scorecard sets the static return screen and match id, then requests the
                    // full card for that screen.
                    FullScorecardScreen.returnScreen = this;
                    CricketApp.getInstance().getFullScorecardScreen().matchId = MatchContext.matchId;
                    CricketApp.getInstance().navigator.clear();
                    ServerRequests.fetchLiveFullScoreCard(CricketApp.getInstance().getFullScorecardScreen(), MatchContext.matchId);
                    break;
                case 2:
                    CricketApp.getInstance().navigator.clear();
                    // Squads opens the filter screen with the bowler strings copied during the
                    // last render, so they are null if no render has run since they were cleared.
                    CricketApp.getInstance().getFilterScreen().returnScreen = this;
                    CricketApp.getInstance().getFilterScreen().prepare(this.currentBowler, this.currentBowlerInfo);
                    CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getFilterScreen(), 0);
                    break;
                case 3:
                    CricketApp.getInstance().navigator.clear();
                    this.active = false;
                    // Graphs hands the match id and type to the alert screen and opens it.
                    CricketApp.getInstance().getAlertScreen().returnScreen = this;
                    CricketApp.getInstance().getAlertScreen().request(MatchContext.matchId, MatchContext.matchType);
                    CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getAlertScreen(), 0);
                    break;
                case 4:
                    // Commentary View seeds the popup screen with the title, subtitle and bowler
                    // strings from scoreData before requesting commentary from offset 0.
                    CricketApp.getInstance().getPopupScreen().active = true;
                    CricketApp.getInstance().getPopupScreen().returnScreen = this;
                    CricketApp.getInstance().fromMatch = false;
                    CricketApp.getInstance().getPopupScreen().headerText = scoreData.title;
                    CricketApp.getInstance().getPopupScreen().footerText = scoreData.subtitle;
                    CricketApp.getInstance().getPopupScreen().subText = scoreData.currentBowler;
                    CricketApp.getInstance().getPopupScreen().detailText = scoreData.currentBowlerInfo;
                    CricketApp.getInstance().navigator.clear();
                    ServerRequests.fetchCommentary(CricketApp.getInstance().getPopupScreen(), MatchContext.matchId, 0);
                    break;
                case 5:
                    // Info: "Match Info" requests the card for the comment screen with return mode
                    // 1; "Match Highlights" requests highlights for the stat screen.
                    if (menu.getSelectedItem().getSubmenu().getSelectedItem().getLabel().equals("Match Info")) {
                        CricketApp.getInstance().navigator.clear();
                        CricketApp.getInstance().getCommentScreen().returnScreen = this;
                        CricketApp.getInstance().fromMatch = false;
                        CricketApp.getInstance().returnMode = 1;
                        ServerRequests.fetchLiveScoreCard(CricketApp.getInstance().getCommentScreen(), MatchContext.matchId, 0L);
                    } else {
                        CricketApp.getInstance().navigator.clear();
                        CricketApp.getInstance().getStatsScreen().returnScreen = this;
                        CricketApp.getInstance().getStatsScreen().matchId = MatchContext.matchId;
                        ServerRequests.fetchMatchHighlights(CricketApp.getInstance().getStatsScreen(), MatchContext.matchId, 1);
                    }
                    break;
                case 6:
                    CricketApp.getInstance().navigator.clear();
                    // Send Match Status clears the app's rank screen reference before showing the
                    // rank screen through its getter.
                    CricketApp.getInstance().rankScreen = null;
                    RankScreen.returnScreen = this;
                    CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getRankScreen(), 0);
                    break;
                case 7:
                    // Comments sets page type 2 and the match id on the comment screen, then
                    // requests comments from offset "-1" with that screen's page size.
                    CricketApp.getInstance().getUserCommentScreen().returnScreen = this;
                    CricketApp.getInstance().getUserCommentScreen().matchId = MatchContext.matchId;
                    CricketApp.getInstance().getUserCommentScreen().pageType = 2;
                    CricketApp.getInstance().selectedIndex = MatchContext.matchId;
                    CricketApp.getInstance().step = 2;
                    ServerRequests.fetchComments(CricketApp.getInstance().getUserCommentScreen(), MatchContext.matchId, 2, null, "-1", CricketApp.getInstance().getUserCommentScreen().getPageSize());
                    break;
                case 8:
                    // Match Pulse requests pulse data for the API client, which returns here.
                    CricketApp.getInstance().getApiClient().returnScreen = this;
                    ServerRequests.fetchMatchPulse(CricketApp.getInstance().getApiClient(), MatchContext.matchId);
                    break;
                case 9:
                    // My Preferrences opens the video screen with this screen as its return
                    // screen.
                    this.active = false;
                    CricketApp.getInstance().getVideoScreen().returnScreen = this;
                    this.getCanvas().setScreen(CricketApp.getInstance().getVideoScreen(), 0);
                    break;
                case 10:
                    // Home resets the app to its menu and drops the references to this screen and
                    // the live matches screen.
                    CricketApp.getInstance().navigator.clear();
                    CricketApp.getInstance().resetToMenu();
                    CricketApp.getInstance().scorecardScreen = null;
                    CricketApp.getInstance().liveMatchesScreen = null;
                    System.gc();
                    break;
            }
            menu.hide();
        }
    }

    /**
     * Returns to the live matches list: clears the navigator, the pending count and the return
     * mode, cancels this screen's request with a time stamp, and turns debug mode off.
     */
    public final void goBack() {
        CricketApp.getInstance().navigator.clear();
        ConnectionTask.pendingCount = 0;
        CricketApp.getInstance().returnMode = 0;
        if (loadingTask != null) {
            CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
            loadingTask.active = false;
            loadingTask = null;
        }
        CricketApp.debugMode = false;
        // The live-matches refresh is scheduled with a 3000 ms delay before the switch to the
        // live-matches screen.
        ServerRequests.fetchCurrentMatches(CricketApp.getInstance().getLiveMatchesScreen(), 3000L);
        // The live matches screen is marked dirty and its own loader reference is cleared before
        // it is shown.
        CricketApp.getInstance().getLiveMatchesScreen().dirty = true;
        CricketApp.getInstance().getLiveMatchesScreen().loadingTask = null;
        CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getLiveMatchesScreen(), 0);
    }

    /**
     * Draws the options menu only while it is open, anchored above the 27-pixel soft-key strip.
     * Example: 11 items give 11 times 15 plus 10 = 175 pixels, so on a 320-pixel canvas the menu
     * starts at y = 118.
     */
    public final void renderOverlay(Graphics graphics) {
        if (CricketApp.getInstance().optionsMenuOpen) {
            MenuItem[] items = menu.getItems();
            int menuHeight = items.length * 15 + 10;
            int height = getCanvas().getHeight();
            CricketApp.getInstance().drawNestedMenu(graphics, menu, getLeftMargin(), menu.selectedIndex, height - 27 - menuHeight);

        }
    }

    /**
     * releaseResources may stamp the current time; this then resets lastSyncTime to 0.
     */
    public final void releaseCallback() {
        releaseResources();
        CricketApp.getInstance().lastSyncTime = 0L;
    }

    protected final void onDrag(int y, int pressY) {
        if (!CricketApp.getInstance().optionsMenuOpen) {
            if (pressY < y) {
                if (!CricketApp.getInstance().optionsMenuOpen) {
                    return;
                }
            } else if (pressY > y) {
            }
        }
    }

    /**
     * Taps go to the menu options while the canvas menu is open and are ignored while a repaint is
     * pending or the options menu is closed. Otherwise taps are hit-tested against the main list,
     * whose top is getListBottom, and its expanded submenu.
     */
    protected final void onPointerReleased(int x, int y) {
        if (CricketApp.getInstance().mainCanvas.menuOpen) {
            CricketApp.getInstance().getMenuOptions().handleContentTap(x, y);
            getCanvas().repaintScreen();
        } else if (CricketApp.getInstance().mainCanvas.menuOpen || dirty || !CricketApp.getInstance().optionsMenuOpen) {
        } else
        {
            // Below the list top and within the main column, a tap on a parent with an expanded
            // submenu collapses it instead of choosing an item.
            if (y > CricketApp.getInstance().getListBottom() && menu.getSelectedItem().hasSubmenu() && x < CricketApp.getInstance().getMaxItemWidth() + 10 && menu.getSelectedItem().getSubmenu().isExpanded()) {
                menu.getSelectedItem().getSubmenu().setExpanded(false);
                getCanvas().repaintScreen();
            } else if (y > CricketApp.getInstance().getListBottom() && x < CricketApp.getInstance().getMaxItemWidth() + 10) {
                // Tapping the already selected item activates it; tapping another valid index only
                // moves the selection, and an out-of-range index changes nothing.
                int index = GameCanvas.computeItemIndex(x, y - CricketApp.getInstance().getListBottom(), CricketApp.getInstance().getMaxItemWidth(), CricketApp.getInstance().getListHeight(), CricketApp.getInstance().getListWidth(), CricketApp.getInstance().getListWidth(), menu.selectedIndex, true);
                if (menu.selectedIndex == index) {
                    activateMenuItem();
                } else if (index >= 0 && index < menuItems.length) {
                    menu.selectedIndex = index;
                    dirty = true;
                    getCanvas().repaintScreen();
                }
            } else if (y < CricketApp.getInstance().getListBottom() && menu.getSelectedItem().hasSubmenu() && x < CricketApp.getInstance().getMaxItemWidth() + 10 && menu.getSelectedItem().getSubmenu().isExpanded()) {
                menu.getSelectedItem().getSubmenu().setExpanded(false);
                getCanvas().repaintScreen();
            } else if (menu.getSelectedItem().hasSubmenu() && menu.getSelectedItem().getSubmenu().isExpanded() && y < CricketApp.getInstance().getListBottom() + CricketApp.getInstance().getListWidth() * menu.getSelectedItem().getRowSpan() + CricketApp.getInstance().getListWidth()
                * menu.getSelectedItem().getSubmenu().getItemCount()) {
                // The submenu index is computed with twice the main column width; tapping its
                // selected entry activates it, a valid other index selects it, and anything else
                // closes the menu.
                int index = GameCanvas.computeItemIndex(x, y - CricketApp.getInstance().getListBottom(), 2 * CricketApp.getInstance().getMaxItemWidth(), CricketApp.getInstance().getListHeight(), CricketApp.getInstance().getListWidth(), CricketApp.getInstance().getListWidth(), menu.selectedIndex, true);
                if (menu.getSelectedItem().getSubmenu().selectedIndex == index) {
                    activateMenuItem();
                } else if (index >= 0 && index < menu.getSelectedItem().getSubmenu().getItemCount()) {
                    menu.getSelectedItem().getSubmenu().selectedIndex = index;
                    dirty = true;
                    getCanvas().repaintScreen();
                } else {
                    CricketApp.getInstance().optionsMenuOpen = false;
                    menu.hide();
                    dirty = true;
                    getCanvas().repaintScreen();
                }
            } else {
                // A tap matching none of the areas above closes the options menu.
                CricketApp.getInstance().optionsMenuOpen = false;
                menu.hide();
                dirty = true;
                getCanvas().repaintScreen();
            }
        }
    }
}
