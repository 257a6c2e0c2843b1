/*
 * Shows one player's batting and bowling statistics as ten scrollable, shadow-backed rows.
 * onDataReceived parses the server's reply into a ProfileData, sets dirty, and switches to the
 * profile screen only while the owning ConnectionTask is still active. Error replies show a
 * message and release that task instead. render draws only when dirty is set, offset by scrollY.
 * onKey and onDrag move scrollY one row pitch at a time, with rowIndex kept between 0 and
 * maxScroll. The back command clears the task, the profile, the caller and the app's reference to
 * this screen.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

public final class PlayerProfile extends BaseScreen implements AdCapableScreen {
	/**
	 * Starts at 8 because each row's shadow is drawn 8 px above its row top, so the first shadow
	 * begins at y = 0.
	 */
	private int scrollY = 8;

	/**
	 * Read once in the constructor, so every row's text starts at leftMargin + 5.
	 */
	private int leftMargin;

	/**
	 * The task that delivered the profile data; it is deactivated and cleared on back, on an error
	 * reply, on a parse failure and in releaseCallback.
	 */
	public ConnectionTask owner = null;

	private ProfileData profile = null;

	/**
	 * Sent with the match id when the wagon wheel graph is requested.
	 */
	public int playerId = 0;

	private int maxScroll;
	/**
	 * Number of rows scrolled past the top; onKey and onDrag keep it within 0..maxScroll, so it
	 * cannot pass maxScroll.
	 */
	private int rowIndex = 0;

	/**
	 * Decides where back returns to and whether the wagon wheels soft key is offered.
	 */
	public BaseScreen caller;
    
    /**
     * Row text height: the normal font height plus 2, so a 12 px font gives 14. It is computed
     * once when the class loads.
     */
    private static final int lineHeight = FontHolder.getNormalFont().getHeight()+2;

	public PlayerProfile() {
		title = "Player Profile";
		// Row 10 is the last row index, so maxScroll is how many rows must scroll out of view. For
		// example, with content height 60, lineHeight 14 and a 4 px shadow, 60 / 19 = 3 visible and
		// maxScroll = 7. It goes negative when all rows fit, and then DOWN never scrolls.
		maxScroll = 10 - getScreenHeight() / (lineHeight + 1 + CricketApp.getInstance().getResources().getShadowImage().getHeight());
		leftMargin = getLeftMargin();
	}

	/**
	 * Back leaves the screen, wagon wheels requests a graph, and any other command goes to the
	 * main canvas.
	 */
	protected final void handleCommand(Command cmd) {
		if (cmd == CricketApp.getInstance().backCommand) {
			if (CricketApp.getInstance().navigator != null) {
				CricketApp.getInstance().navigator.clear();
			}
			// Screens opened from a ProfileSubScreen return to the text screen; all others return
			// to the loading screen.
			if (caller instanceof ProfileSubScreen) {
				CricketApp.getInstance().mainCanvas.setScreen(
						CricketApp.getInstance().getTextScreen(),
						0);
			} else {
				CricketApp.getInstance().mainCanvas.setScreen(
						CricketApp.getInstance().getLoadingScreen(),
						0);
			}
			// Drops references to the task, profile and caller so the collector can reclaim
			// them before the next screen loads.
			owner = null;
			profile = null;
			caller = null;
			// Clearing the app's field as well leaves no reference to this screen from the app.
			CricketApp.getInstance().playerProfile = null;
			System.gc();
			Runtime.getRuntime().gc();
		} else if (cmd == CricketApp.getInstance().wagonWheelsCommand) {

			// profile must already be loaded here, because its player name is read for the
			// request.
			ServerRequests.fetchWagonWheelGraph(CricketApp.getInstance()
					.getRatingScreen(), MatchContext.matchId, playerId, profile.playerName);
		} else {
			CricketApp.getInstance().mainCanvas.handleCommand(cmd);
		}
	}

	/**
	 * Repaints only when dirty is set, and profile must be loaded by then.
	 */
	protected final Image render(Graphics g) {
		if (dirty) {

			// Each redraw starts from a fresh background, because the rows are drawn again at the
			// new scrollY.
			CricketApp.fillBackground(g);
			FontHolder valueFont = FontHolder.getBoldFont();
			FontHolder headerFont = FontHolder.getNormalFont();
			int rowGap = 0;
			int y = scrollY;

			// mid-sized screens get one extra pixel between rows
			if (getScreenWidth() > 176 && getScreenWidth() <= 240) {
				rowGap = 1;
			}
			Image shadowImg = CricketApp.getInstance().getResources()
					.getShadowImage();
			// Ten strips, one per row, at pitch lineHeight + rowGap + shadow height. With
			// lineHeight 14, shadow 4 and rowGap 1, the strips sit at scrollY - 8, +19, +38, and
			// so on.
			for (int i = 0; i < 10; ++i) {
				g.drawImage(shadowImg, 0, y - 8, 0);
				y = y + (rowGap + shadowImg.getHeight() + lineHeight);
			}
			// The text rows restart at scrollY and use the same pitch as the strips.
			y = scrollY;
			int textX = leftMargin + 5;

			FontHolder.current = headerFont;
			headerFont.setStyle(0);

			// (lineHeight - font height) / 2 centres the text in the row; with the header font
			// this is (14 - 12) / 2 = 1, plus 1 gives 2 px below the row top.
			TextRenderer.drawText(profile.playerName, textX, y
					+ (lineHeight - FontHolder.current.getHeight()) / 2 + 1, g);
			y = y + (lineHeight + rowGap + shadowImg.getHeight());
			
			TextRenderer.drawText(profile.teamName, textX, y
					+ (lineHeight  - FontHolder.current.getHeight()) / 2 + 1, g);
			y = y + (lineHeight + rowGap + shadowImg.getHeight());

			FontHolder.current = headerFont;
			headerFont.setStyle(0);

			TextRenderer.drawText("Batting:", textX, y
					+ (lineHeight  - FontHolder.current.getHeight()) / 2 + 1, g);

			// The value text is bold, and FontHolder.current is switched first because the
			// centring term reads its height.
			FontHolder.current = valueFont;
			valueFont.setStyle(0);

			// The value starts 8 px after the label's width in the header font.
			TextRenderer.drawText(profile.battingStyle,
					textX + headerFont.stringWidth("Batting:") + 8, y
							+ (lineHeight - FontHolder.current.getHeight()) / 2 + 2, g);
			y = y + (lineHeight + rowGap + shadowImg.getHeight());

			FontHolder.current = headerFont;
			headerFont.setStyle(0);
			TextRenderer.drawText("Bowling:", textX, y
					+ (lineHeight  - FontHolder.current.getHeight()) / 2, g);

			FontHolder.current = valueFont;
			valueFont.setStyle(0);

			TextRenderer.drawText(profile.bowlingStyle,
					textX + headerFont.stringWidth("Bowling:") + 5, y
							+ (lineHeight  - FontHolder.current.getHeight()) / 2
							+ 2, g);
			y = y + (lineHeight + rowGap + shadowImg.getHeight());

			int x = leftMargin + 5;

			FontHolder.current = headerFont;
			headerFont.setStyle(0);

			String innsLabel = "Inns :";
			TextRenderer.drawText(innsLabel, x, y + (lineHeight - FontHolder.current.getHeight())
					/ 2, g);
			FontHolder.current = valueFont;
			valueFont.setStyle(0);

			// The gap is measured with the normal font, which is the font the label was drawn in.
			int valueX = x + FontHolder.getNormalFont().stringWidth(innsLabel) + 2;

			TextRenderer.drawText(profile.inns, valueX, y + 1
					+ (lineHeight  - FontHolder.current.getHeight()) / 2, g);

			// taller screens put each stat on its own row, smaller ones use two columns
			if (GameCanvas.getInstance().getHeight() > 220) {
				y = y + (lineHeight + rowGap + shadowImg.getHeight());
				x = leftMargin + 5;
			} else {
				// In the two-column layout, Not Out shares the Inns row and starts half a screen
				// width to the right.
				x += getScreenWidth() / 2;
			}
			FontHolder.current = headerFont;
			headerFont.setStyle(0);

			String notOutLabel = "Not Out :";

			TextRenderer.drawText(notOutLabel, x, y + (lineHeight - FontHolder.current.getHeight())
					/ 2, g);

			FontHolder.current = valueFont;
			valueFont.setStyle(0);

			valueX = x + FontHolder.getNormalFont().stringWidth(notOutLabel) + 2;
			TextRenderer.drawText(profile.notOut, valueX, y + 1
					+ (lineHeight  - FontHolder.current.getHeight()) / 2, g);
			y = y + (lineHeight + rowGap + shadowImg.getHeight());

			x = leftMargin + 5;

			FontHolder.current = headerFont;
			headerFont.setStyle(0);

			String runsLabel = "Runs :";

			TextRenderer.drawText(runsLabel, x, y + (lineHeight - FontHolder.current.getHeight())
					/ 2, g);

			FontHolder.current = valueFont;
			valueFont.setStyle(0);

			valueX = x + headerFont.stringWidth(runsLabel) + 2;
			TextRenderer.drawText(profile.runs, valueX, y + 1
					+ (lineHeight  - FontHolder.current.getHeight()) / 2, g);
			// Screens 220 px tall or less put SR next to Runs. Taller screens place it in the
			// 100/50/Avg row below, so each layout draws it exactly once.
			if (GameCanvas.getInstance().getHeight() <= 220) {
				x += getScreenWidth() / 2;

				FontHolder.current = headerFont;
				headerFont.setStyle(0);

				String strikeRateLabel = "SR :";

				TextRenderer.drawText(strikeRateLabel, x, y
						+ (lineHeight - FontHolder.current.getHeight()) / 2, g);

				FontHolder.current = valueFont;
				valueFont.setStyle(0);

				valueX = x + headerFont.stringWidth(strikeRateLabel) + 2;
				TextRenderer.drawText(profile.strikeRate, valueX, y + 1
						+ (lineHeight - FontHolder.current.getHeight()) / 2, g);
			}
			y = y + (lineHeight + rowGap + shadowImg.getHeight());
			x = leftMargin + 5;

			FontHolder.current = headerFont;
			headerFont.setStyle(0);

			String hundredsLabel = "100 :";

			TextRenderer.drawText(hundredsLabel, x, y
					+ (lineHeight - FontHolder.current.getHeight()) / 2, g);
			FontHolder.current = valueFont;
			valueFont.setStyle(0);

			valueX = x + headerFont.stringWidth(hundredsLabel) + 2;
			TextRenderer.drawText(profile.hundreds, valueX, y + 1
					+ (lineHeight - FontHolder.current.getHeight()) / 2, g);
			// Tall layout on a 240 px width with leftMargin 0: 100 at 5, 50 at 60, Avg at 110, SR
			// at 170. Short layout on a 176 px width: 100 at 5, 50 at 49, Avg at 93.
			if (GameCanvas.getInstance().getHeight() > 220) {
				x += getScreenWidth() / 4 - 5;
			} else {
				x += getScreenWidth() / 4;
			}
			FontHolder.current = headerFont;
			headerFont.setStyle(0);

			String fiftiesLabel = "50 :";

			TextRenderer.drawText(fiftiesLabel, x, y
					+ (lineHeight - FontHolder.current.getHeight()) / 2, g);
			FontHolder.current = valueFont;
			valueFont.setStyle(0);

			valueX = x + headerFont.stringWidth(fiftiesLabel) + 2;

			TextRenderer.drawText(profile.fifties, valueX, y + 1
					+ (lineHeight - FontHolder.current.getHeight()) / 2, g);

			if (GameCanvas.getInstance().getHeight() > 220) {
				x = x + getScreenWidth() / 4 - 10;
			} else {
				x = leftMargin + 5 + getScreenWidth() / 2;
			}
			FontHolder.current = headerFont;
			headerFont.setStyle(0);

			String averageLabel = "Avg :";

			TextRenderer.drawText(averageLabel, x, y
					+ (lineHeight - FontHolder.current.getHeight()) / 2, g);
			FontHolder.current = valueFont;
			valueFont.setStyle(0);

			valueX = x + headerFont.stringWidth(averageLabel) + 2;

			TextRenderer.drawText(profile.average, valueX, y + 1
					+ (lineHeight  - FontHolder.current.getHeight()) / 2, g);

			if (GameCanvas.getInstance().getHeight() > 220) {
				x += getScreenWidth() / 4;
				FontHolder.current = headerFont;
				headerFont.setStyle(0);

				String strikeRateLabel = "SR :";

				TextRenderer.drawText(strikeRateLabel, x, y
						+ (lineHeight - FontHolder.current.getHeight()) / 2, g);

				FontHolder.current = valueFont;
				valueFont.setStyle(0);

				valueX = x + headerFont.stringWidth(strikeRateLabel) + 2;

				TextRenderer.drawText(profile.strikeRate, valueX, y + 2
						+ (lineHeight  - FontHolder.current.getHeight()) / 2, g);

			}
			y = y + (lineHeight + rowGap + shadowImg.getHeight());
			x = leftMargin + 5;

			FontHolder.current = headerFont;
			headerFont.setStyle(0);

			String highScoreLabel = "HS :";

			TextRenderer.drawText(highScoreLabel, x, y
					+ (lineHeight - FontHolder.current.getHeight()) / 2, g);
			FontHolder.current = valueFont;
			valueFont.setStyle(0);

			valueX = x + headerFont.stringWidth(highScoreLabel) + 2;

			TextRenderer.drawText(profile.highScore, valueX, y + 2
					+ (lineHeight - FontHolder.current.getHeight()) / 2, g);
			// Best starts near mid-screen: at leftMargin + W/2 - 5 on tall screens, and at
			// leftMargin + 5 + W/2 on short ones.
			if (GameCanvas.getInstance().getHeight() > 220) {
				x = leftMargin + getScreenWidth() / 2 - 5;
			} else {
				x += getScreenWidth() / 2;
			}
			FontHolder.current = headerFont;
			headerFont.setStyle(0);

			String bestLabel = "Best :";

			TextRenderer.drawText(bestLabel, x, y
					+ (lineHeight - FontHolder.current.getHeight()) / 2, g);
			FontHolder.current = valueFont;
			valueFont.setStyle(0);

			valueX = x + headerFont.stringWidth(bestLabel) + 2;

			TextRenderer.drawText(profile.best, valueX, y + 1
					+ (lineHeight  - FontHolder.current.getHeight()) / 2, g);
			y += (lineHeight + rowGap + shadowImg.getHeight());

			x = leftMargin + 5;
			FontHolder.current = headerFont;
			headerFont.setStyle(0);

			String wicketsLabel = "Wickets :";

			TextRenderer.drawText(wicketsLabel, x, y + (lineHeight  - FontHolder.current.getHeight())
					/ 2, g);

			FontHolder.current = valueFont;
			valueFont.setStyle(0);

			valueX = x + headerFont.stringWidth(wicketsLabel) + 2;

			TextRenderer.drawText(profile.wickets, valueX, y + 1
					+ (lineHeight  - FontHolder.current.getHeight()) / 2, g);

			// Uses the same column split as HS/Best, so the two Avg values of these rows line up
			// with Best.
			if (GameCanvas.getInstance().getHeight() > 220) {
				x = leftMargin + getScreenWidth() / 2 - 5;
			} else {
				x += getScreenWidth() / 2;
			}

			FontHolder.current = headerFont;
			headerFont.setStyle(0);

			String bowlingAverageLabel = "Avg :";

			TextRenderer.drawText(bowlingAverageLabel, x, y
					+ (lineHeight - FontHolder.current.getHeight()) / 2, g);
			FontHolder.current = valueFont;
			valueFont.setStyle(0);

			valueX = x + headerFont.stringWidth(bowlingAverageLabel) + 2;

			TextRenderer.drawText(profile.bowlingAverage, valueX, y + 2
					+ (lineHeight  - FontHolder.current.getHeight()) / 2, g);

			y += (lineHeight + rowGap + shadowImg.getHeight());

			// Clearing dirty makes later calls return the canvas image without drawing, and lets
			// onKey accept keys again.
			dirty = false;
		}
		return CricketApp.getInstance().mainCanvas.offscreenImage;
	}

	/**
	 * Keys are ignored while a menu or splash is showing, or while a redraw is pending.
	 * dirty is set when a profile loads and when a scroll step is taken, so at most one
	 * scroll step applies per painted frame.
	 */
	protected final void onKey(int keyCode) {
        
		if ((CricketApp.getInstance().mainCanvas.menuOpen)
				|| (CricketApp.getInstance().getSplashScreen().visible) || (dirty)) {
			return;
		}
		// The shadow height is part of the scroll step, lineHeight + 1 + shadow, for example 14 +
		// 1 + 4 = 19 px.
		Image shadowImg = CricketApp.getInstance().getResources().getShadowImage();
		switch (CricketApp.getInstance().mainCanvas.getGameAction(keyCode)) {
		case Canvas.UP: {
			// scroll only when the rows do not all fit on screen
			if (getScreenHeight() / (lineHeight + 1 + shadowImg.getHeight()) >= 10
					|| rowIndex <= 0) {
				return;
			}
			// Moving up one row adds one step to scrollY, which shifts the content down.
			--rowIndex;
			scrollY = scrollY + (lineHeight + 1 + shadowImg.getHeight());
			dirty = true;
			// Because dirty is now true, the repaint makes render draw again at the new offset.
			getCanvas().repaintScreen();
			break;
		}
		case Canvas.DOWN: {
			// Both bounds must hold: rows must overflow the screen, and rowIndex stays below
			// maxScroll.
			if (getScreenHeight() / (lineHeight + 1 + shadowImg.getHeight()) >= 10
					|| rowIndex >= maxScroll) {
				return;
			}
			++rowIndex;
			scrollY = scrollY - (lineHeight + 1 + shadowImg.getHeight());
			dirty = true;
			getCanvas().repaintScreen();
			break;
		}
		}
	}

	/**
	 * Held keys do nothing after the first press.
	 */
	protected final void onKeyRepeated(int keyCode) {
	}

	public final void onDataReceived(InputStream is) {
		// The pending navigation is cleared before the reply is handled, so neither outcome keeps
		// it.
		if (CricketApp.getInstance().navigator != null) {
			CricketApp.getInstance().navigator.clear();
		}
		try {
			final StreamReader reader = new StreamReader();
			// any status other than 1 carries an error message instead of a profile
			if (reader.readInt(is) != 1) {
				// An error reply is read as a code, a title and a message; code 22 adds one more
				// string, stored as the link URL.
				int code = reader.readInt(is);
				String title = reader.readString(is);

				String message = reader.readString(is);
				if (code == 22) {
					CricketApp.getInstance().mainCanvas.linkUrl = reader
							.readString(is);
				}

				CricketApp.getInstance().getMenuOptions().showMessage(code, title,
						message, true);
				if (owner != null) {
					owner.active = false;
					owner = null;
				}
				System.gc();
				Runtime.getRuntime().gc();
			} else {
                // Fields must be read in exactly the stream's order. The strings read and
                // discarded between them keep the reader aligned with the fields that follow.
                profile = new ProfileData(this);
				
				profile.teamName = reader.readString(is);
				profile.playerName = reader.readString(is);
				reader.readString(is);
				profile.inns = reader.readString(is);
				profile.notOut = reader.readString(is);
				profile.runs = reader.readString(is);
				profile.hundreds = reader.readString(is);
				profile.fifties = reader.readString(is);
				reader.readString(is);
				profile.average = reader.readString(is);
				profile.highScore = reader.readString(is);
				reader.readString(is);
				profile.wickets = reader.readString(is);
				profile.bowlingAverage = reader.readString(is);
				profile.strikeRate = reader.readString(is);
				profile.best = reader.readString(is);
				reader.readString(is);
				reader.readString(is);
				profile.battingStyle = reader.readString(is);

				// An empty style string is replaced with a placeholder so the style row always
				// shows some text.
				if (profile.battingStyle.equals("")) {
					profile.battingStyle = "Style not available";
				}

				profile.bowlingStyle = reader.readString(is);
				if (profile.bowlingStyle.equals("")) {
					profile.bowlingStyle = "Style not available";
				}

				// Setting dirty makes the next render draw the new profile.
				dirty = true;
				System.gc();
				Runtime.getRuntime().gc();
				// Switches screens only while the owning task is still busy. A task already
				// released by releaseCallback or the error paths does not trigger navigation.
				if (owner != null && owner.active) {
					CricketApp.getInstance().mainCanvas.setScreen(
							CricketApp.getInstance().getPlayerProfile(), 0);
				}
			}
		} catch (Exception e) {
			// Any exception, including a read that ends partway, lands here. The profile field may
			// then hold a partly filled object, and dirty stays unchanged.
			CricketApp
					.getInstance()
					.getMenuOptions()
					.showMessage(
							5,
							"Info",
							"Player profile is not available. Please retry later.",
							true);
			// After a parse failure the user is sent to the loading screen, whatever screen is
			// showing.
			CricketApp.getInstance().mainCanvas.setScreen(
							CricketApp.getInstance().getLoadingScreen(), 0);
			if (owner != null) {
				owner.active = false;
				owner = null;
			}
			System.gc();
			Runtime.getRuntime().gc();
			return;
		}
	}

	/**
	 * Stores the task so a later reply, error or release can deactivate it.
	 */
	public final void setLoader(ConnectionTask owner)  {
		this.owner = owner;
	}

	/**
	 * The wagon wheels key is offered only outside a MatchContext game and when the caller is not
	 * a ProfileSubScreen; otherwise only back is shown.
	 */
	public final void update() {
		if (CricketApp.getInstance().getGameScreen().context instanceof MatchContext
				|| caller instanceof ProfileSubScreen) {
			CricketApp.getInstance().mainCanvas.setSoftKeys(null,
					CricketApp.getInstance().backCommand, true);
		} else {
			CricketApp.getInstance().mainCanvas.setSoftKeys(
					CricketApp.getInstance().wagonWheelsCommand,
					CricketApp.getInstance().backCommand, true);
		}
	}

	/**
	 * Deactivates the task so a reply arriving later does not switch screens, and resets the app's
	 * lastSyncTime to 0.
	 */
	public final void releaseCallback() {
		if (owner != null) {
			owner.active = false;
			owner = null;
		}
		CricketApp.getInstance().lastSyncTime = 0L;
	}
    public final void renderOverlay(Graphics g) {
    }

	protected final void onPointerReleased(int x, int y) {
	}

	/**
	 * Acts only when optionsMenuOpen is false and the coordinates differ. Each drag moves one row pitch,
	 * within the same bounds as UP and DOWN; the canvas redraws after it.
	 */
	protected final void onDrag(int y, int pressY) {
		if (y != pressY && !(CricketApp.getInstance().optionsMenuOpen)) {

			Image shadowImg = CricketApp.getInstance().getResources().getShadowImage();
			// A drag that ends below its press point moves up a row. When all rows fit, rowIndex
			// is 0 and maxScroll is negative, so neither branch moves.
			if (pressY < y) {
				if (CricketApp.getInstance().optionsMenuOpen || rowIndex <= 0) {
					return;
				}
				rowIndex--;
				scrollY = scrollY + (lineHeight + 1 + shadowImg.getHeight());
			} else if (!(CricketApp.getInstance().optionsMenuOpen) && rowIndex < maxScroll) {
				rowIndex++;
				scrollY = scrollY - (lineHeight + 1 + shadowImg.getHeight());
			}
		}
	}
}
