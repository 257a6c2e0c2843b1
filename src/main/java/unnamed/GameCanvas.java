/*
 * Full-screen MIDP canvas, kept as a single instance, that routes key and pointer input to the ad
 * banner, an open menu or the current screen, and draws each frame. setScreen installs and
 * initialises a screen and paints it at once. paint layers the title bar, the screen's rendered
 * image, the ad, the soft keys, the navigator text, the screen overlay, the menu and an overlay
 * image. Soft key commands come as two pairs from setSoftKeys; paint copies one pair into the
 * active pair, which keyPressed and pointerReleased read. menuOpen, replyPending and the menu's
 * optionIndex decide whether input goes to handleSoftKey, the menu or the screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * getInstance is the only way to build it, since the constructor is private.
 */
public final class GameCanvas extends Canvas {
    /**
     * Soft key pair shown while no menu is open; setSoftKeys fills it when its normal flag is
     * true.
     */
    private Command normalLeftKey = null;
    private Command normalRightKey = null;
    /**
     * Screen that receives input and is drawn by paint; setScreen assigns it after calling the
     * screen's init.
     */
    public BaseScreen currentScreen = null;
    private static GameCanvas instance = null;
    /**
     * True while a menu or dialog from getMenuOptions is drawn over the screen. It picks the menu
     * soft key pair in paint and sends input through the menu branches of keyPressed and
     * pointerReleased.
     */
    public boolean menuOpen = false;
    /**
     * -1 until getKeyWidth first computes it.
     */
    private int keyWidth = -1;
    /**
     * Compared with the raw key codes in keyPressed and keyReleased; applySettings loads them, and
     * they stay 0 until it finds a value.
     */
    public int leftKeyCode;
    public int rightKeyCode;
    /**
     * Extra code handled exactly like the right soft key; applySettings sets it only for matching
     * device models.
     */
    private int altKeyCode;
    /**
     * Image that the current screen renders into. paint creates it on first need and sizeChanged
     * replaces it with one of the new size.
     */
    public Image offscreenImage = null;
    /**
     * Back buffer that exists only when the platform does not double buffer. paint draws into it,
     * then copies it to the real Graphics.
     */
    private Image bufferImage = null;
    private Graphics drawGraphics = null;
    private Graphics offscreenGraphics = null;
    public BaseScreen pendingScreen;
    private boolean pointerDown;
    /**
     * Opened by the go-to command in handleCommand, but only while a menu is open.
     */
    public String linkUrl = "";
    /**
     * Flipped by the reply command. While true, the open menu takes every key and tap, as menus 7,
     * 8 and 15 do; cancel sets it back to false.
     */
    public boolean replyPending;
    public int savedOptionIndex;
    /**
     * Y of the last pointer press. pointerDragged passes it to onDrag and never updates it, so
     * each drag step is measured from the press point.
     */
    private int pointerY = 0;
    /**
     * Pair chosen by the most recent paint, from the normal or the menu pair. Input reads this
     * pair, so a change to menuOpen or setSoftKeys reaches input only after the next paint. paint
     * also writes each key's width, which the tap hit tests use.
     */
    private Command activeLeftKey = null;
    private Command activeRightKey = null;
    /**
     * Soft key pair shown while menuOpen is true; setSoftKeys fills it when its normal flag is
     * false.
     */
    private Command altLeftKey = null;
    private Command altRightKey = null;
    /**
     * Set in showNotify from the video screen's thumbnail and drawn centred at the bottom. The
     * next key press or bottom-area release clears it.
     */
    private Image overlayImage;

