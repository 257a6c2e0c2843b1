/*
 * Shows the current series fetched from the server as a scrollable list, moves a highlight with
 * keys, taps or drags, and opens the highlighted series. onDataReceived parses the response into
 * series, a list of MatchInfo records. It switches to this screen only if the loading indicator is
 * still active. render paints the rows that scroller marks visible; for the highlighted row it
 * records selectedEntry, focusSeriesId and focusMatchId and hands a TextItem to the app's
 * navigator instead of drawing the title itself. Opening a row reads those values, so a paint must
 * come first. Back, error responses and parse failures drop the app's seriesScreen reference and
 * return to the menu.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

public final class CurrentSeriesScreen extends BaseScreen implements AdCapableScreen {
	/** Highlighted row index. */
	public int selectedRow;
	/** Vertical offset of the current row. */
	private int rowTop;
	/** Height of each list row in pixels. */
	private int rowHeight;
	/** Context series id for the highlighted row. */
	private static int focusSeriesId;
	/** Context match id for the highlighted row. */
	private static int focusMatchId;
	/** Reference to the loading indicator task. */
	public ConnectionTask loadingIndicator;
	/** Scrollbar and viewport helper. */
	public Scroller scroller;
	/** Series entries returned from the backend. */
	private ItemList series;
	/** Current series entry being rendered. */
	private MatchInfo currentSeries;
	/** Entry currently hovered/selected for navigation. */
	private MatchInfo selectedEntry;

	{
		this.selectedRow = 0;
		this.rowTop = 5;
		// Bold font height plus 3. render adds 1 px, the shadow image height and 5 px below each
		// row, so the full pitch is rowHeight + 6 + shadow height; a 14 px font and a 2 px shadow
		// give 17 + 6 + 2 = 25.
		this.rowHeight = FontHolder.getBoldFont().getHeight() + 3;
		this.loadingIndicator = null;
		this.scroller = null;
		this.series = null;
		this.currentSeries = null;
		this.selectedEntry = null;
	}

    public CurrentSeriesScreen() {
		this.title = "Current Series";
	}

	/**
	 * Route high-level button presses for the series list.
	 */
	protected final void handleCommand(final Command cmd) {
		// Back clears the selection here and on the menu screen and returns to the menu. It then
		// drops the list, scroller and the app's seriesScreen reference, so the next visit
		// rebuilds everything from a fresh response.
		if (cmd == CricketApp.getInstance().backCommand) {
			if (CricketApp.getInstance().navigator != null) {
				CricketApp.getInstance().navigator.clear();
			}
			this.selectedRow = 0;
			CricketApp.getInstance().menuScreen.selectedRow = 0;
			CricketApp.getInstance().resetToMenu();
			this.loadingIndicator = null;
			this.scroller = null;
			this.series = null;
			this.currentSeries = null;
			CricketApp.getInstance().seriesScreen = null;
			System.gc();
			Runtime.getRuntime().gc();
		} else if (cmd == CricketApp.getInstance().selectCommand) {
			// selectedEntry, focusSeriesId and focusMatchId are set only while render draws the
			// selected row. Key input is blocked until that paint finishes.
			if (this.selectedEntry.isLeaf) {
				// A leaf series carries its own matchId, so the tournament result is requested
				// straight away and the team screen is flagged as reached from this list.
				CricketApp.getInstance().getTeamScreen().fromSeries = true;
				ServerRequests.fetchTournamentResult(CricketApp.getInstance().getTeamScreen(), focusSeriesId, focusMatchId);
			} else {
				// A non-leaf series hands its parsed entries (null if it had none) to the teams
				// screen before series types are requested for it.
				CricketApp.getInstance().getTeamsScreen().setResults(this.selectedEntry.entries, focusSeriesId, focusMatchId);
				CricketApp.getInstance().getTeamScreen().fromSeries = false;
				ServerRequests.fetchSeriesTypes(CricketApp.getInstance().getTeamsScreen(), focusSeriesId);
			}
		} else if (cmd == CricketApp.getInstance().cancelCommand) {
			// With the options menu open, cancel only closes it; the extra sendAppHidden request
			// goes out only when option index 12 is chosen and deviceVariant equals "vchecked".
			// Otherwise the pending load is released and the splash is hidden.
			if (CricketApp.getInstance().mainCanvas.menuOpen) {
				CricketApp.getInstance().mainCanvas.menuOpen = false;
				if (CricketApp.getInstance().getMenuOptions().optionIndex == 12 && CricketApp.deviceVariant.equals("vchecked")) {
					ServerRequests.sendAppHidden(CricketApp.getInstance().menuScreen);
				}
			} else {
				this.releaseCallback();
				CricketApp.getInstance().getSplashScreen().hide();
			}
			this.dirty = true;
			this.getCanvas().repaintScreen();
		} else if (cmd == CricketApp.getInstance().updateCommand) {
			// Update closes the menu and then exits the app.
			CricketApp.getInstance().mainCanvas.menuOpen = false;
			CricketApp.getInstance().exitApp();
		} else if (cmd == CricketApp.getInstance().okCommand) {
			// The scorecard screen is marked dirty so it redraws when shown. The profile branch
			// runs once per useAltLayout setting because the flag is cleared first, and it keeps
			// this screen as pendingScreen.
			CricketApp.getInstance().getScorecardScreen().dirty = true;
			CricketApp.getInstance().mainCanvas.menuOpen = false;
			this.getCanvas().repaintScreen();
			if (CricketApp.useAltLayout) {
				CricketApp.useAltLayout = false;
				CricketApp.getInstance().mainCanvas.pendingScreen = this;
				CricketApp.getInstance().getProfileScreen().reset();
				CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getProfileScreen(), 0);
				if (this.loadingIndicator != null) {
					// A pending load is stamped with the current time and deactivated, so a late
					// response no longer switches back to this screen.
					CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
					this.loadingIndicator.active = false;
					this.loadingIndicator = null;
				}
			}

		} else {
			// Anything this screen does not handle goes to the main canvas.
			CricketApp.getInstance().mainCanvas.handleCommand(cmd);
		}
	}

	public final void onKey(final int keyCode) {
		// Keys are ignored while the menu or splash is up, or while a repaint is pending; this
		// also keeps FIRE from running before render has refreshed the focus ids.
		if (!CricketApp.getInstance().mainCanvas.menuOpen && !CricketApp.getInstance().getSplashScreen().visible && !this.dirty) {
			switch (CricketApp.getInstance().mainCanvas.getGameAction(keyCode)) {
				case Canvas.UP: {
					if (this.selectedRow > 0) {
						--this.selectedRow;
						// The window scrolls one step only when the highlight leaves its top edge.
						if (this.selectedRow < this.scroller.firstVisible) {
							this.scroller.scrollUp();
						}
						this.dirty = true;
						this.getCanvas().repaintScreen();
					}
					break;
				}
				case Canvas.DOWN: {
					if (this.selectedRow < this.scroller.itemCount - 1) {
						++this.selectedRow;
						// The combined test reduces to selectedRow >= lastVisible while the
						// scrollbar is shown; lastVisible is exclusive, so with rows 0 to 4
						// visible, moving from 4 to 5 scrolls.
						if (this.selectedRow >= this.scroller.lastVisible - 1 && scroller.scrollbarVisible && this.selectedRow >= this.scroller.lastVisible) {
							this.scroller.scrollDown();
						}
						this.dirty = true;
						this.getCanvas().repaintScreen();
					}
					break;
				}
				case Canvas.FIRE: {
					this.openSelectedSeries();
					break;
				}
			}
		}
	}

	/**
	 * Like the select command, this hands the entries to the teams screen before requesting
	 * series types.
	 */
	private void openSelectedSeries() {
		// Works from the entry and ids captured during the last paint of the highlighted row.
		if (this.selectedEntry.isLeaf) {
			CricketApp.getInstance().getTeamScreen().fromSeries = true;
			ServerRequests.fetchTournamentResult(CricketApp.getInstance().getTeamScreen(), focusSeriesId, focusMatchId);
		} else {
			CricketApp.getInstance().getTeamsScreen().setResults(this.selectedEntry.entries, focusSeriesId, focusMatchId);
			CricketApp.getInstance().getTeamScreen().fromSeries = false;
			ServerRequests.fetchSeriesTypes(CricketApp.getInstance().getTeamsScreen(), focusSeriesId);
		}
	}

	/**
	 * Draw the scrollable list of series.
	 */
	protected final Image render(final Graphics g) {
		// The shared offscreen image is returned on every call, but redrawn only when dirty is
		// set.
		if (this.dirty) {
			Resources shadowImages = CricketApp.getInstance().getResources();
			try {
				if (this.scroller == null) {
					// The scroller is built on the first paint after data arrives; its last
					// argument is the number of whole rows that fit, e.g. (320 - 5) / 25 = 12.
					this.scroller = new Scroller(this.series.size(), this.getScreenHeight() - 5, (this.getScreenHeight() - 5) / (this.rowHeight + 6 + shadowImages.getShadowImage().getHeight()));
				}
				CricketApp.fillBackground(g);
				try {
					// Each paint starts the rows 5 px from the top.
					this.rowTop = 5;
					shadowImages = CricketApp.getInstance().getResources();
					for (int i = this.scroller.firstVisible; i < this.scroller.lastVisible; ++i) {
						// currentSeries is reused as the loop cursor, so after a paint it holds
						// the last visible row, not the highlighted one.
						this.currentSeries = (MatchInfo) this.series.get(i);
						FontHolder.current = FontHolder.getPlainFont();
						FontHolder.current.setStyle(0);
						// For the highlighted row the navigator is emptied and given a single bold
						// TextItem placed 30 px below rowTop.
						if (i == this.selectedRow) {
							this.selectedEntry = this.currentSeries;
							FontHolder.current = FontHolder.getBoldFont();
							FontHolder.current.setStyle(0);
							focusSeriesId = this.currentSeries.seriesId;
							focusMatchId = this.currentSeries.matchId;
							CricketApp.getInstance().navigator.clear();
							TextItem current = new TextItem(this.currentSeries.title, this.getLeftMargin() + 5, this.rowTop + 30, this.getScreenWidth() - 14, FontHolder.getBoldFont().getHeight() + 2, FontHolder.current, 0, (byte) 0);
							CricketApp.getInstance().navigator.add(current);
							CricketApp.getInstance().navigator.show();
						} else {
							FontHolder.current = FontHolder.getPlainFont();
							FontHolder.current.setStyle(0);
							// Plain rows are clipped to their row box so long titles do not spill,
							// then the clip is restored to the full screen for the next drawing.
							g.setClip(this.getLeftMargin(), this.rowTop - 5, this.getScreenWidth() - 14, this.rowHeight);
							TextRenderer.drawText(this.currentSeries.title, this.getLeftMargin() + 5, this.rowTop + (this.rowHeight - FontHolder.current.getHeight()) / 2 - 2 - 1, g);
							g.setClip(0, 0, this.getScreenWidth(), this.getScreenHeight());
						}
						// These two steps add up to the same pitch used by the scroller and by
						// pointer hit-testing; changing one means changing all three.
						this.rowTop += this.rowHeight + 1;
						g.drawImage(shadowImages.getShadowImage(), (this.getScreenWidth() - shadowImages.getShadowImage().getWidth()) / 2, this.rowTop, 0);
						this.rowTop += shadowImages.getShadowImage().getHeight() + 5;
					}
				} catch (Exception ex) {
				}
				// Exceptions while painting are swallowed, and dirty is still cleared
				// below, so input is not locked out.
				if (this.scroller.scrollbarVisible) {
					// The scrollbar runs down the rightmost 4 px from the top of the screen.
					CricketApp.getInstance().drawTiledBackground(g, this.getScreenWidth() - 4, 0, this.scroller.trackHeight, this.scroller.thumbLength, this.scroller.thumbBottom);
				}
			} catch (Exception ex2) {
			}
			this.dirty = false;
		}
		return CricketApp.getInstance().mainCanvas.offscreenImage;
	}

	/**
	 * Parse the response stream into a list of series records.
	 */
	public final void onDataReceived(final InputStream data) {
		try {
			CricketApp.getInstance().navigator.clear();
			StreamReader reader = new StreamReader();
			// The response starts with a record count; zero means an error record follows instead
			// of series.
			final int total = reader.readInt(data);
			if (total == 0) {
				final int errCode = reader.readInt(data);
				final String errText = reader.readString(data);
				final String errExt = reader.readString(data);
				// The error record holds a code and two strings; codes 12 and 22 carry one more
				// string, stored in platformUrl or linkUrl before the message is shown.
				if (errCode == 12) {
					CricketApp.platformUrl = reader.readString(data);
				} else if (errCode == 22) {
					CricketApp.getInstance().mainCanvas.linkUrl = reader.readString(data);
				}
				CricketApp.getInstance().getMenuOptions().showMessage(errCode, errText, errExt, true);
				CricketApp.getInstance().seriesScreen = null;
				if (this.loadingIndicator != null) {
					this.loadingIndicator.active = false;
					this.loadingIndicator = null;
				}
				CricketApp.getInstance().resetToMenu();
				System.gc();
				Runtime.getRuntime().gc();
				return;
			}
			this.series = new ItemList();
			// Each series holds seriesId, title and a marker; marker 1 is followed by a matchId,
			// and any other marker by a count of (id, label, detail) entries. With a zero count,
			// entries stays null.
			for(int i = 0; i < total; ++i) {
				this.currentSeries = new MatchInfo();
				currentSeries.seriesId = reader.readInt(data);
				currentSeries.title = reader.readString(data);
				final int marker = reader.readInt(data);
				if (marker == 1) {
					currentSeries.isLeaf = true;
					currentSeries.matchId = reader.readInt(data);
				}else{
					final int typeCount = reader.readInt(data);
					for(int j = 0; j < typeCount; ++j) {
						final ResultEntry entry = new ResultEntry();
						entry.id = reader.readInt(data);
						entry.label = reader.readString(data);
						entry.detail = reader.readString(data);
						if (this.currentSeries.entries == null) {
							this.currentSeries.entries = new ItemList();
						}
						this.currentSeries.entries.add(entry);
					}
				}
				this.series.add(this.currentSeries);
			}
			System.gc();
			Runtime.getRuntime().gc();
			// Switches to the app's series screen only if the load was not cancelled while
			// parsing.
			if (this.loadingIndicator != null && this.loadingIndicator.active) {
				CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getSeriesScreen(), 0);
			}
		} catch(Exception e) {
			// Any exception during reading or building shows a fixed message and cleans up the
			// same way as an error record.
			CricketApp.getInstance().getMenuOptions().showMessage(5, "Info", "Results info is not available. Please retry later.", true);
			CricketApp.getInstance().resetToMenu();
			CricketApp.getInstance().seriesScreen = null;
			if (this.loadingIndicator != null) {
				this.loadingIndicator.active = false;
				this.loadingIndicator = null;
			}
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	/**
	 * Track the active loading indicator.
	 */
	public final void setLoader(final ConnectionTask task) {
		// Back, cancel, error handling and releaseCallback clear this again.
		this.loadingIndicator = task;
	}

	protected final void onKeyRepeated(final int keyCode) {
	}

	public final void update() {
		// While the splash is visible only cancel is offered; otherwise select and back.
		if (CricketApp.getInstance().getSplashScreen().visible) {
			CricketApp.getInstance().mainCanvas.setSoftKeys(null, CricketApp.getInstance().cancelCommand, true);
		} else {
			CricketApp.getInstance().mainCanvas.setSoftKeys(CricketApp.getInstance().selectCommand, CricketApp.getInstance().backCommand, true);
		}
	}

	public final void renderOverlay(final Graphics g) {
	}

	public final void releaseCallback() {
		// Also zeroes lastSyncTime, unlike the OK path, which stamps it with the current time.
		if (this.loadingIndicator != null) {
			this.loadingIndicator.active = false;
			this.loadingIndicator = null;
		}
		CricketApp.getInstance().lastSyncTime = 0L;
	}

	protected final void onDrag(final int y, final int pressY) {
		if (!CricketApp.getInstance().optionsMenuOpen) {
			// The navigator is cleared on every drag, even when no scroll follows.
			CricketApp.getInstance().navigator.clear();
			// Dragging down (pressY above y) reveals earlier rows; dragging up reveals later ones,
			// one step per event.
			if (pressY < y) {
				if (!CricketApp.getInstance().optionsMenuOpen && this.scroller != null && this.scroller.firstVisible > 0) {
					this.scroller.scrollUp();
					this.dirty = true;
					CricketApp.getInstance().mainCanvas.repaintScreen();
				}
			} else if (pressY > y && !CricketApp.getInstance().optionsMenuOpen && this.scroller.lastVisible < this.scroller.itemCount) {
				this.scroller.scrollDown();
				this.dirty = true;
				CricketApp.getInstance().mainCanvas.repaintScreen();
			}
		}
	}

	protected final void onPointerReleased(final int x, final int y) {
		// Taps are ignored while the menu is open or a paint is pending.
		if (!CricketApp.getInstance().mainCanvas.menuOpen && !this.dirty) {
			Resources shadowImages = CricketApp.getInstance().getResources();
			// Hit-testing starts 1 px down and uses the painted pitch of rowHeight + 6 + shadow
			// height. The result counts from the first visible row.
			int tapIndex = GameCanvas.computeItemIndex(x, y - 1, this.getScreenWidth(), this.getScreenHeight() - 1, this.rowHeight + 6 + shadowImages.getShadowImage().getHeight(), this.rowHeight + 6 + shadowImages.getShadowImage().getHeight(), this.selectedRow, true);
			if (this.scroller != null) {
				// The hit-test index counts from the top of the window, so firstVisible turns it
				// into a list index.
				tapIndex += this.scroller.firstVisible;
			}
			// Tapping the highlighted row opens it and resets the highlight to the first row.
			if (tapIndex == this.selectedRow) {
				this.openSelectedSeries();
				this.selectedRow = 0;
				return;
			}
			// A tap on another row in range moves the highlight; taps past the last series are
			// ignored.
			if (tapIndex < this.series.size()) {
				this.selectedRow = tapIndex;
				this.dirty = true;
				this.getCanvas().repaintScreen();
			}
		}
	}
}