    /**
     * Full-screen mode is set first, so the back buffer is sized from getWidth and getHeight after
     * the switch.
     */
    private GameCanvas() {
        this.setFullScreenMode(true);
        this.bufferImage = this.isDoubleBuffered() ? null : Image.createImage(this.getWidth(), this.getHeight());
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Reads the two soft key codes from string table entries 4 and 5 as decimal integers. A null
     * or empty entry leaves the code unchanged. A non-numeric entry makes parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public final void applySettings() {
        if (CricketApp.getInstance().stringTable.getValue(4) != null && !CricketApp.getInstance().stringTable.getValue(4).equals("")) {
            this.leftKeyCode = Integer.parseInt(CricketApp.getInstance().stringTable.getValue(4));
        }

        if (CricketApp.getInstance().stringTable.getValue(5) != null && !CricketApp.getInstance().stringTable.getValue(5).equals("")) {
            this.rightKeyCode = Integer.parseInt(CricketApp.getInstance().stringTable.getValue(5));
        }

        // models containing "son" use -11 as an extra right soft key code
        if (CricketApp.getInstance().getDeviceModel().toLowerCase().indexOf("son") >= 0) {
            this.altKeyCode = -11;
        }

    }

    public final int getScreenHeight() {
        return this.getHeight();
    }

    public final int getScreenWidth() {
        return this.getWidth();
    }

    /**
     * Builds the canvas on the first call and returns the same object on every later call.
     */
    public static GameCanvas getInstance() {
        if (instance == null) {
            instance = new GameCanvas();
            instance.setFullScreenMode(true);
        }

        return instance;
    }

    public final BaseScreen getCurrentScreen() {
        return this.currentScreen;
    }

    /**
     * Installs a screen and paints it before returning. A failing splash refresh is ignored, the
     * app's stored canvas size is refreshed, and the screen gets offset 0 and padding 30 before
     * its init runs.
     */
    public final void setScreen(final BaseScreen screen, int mode) {
        try {
            CricketApp.getInstance().getSplashScreen().refresh();
        } catch (Exception e) {
        }

        CricketApp.screenHeight = this.getHeight();
        CricketApp.screenWidth = this.getWidth();

        screen.setOffset(0);
        screen.setPadding(30);
        // init runs before the screen becomes current, so during init currentScreen still refers
        // to the previous screen.
        screen.init(this);
        this.currentScreen = screen;
        // dirty makes the next paint render the screen's content again rather than reuse it.
        this.currentScreen.dirty = true;
        this.repaintScreen();
    }

    public final void repaintScreen() {
        // serviceRepaints blocks until the requested paint has finished, so callers continue only
        // after the frame is drawn.
        this.repaint();
        this.serviceRepaints();
    }

    protected final void keyRepeated(int keyCode) {
        // Only the four direction keys repeat into the screen.
        switch (CricketApp.getInstance().mainCanvas.getGameAction(keyCode)) {
            case Canvas.UP:
            case Canvas.LEFT:
            case Canvas.RIGHT:
            case Canvas.DOWN:
                this.currentScreen.onKeyRepeated(keyCode);
                break;
            default:
                break;
        }
    }

    protected final void keyReleased(int keyCode) {
        // On release, the left soft key repaints only while the options menu is closed; the right and
        // extra keys always repaint.
        if (keyCode == this.leftKeyCode) {
            if (!CricketApp.getInstance().optionsMenuOpen) {
                this.repaintScreen();
            }
        } else if (keyCode == this.rightKeyCode) {
            this.repaintScreen();
        } else if (keyCode == this.altKeyCode) {
            this.repaintScreen();
        }
    }

    /**
     * Runs a soft key command while a menu or dialog is open. The command is matched by identity
     * against the app's shared commands. Each matched branch closes the menu its own way and
     * returns; only unmatched commands pass through the canvas's handleCommand.
     */
    private void handleSoftKey(Command cmd) {
        // Reply saves the menu index, flips replyPending and closes the navigator. It continues
        // only if a user id (string table entry 2) or the email is present; otherwise it shows the
        // registration question through showMessage.
        if (cmd == CricketApp.getInstance().replyCommand) {
            savedOptionIndex = CricketApp.getInstance().getMenuOptions().optionIndex;
            replyPending = !replyPending;
            CricketApp.getInstance().pendingMenuReturn = true;
            CricketApp.getInstance().navigator.close();

            String userId = CricketApp.getInstance().stringTable.getValue(2);
            CricketApp.getInstance().lastState = CricketApp.getInstance().getMenuOptions().optionIndex;
            String fbEmailStr = CricketApp.getInstance().fbEmail;

            if (!TextRenderer.isEmpty(userId) || !TextRenderer.isEmpty(fbEmailStr)) {
                CricketApp.getInstance().lastState = CricketApp.getInstance().getMenuOptions().optionIndex;
                // A failure in updateScreenState is ignored, so the menu still closes.
                try { CricketApp.getInstance().updateScreenState(); } catch (Exception e) {}
                menuOpen = false;

                // To close a menu, a scorecard is shown again and refetched, a progress screen is
                // rebuilt and fetched again, and anything else is redrawn. The same three-way
                // close follows the No, Cancel and fallback commands.
                if (currentScreen instanceof ScorecardScreen) {
                    CricketApp.getInstance().showScorecard();
                } else if (currentScreen instanceof ProgressScreen) {
                    restoreScreen();
                } else {
                    currentScreen.dirty = true;
                    repaintScreen();
                }
                return;
            }

            CricketApp.getInstance().getMenuOptions()
                    .showMessage(24, "Registration",
                            "You must register yourself with Cricket Companion in order to reply. Do you want to register now?",
                            true);
            return;
        }

        if (cmd == CricketApp.getInstance().yesCommand) {
            // debugMode and menuOpen are cleared before either branch runs.
            CricketApp.debugMode = false;
            CricketApp.getInstance().mainCanvas.menuOpen = false;

            // Menu 30 leads to the sign-in form, with the profile screen returning to
            // getUserCommentScreen(). Any other menu opens the profile screen, which returns to the current
            // screen.
            if (CricketApp.getInstance().getMenuOptions().optionIndex == 30) {
                CricketApp.getInstance().navigator.close();
                CricketApp.getInstance().getProfileScreen().repaintScreen();
                CricketApp.getInstance().getProfileScreen().returnScreen = CricketApp.getInstance().getUserCommentScreen();
                CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getFbSignInForm(), 0);
                return;
            }

            // previousScreen and the profile screen's returnScreen both record the screen being
            // left, so the profile screen can lead back to it.
            CricketApp.getInstance().pendingMenuReturn = true;
            CricketApp.getInstance().previousScreen = currentScreen;
            CricketApp.getInstance().getProfileScreen().returnScreen = currentScreen;
            CricketApp.getInstance().navigator.close();
            CricketApp.getInstance().getProfileScreen().repaintScreen();
            CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getProfileScreen(), 0);
            return;
        }

        if (cmd == CricketApp.getInstance().noCommand) {
            menuOpen = false;
            if (currentScreen instanceof ScorecardScreen) {
                CricketApp.getInstance().showScorecard();
            } else if (currentScreen instanceof ProgressScreen) {
                restoreScreen();
            } else {
                currentScreen.dirty = true;
                repaintScreen();
            }
            return;
        }

        if (cmd == CricketApp.getInstance().cancelCommand) {
            // Unlike No, Cancel also clears replyPending, so the next reply toggles it from false.
            menuOpen = false;
            replyPending = false;
            if (currentScreen instanceof ScorecardScreen) {
                CricketApp.getInstance().showScorecard();
            } else if (currentScreen instanceof ProgressScreen) {
                restoreScreen();
            } else {
                currentScreen.dirty = true;
                repaintScreen();
            }
            return;
        }

        // Quote reply from menu 26 also resets the menu options and clears handlingRelease before the
        // menu closes.
        if (cmd == CricketApp.getInstance().quoteReplyCommand) {
            if (CricketApp.getInstance().getMenuOptions().optionIndex == 26) {
                CricketApp.getInstance().getMenuOptions().reset();
                CricketApp.getInstance().handlingRelease = false;
            }
            menuOpen = false;
            currentScreen.dirty = true;
            repaintScreen();
            return;
        }

        // Other commands go to the canvas's own handleCommand before the menu closes, and handlingRelease
        // is cleared here as well.
        handleCommand(cmd);
        if (currentScreen instanceof ScorecardScreen) {
            CricketApp.getInstance().showScorecard();
        } else if (currentScreen instanceof ProgressScreen) {
            restoreScreen();
        } else {
            currentScreen.dirty = true;
            repaintScreen();
        }
        CricketApp.getInstance().handlingRelease = false;
        repaintScreen();
    }

    /**
     * Installs the current screen again through setScreen, which reruns its init. It then starts a
     * live scorecard fetch for MatchContext.matchId with 3000 as the last argument. The cast
     * throws ClassCastException if the current screen is not an AdCapableScreen.
     */
    private void restoreScreen() {
        CricketApp.debugMode = false;
        setScreen(currentScreen, 0);
        ServerRequests.fetchLiveScoreCard((AdCapableScreen) currentScreen, MatchContext.matchId, 3000);
    }

    /**
     * Routes a key by priority: the banner or overlay first, then an open menu, then the current
     * screen. Nothing happens while no screen is set.
     */
    protected final void keyPressed(int keyCode) {
        if (this.currentScreen != null) {
            // While the ad banner is up or an overlay image is shown, every key goes to the
            // banner, and the first key also dismisses the overlay.
            if (CricketApp.getInstance().getAdBanner().scrollTimer != null || this.overlayImage != null) {
                CricketApp.getInstance().getAdBanner().onSoftKey(keyCode);
                if (this.overlayImage != null) {
                    this.overlayImage = null;
                }

                this.repaintScreen();
                return;
            }

            if (this.menuOpen) {
                int menuIndex = CricketApp.getInstance().getMenuOptions().optionIndex;
                // the reply prompt and menus 7, 8 and 15 take every key; menus 26, 30 and 31 only soft keys
                // and fire; any other menu leaves the keys to the screen
                if (this.replyPending || menuIndex == 7 || menuIndex == 8 || menuIndex == 15) {
                    if (keyCode == this.leftKeyCode) {
                        if (this.activeLeftKey != null) {
                            this.handleSoftKey(this.activeLeftKey);
                        }
                    } else if (keyCode == this.rightKeyCode) {
                        if (this.activeRightKey != null) {
                            this.handleSoftKey(this.activeRightKey);
                        }
                    } else if (keyCode == this.altKeyCode) {
                        if (this.activeRightKey != null) {
                            this.handleSoftKey(this.activeRightKey);
                        }
                    } else {
                        // Keys other than soft keys go to the menu's own key handler, and the
                        // repaint shows the result.
                        CricketApp.getInstance().getMenuOptions().handleKey(keyCode);
                        this.repaintScreen();
                    }

                    return;
                }

                if ((menuIndex == 26 || menuIndex == 31 || menuIndex == 30)) {
                    if (keyCode == this.leftKeyCode) {
                        if (this.activeLeftKey != null) {
                            this.handleSoftKey(this.activeLeftKey);
                        }
                    } else if (keyCode == this.rightKeyCode) {
                        if (this.activeRightKey != null) {
                            this.handleSoftKey(this.activeRightKey);
                        }
                    } else if (keyCode == this.altKeyCode) {
                        if (this.activeRightKey != null) {
                            this.handleSoftKey(this.activeRightKey);
                        }
                    } else if (Canvas.FIRE == this.getGameAction(keyCode)) {
                        CricketApp.getInstance().getMenuOptions().handleKey(keyCode);
                    }

                    return;
                }
            }

            // This point is reached with no menu open, or with a menu whose index matched neither
            // group. Soft keys then hand their command to the screen's handleCommand instead of
            // handleSoftKey, and the extra code acts as the right key.
            if (keyCode == this.leftKeyCode) {
                if (this.activeLeftKey != null) {
                    this.currentScreen.handleCommand(this.activeLeftKey);
                }
            } else if (keyCode == this.rightKeyCode) {
                if (this.activeRightKey != null) {
                    this.currentScreen.handleCommand(this.activeRightKey);
                }
            } else if (keyCode == this.altKeyCode) {
                if (this.activeRightKey != null) {
                    this.currentScreen.handleCommand(this.activeRightKey);
                }
            } else {
                this.currentScreen.onKey(keyCode);
            }
        }

    }

    /**
     * A drag below the 30-pixel title bar with no menu open scrolls the screen. The navigator is
     * paused during onDrag and the repaint, then startRefresh runs. In any other case, a point
     * above the bar or below BaseScreen.screenHeight() ends the gesture as a release; for example,
     * a drag to y=10 with a menu open calls pointerReleased(x, 10).
     */
    protected final void pointerDragged(int x, int y) {
        if (this.currentScreen != null && !this.menuOpen && y > 30) {
            CricketApp.getInstance().navigator.paused = true;
            this.currentScreen.onDrag(y, this.pointerY);
            this.currentScreen.dirty = true;
            this.repaintScreen();
            CricketApp.getInstance().navigator.startRefresh();
        } else if (y > BaseScreen.screenHeight() || y < 30) {
            this.pointerReleased(x, y);
        }

    }

    /**
     * A press in the bottom 27 pixels over a soft key only repaints; the command runs on release.
     * A key's tap range excludes both ends. For example, with a 240-pixel canvas and a 60-pixel
     * right key, taps at x 181 to 239 hit it.
     */
    protected final void pointerPressed(int x, int y) {
        this.pointerDown = true;
        this.pointerY = y;
        if (y > this.getHeight() - 27) {
            if (this.activeLeftKey != null && x > 0 && x < this.activeLeftKey.width) {
                this.repaintScreen();
            } else if (this.activeRightKey != null && x > this.getWidth() - this.activeRightKey.width && x < this.getWidth()) {
                this.repaintScreen();
            }
        }

    }

    protected final void pointerReleased(int x, int y) {
        // handlingRelease stays true while a release is handled, so a release arriving meanwhile is
        // ignored. Each return path below sets it back to false.
        if (this.currentScreen != null && !CricketApp.getInstance().handlingRelease) {
            CricketApp.getInstance().handlingRelease = true;
            // Releases in the bottom 27 pixels are soft key taps. Elsewhere, a release at or below
            // the title bar goes to the screen with y shifted into content coordinates; for
            // example, y=100 arrives as 70. Releases inside the bar are dropped.
            if (y > this.getHeight() - 27) {
                // While the banner or overlay is up, a bottom-area tap goes to the banner with x
                // only, and the overlay is cleared.
                if (CricketApp.getInstance().getAdBanner().scrollTimer != null || this.overlayImage != null) {
                    CricketApp.getInstance().getAdBanner().onPointerPressed(x);
                    this.overlayImage = null;
                    CricketApp.getInstance().handlingRelease = false;
                    this.repaintScreen();
                    return;
                }

                // Menu routing happens only inside the bottom band. With a menu open, a release
                // higher up still reaches the current screen through onPointerReleased.
                if (this.menuOpen) {
                    int menuIndex = CricketApp.getInstance().getMenuOptions().optionIndex;
                    if (this.replyPending || menuIndex == 7 || menuIndex == 8 || menuIndex == 15) {
                        if (this.activeLeftKey != null && x > 0 && x < this.activeLeftKey.width) {
                            if (this.activeLeftKey != null) {
                                this.handleSoftKey(this.activeLeftKey);
                            }
                        } else if (this.activeRightKey != null && x > this.getWidth() - this.activeRightKey.width && x < this.getWidth()) {
                            if (this.activeRightKey != null) {
                                this.handleSoftKey(this.activeRightKey);
                            }
                        } else {
                            // A tap between the two keys goes to the menu's pointer handler with
                            // the untranslated y.
                            CricketApp.getInstance().getMenuOptions().handlePointer(x, y);
                            this.repaintScreen();
                        }

                        CricketApp.getInstance().handlingRelease = false;
                        this.repaintScreen();
                        return;
                    }

                    if ((menuIndex == 26 || menuIndex == 31 || menuIndex == 30)) {
                        if (this.activeLeftKey != null && x > 0 && x < this.activeLeftKey.width) {
                            if (this.activeLeftKey != null) {
                                this.handleSoftKey(this.activeLeftKey);
                            }
                        } else if (this.activeRightKey != null && x > this.getWidth() - this.activeRightKey.width && x < this.getWidth()) {
                            if (this.activeRightKey != null) {
                                this.handleSoftKey(this.activeRightKey);
                            }
                        }

                        CricketApp.getInstance().handlingRelease = false;
                        this.repaintScreen();
                        return;
                    }
                }

                // Taps between the two soft keys do nothing here.
                if (this.activeLeftKey != null && x > 0 && x < this.activeLeftKey.width) {
                    this.currentScreen.handleCommand(this.activeLeftKey);
                } else if (this.activeRightKey != null && x > this.getWidth() - this.activeRightKey.width && x < this.getWidth()) {
                    this.currentScreen.handleCommand(this.activeRightKey);
                }
            } else if (y - 30 >= 0) {
                this.currentScreen.onPointerReleased(x, y - 30);
            }

            CricketApp.getInstance().handlingRelease = false;
            this.repaintScreen();
        }

        // pointerDown is cleared on every release, including one skipped because another release
        // was being handled.
        if (this.pointerDown) {
            this.pointerDown = false;
        }

    }

    /**
     * Resets BaseScreen's cached width and height to -1 and clears the resource cache before the
     * new offscreen image is sized from BaseScreen's screen size. It also drops the cached images
     * of the listed screens. With no current screen, only the Graphics of the existing offscreen
     * image is fetched again. If that image does not exist yet, the NullPointerException is caught
     * and no repaint is requested.
     */
    protected final void sizeChanged(int width, int height) {
        try {
            BaseScreen.cachedWidth = -1;
            BaseScreen.cachedHeight = -1;
            CricketApp.getInstance().getResources().clearCache();
            if (this.currentScreen != null) {
                Image image = Image.createImage(BaseScreen.screenWidth(), BaseScreen.screenHeight());
                CricketApp.getInstance().getTimeZoneScreen().cachedImage = null;
                if (CricketApp.getInstance().menuScreen != null) {
                    CricketApp.getInstance().menuScreen.cachedImage = null;
                }

                CricketApp.getInstance().getRatingScreen().cachedImage = null;
                CricketApp.getInstance().getPromptScreen().cachedImage = null;
                CricketApp.getInstance().getLiveScreen().cachedImage = null;
                CricketApp.getInstance().getCcSignInForm().cachedImage = null;
                CricketApp.getInstance().getResultScreen().cachedImage = null;
                CricketApp.getInstance().getRankScreen().cachedImage = null;
                CricketApp.getInstance().getUtils().cachedImage = null;
                this.offscreenImage = image;
                this.currentScreen.dirty = true;
            }

            this.offscreenGraphics = this.offscreenImage.getGraphics();
            this.repaint();
        } catch (Exception e) {
        }

    }

    protected final void paint(Graphics graphics) {
        try {
            // paint draws nothing at all while the ad banner is up.
            if (CricketApp.getInstance().getAdBanner().scrollTimer != null) {
                return;
            }

            this.setFullScreenMode(true);
            // drawGraphics is the platform's Graphics when the canvas double buffers. Otherwise it
            // is the back buffer's Graphics, copied out at the end of the frame.
            this.drawGraphics = this.bufferImage == null ? graphics : this.bufferImage.getGraphics();
            CricketApp.screenHeight = this.getHeight();
            CricketApp.screenWidth = this.getWidth();
            // When fullScreenToggle is set, the frame is only a plain fill; the layered drawing
            // below runs only when it is clear.
            if (!CricketApp.fullScreenToggle) {
                if (this.currentScreen != null) {
                    this.drawGraphics.setColor(15396341);
                    this.drawGraphics.fillRect(0, 0, CricketApp.screenWidth, CricketApp.screenHeight);
                    // An ImageScreen gets a centred resource image instead of the title bar. Other
                    // screens get a 30-pixel bar, the same height that pointer handling treats as
                    // the title area.
                    if (this.currentScreen instanceof ImageScreen) {
                        Image background = CricketApp.getInstance().getResources().getImage();
                        this.drawGraphics.drawImage(background, (this.getWidth() - background.getWidth()) / 2, (this.getHeight() - background.getHeight()) / 2, 0);
                    } else {
                        // title bar with the screen title, cut to one line
                        this.drawGraphics.setColor(3889560);
                        this.drawGraphics.fillRect(0, 0, CricketApp.screenWidth, 30);
                        this.drawGraphics.setColor(15396341);
                        String title = this.currentScreen.title;
                        if (!TextRenderer.isEmpty(title)) {
                            (FontHolder.current = FontHolder.getDefault()).setStyle(1);
                            // The uppercased title is wrapped to width minus 20, for example 220
                            // pixels on a 240-pixel canvas. Only the first line is drawn, with
                            // "..." appended when more lines follow, and it is centred both ways
                            // in the bar.
                            String[] lines = TextRenderer.wrapText(title.toUpperCase(), FontHolder.current, this.getWidth() - 20);
                            String line = lines[0];
                            if (lines.length > 1) {
                                line = new StringBuffer().append(line).append("...").toString();
                            }
                            TextRenderer.drawText(line, (this.getWidth() - FontHolder.current.stringWidth(line)) / 2,
                                    (30 - FontHolder.current.getHeight()) / 2, this.drawGraphics);
                        }
                    }

                    if (this.offscreenImage == null) {
                        this.offscreenImage = Image.createImage(BaseScreen.screenWidth(), BaseScreen.screenHeight());
                        this.offscreenGraphics = this.offscreenImage.getGraphics();
                    }

                    // The screen renders into the offscreen Graphics and returns the image, which
                    // is blitted at the screen's own y; update runs only after the blit.
                    this.drawGraphics.drawImage(this.currentScreen.render(this.offscreenGraphics), 0, this.currentScreen.getY(), 0);
                    // The ad is painted for AdCapableScreen subclasses that are not
                    // AdExcludedScreen.
                    if (this.currentScreen instanceof AdCapableScreen && !(this.currentScreen instanceof AdExcludedScreen)) {
                        CricketApp.getInstance().getAdBanner().paintAd(this.drawGraphics);
                    }

                    this.currentScreen.update();

                    // soft keys: the menu's pair while a menu is open, else the screen's pair
                    if (this.menuOpen) {
                        this.activeLeftKey = this.altLeftKey;
                        this.activeRightKey = this.altRightKey;
                    } else {
                        this.activeLeftKey = this.normalLeftKey;
                        this.activeRightKey = this.normalRightKey;
                    }

                    (FontHolder.current = FontHolder.getDefault()).setStyle(1);
                    // The width written here is what the tap hit tests read, so a key can be
                    // tapped only after it has been painted once.
                    if (this.activeLeftKey != null) {
                        int keyTop = this.getHeight() - CricketApp.getInstance().getResources().getSoftkeyBar().getHeight();
                        int leftWidth;
                        // The "Wagon Wheels" label uses the other soft key image, drawn one pixel
                        // higher. Its text is still centred against the height of the normal
                        // image.
                        if (this.activeLeftKey.label.equals("Wagon Wheels")) {
                            Image keyImage = CricketApp.getInstance().getResources().getSoftkeyImage(true);
                            this.drawGraphics.drawImage(keyImage, 1,
                                    this.getHeight() - CricketApp.getInstance().getResources().getSoftkeyBar().getHeight() - 1, 0);
                            this.activeLeftKey.width = CricketApp.getInstance().getResources().getSoftkeyImage(true).getWidth();
                            leftWidth = this.activeLeftKey.width;
                        } else {
                            Image keyImage = CricketApp.getInstance().getResources().getSoftkeyImage(false);
                            this.drawGraphics.drawImage(keyImage, 1,
                                    this.getHeight() - CricketApp.getInstance().getResources().getSoftkeyBar().getHeight(), 0);
                            this.activeLeftKey.width = CricketApp.getInstance().getResources().getSoftkeyImage(false).getWidth();
                            leftWidth = this.activeLeftKey.width;
                        }
                        (FontHolder.current = FontHolder.getDefault()).setStyle(1);
                        // The label is centred in the key starting at x=1; for example, a 60-pixel
                        // key and 40-pixel text give x=11.
                        TextRenderer.drawText(this.activeLeftKey.label, 1 + (leftWidth - FontHolder.current.stringWidth(this.activeLeftKey.label)) / 2,
                                keyTop + (CricketApp.getInstance().getResources().getSoftkeyImage(false).getHeight() - FontHolder.current.getHeight()) / 2,
                                this.drawGraphics);
                    }

                    if (this.activeRightKey != null) {
                        int keyTop = this.getHeight() - CricketApp.getInstance().getResources().getSoftkeyBar().getHeight();
                        Image keyImage = CricketApp.getInstance().getResources().getSoftkeyImage(false);
                        // The image sits one pixel in from the right edge, while the text is
                        // centred in the last key-width of the canvas. For example, width 240,
                        // image 60 and text 40 put the image at x=179 and the text at 190.
                        int keyX = this.getWidth() - CricketApp.getInstance().getResources().getSoftkeyImage(false).getWidth() - 1;
                        this.drawGraphics.drawImage(keyImage, keyX,
                                this.getHeight() - CricketApp.getInstance().getResources().getSoftkeyBar().getHeight(), 0);
                        this.activeRightKey.width = CricketApp.getInstance().getResources().getSoftkeyImage(false).getWidth();
                        (FontHolder.current = FontHolder.getDefault()).setStyle(1);
                        TextRenderer.drawText(this.activeRightKey.label,
                                this.getWidth() - CricketApp.getInstance().getResources().getSoftkeyImage(false).getWidth()
                                        + (CricketApp.getInstance().getResources().getSoftkeyImage(false).getWidth() - FontHolder.current.stringWidth(this.activeRightKey.label)) / 2,
                                keyTop + (CricketApp.getInstance().getResources().getSoftkeyImage(false).getHeight() - FontHolder.current.getHeight()) / 2,
                                this.drawGraphics);
                    }

                    // The navigator's text slides only when no options menu or dialog is open
                    // and the splash screen is not shown; otherwise it holds still.
                    if (!CricketApp.getInstance().optionsMenuOpen && !this.menuOpen && !CricketApp.getInstance().getSplashScreen().visible) {
                        CricketApp.getInstance().navigator.paused = false;
                    } else {
                        CricketApp.getInstance().navigator.paused = true;
                    }

                    // The navigator, the screen overlay, the menu and the overlay image are drawn
                    // last, in that order, so each covers what came before.
                    CricketApp.getInstance().navigator.draw(this.drawGraphics);
                    this.currentScreen.renderOverlay(this.drawGraphics);
                    if (this.menuOpen) {
                        CricketApp.getInstance().getMenuOptions().draw(this.drawGraphics);
                    }

                    if (this.overlayImage != null) {
                        this.drawGraphics.drawImage(this.overlayImage, (this.getWidth() - this.overlayImage.getWidth()) / 2, this.getHeight() - this.overlayImage.getHeight(), 0);
                    }
                }

                // Copies the back buffer to the screen; with platform double buffering there is
                // nothing to copy.
                if (this.bufferImage != null) {
                    graphics.drawImage(this.bufferImage, 0, 0, 0);
                }

                Runtime.getRuntime().gc();
                System.gc();
            } else {
                try {
                    this.drawGraphics.setColor(15396341);
                    this.drawGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                    this.drawGraphics.setClip(0, 0, this.getWidth(), this.getHeight());
                    this.setFullScreenMode(true);
                    this.setFullScreenMode(true);
                    this.setFullScreenMode(true);
                    this.drawGraphics.setClip(0, 0, this.getWidth(), this.getHeight());
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the inner area and draws four one-pixel edges that leave the corners open. The box
     * spans width minus 4 by height minus 4 pixels; for example, width 100 at x=0 covers x 0 to
     * 95.
     */
    public static void drawBorderedBox(Graphics g, int x, int y, int width, int height, int extra, boolean flag) {
        g.setStrokeStyle(Graphics.SOLID);
        g.setColor(15329764);
        g.fillRect(x + 1, y + 1, width - 6, height - 6);
        g.setColor(0);
        g.drawLine(x, y + 1, x, y + height - 6);
        g.drawLine(x + 1, y, x + width - 6, y);
        g.drawLine(x + 1, y + height - 5, x + width - 6, y + height - 5);
        g.drawLine(x + width - 5, y + 1, x + width - 5, y + height - 6);
    }

    /**
     * With normal true it sets the pair shown while no menu is open; with false, the pair shown
     * while menuOpen is true. Either takes effect at the next paint. A null command is neither
     * drawn nor reachable by key or tap.
     */
    public final void setSoftKeys(Command left, Command right, boolean normal) {
        if (normal) {
            this.normalLeftKey = left;
            this.normalRightKey = right;
        } else {
            this.altLeftKey = left;
            this.altRightKey = right;
        }

    }

    /**
     * The first call fixes the value at a tenth of the canvas width, for example 24 for 240, and
     * later calls return it unchanged.
     */
    public final int getKeyWidth() {
        if (this.keyWidth == -1) {
            this.keyWidth = this.getWidth() / 10;
        }

        return this.keyWidth;
    }

    /**
     * Maps y to a row index. A point beyond maxX or maxY keeps current. In direct mode the index
     * is y divided by itemHeight. Otherwise the gap is itemSpan minus itemHeight and the threshold
     * is current times itemHeight plus the gap. For example, with itemHeight 20, itemSpan 30 and
     * current 2, the threshold is 50: y=45 keeps 2, y=35 gives 1, and y=70 gives (70-10)/20=3.
     */
    public static int computeItemIndex(int x, int y, int maxX, int maxY, int itemSpan, int itemHeight, int current, boolean direct) {
        if (x <= maxX && y <= maxY) {
            if (direct) {
                current = y / itemHeight;
            } else {
                int itemBottom;
                if ((itemBottom = current * itemHeight + (itemSpan - itemHeight)) > y) {
                    if (itemBottom - y > itemSpan - itemHeight) {
                        current = y / itemHeight;
                    }
                } else {
                    current = (y - (itemSpan - itemHeight)) / itemHeight;
                }
            }
        }

        return current;
    }

    /**
     * Acts on the app's shared commands, matched by identity; any other command does nothing. OK
     * closes the menu and, if useAltLayout was set, clears it and shows the popup screen. Menu
     * marks the options menu open. Cancel closes both menu flags. No clears isTablet only while a
     * menu is open.
     */
    public final void handleCommand(Command cmd) {
        if (cmd == CricketApp.getInstance().okCommand) {
            CricketApp.getInstance().mainCanvas.menuOpen = false;
            this.repaintScreen();
            if (CricketApp.useAltLayout) {
                CricketApp.useAltLayout = false;
                CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getPopupScreen(), 0);
                return;
            }
        } else if (cmd == CricketApp.getInstance().menuCommand) {
            CricketApp.getInstance().optionsMenuOpen = true;
            this.currentScreen.dirty = true;
            this.repaintScreen();
            return;
        } else if (cmd == CricketApp.getInstance().cancelCommand) {
            this.menuOpen = false;
            CricketApp.getInstance().optionsMenuOpen = false;
            this.currentScreen.dirty = true;
            this.repaintScreen();
            return;
        } else if (cmd == CricketApp.getInstance().noCommand) {
            if (CricketApp.getInstance().mainCanvas.menuOpen && CricketApp.isTablet) {
                CricketApp.isTablet = false;
            }

            CricketApp.getInstance().mainCanvas.menuOpen = false;
            CricketApp.getInstance().mainCanvas.repaintScreen();
            return;
        } else if (cmd == CricketApp.getInstance().goToCommand) {
            // linkUrl is opened as a link only while a menu is open, and the menu then closes.
            if (CricketApp.getInstance().mainCanvas.menuOpen) {
                CricketApp.openUrl(CricketApp.getInstance().mainCanvas.linkUrl);
                this.menuOpen = false;
            }
        } else if (cmd == CricketApp.getInstance().yesCommand && CricketApp.getInstance().mainCanvas.menuOpen && CricketApp.isTablet) {
            CricketApp.isTablet = false;
            if (CricketApp.getInstance().splashScreen != null) {
                CricketApp.getInstance().splashScreen.goBack();
            }
        }

    }

    /**
     * On becoming visible, a pending video overlay wins: its thumbnail becomes overlayImage and
     * the video screen receives the right soft key code. Otherwise the current screen is installed
     * again through setScreen, which reruns its init. With no screen, the canvas only repaints.
     */
    protected final void showNotify() {
        super.showNotify();
        if (CricketApp.getInstance().getVideoScreen().pendingOverlay) {
            this.overlayImage = CricketApp.getInstance().getVideoScreen().thumbnail;
            CricketApp.getInstance().getVideoScreen().handleKey(this.rightKeyCode);
        } else if (this.currentScreen != null) {
            this.setScreen(this.currentScreen, 0);
        } else {
            this.repaintScreen();
        }

    }

    protected final void hideNotify() {
        super.hideNotify();
    }
}
