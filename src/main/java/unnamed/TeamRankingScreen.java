/*
 * Shows team rankings from the server as a scrollable table. onDataReceived reads a count and one
 * TeamRecord per team, then switches to this screen if the loading indicator is still active. A
 * zero count or a read failure shows a message and opens the fallback dialog instead. render draws
 * the header and the rows that scroller marks visible, creating the scroller on the first paint
 * that has teams; the highlighted name is handed to the app's navigator as a TextItem. Keys, taps
 * and drags move the highlight or the window and set dirty for the next paint.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * Lists team rankings in four columns: name, matches, points and rating. It draws into the
 * canvas's shared offscreen image, and only while dirty is set.
 */
public final class TeamRankingScreen extends BaseScreen implements AdCapableScreen {
	/** Network load progress tracker. */
	private ConnectionTask loadingIndicator;
	/** Highlighted row index. */
	private int selectedIndex;
	/** Teams list collection. */
	private ItemList teams;
	/** Scroll state helper. */
	private Scroller scroller;
	/** Row height for the list items. */
	private static final int rowHeight;
	/** Vertical offset of the header row for scrollbar positioning. */
	private int headerY;

	static {
		// Bold font height plus 2, shared by every instance; a 14 px font gives 16.
		rowHeight = FontHolder.getBoldFont().getHeight() + 2;
	}

    /**
     * teams and scroller stay null until a response is parsed and the first paint with teams runs.
     */
    public TeamRankingScreen() {
		this.loadingIndicator = null;
		this.selectedIndex = 0;
	}

	/**
	 * Back deactivates the pending load, so onDataReceived no longer switches to this screen
	 * when a late response arrives.
	 */
	protected final void handleCommand(Command cmd) {
		if (cmd == CricketApp.getInstance().backCommand) {
			// The fallback dialog is shown before this screen's state is released.
			CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getFallbackDialog(), 0);
			if (this.loadingIndicator != null) {
				this.loadingIndicator.active = false;
				this.loadingIndicator = null;
			}
			// Dropping the team ranking screen reference lets it be collected before the GC hints below.
			CricketApp.getInstance().teamRankingScreen = null;
			Runtime.getRuntime().gc();
			System.gc();
		} else if (cmd == CricketApp.getInstance().okCommand) {
			// OK only closes the menu and forces a full repaint.
			CricketApp.getInstance().mainCanvas.menuOpen = false;
			this.dirty = true;
			CricketApp.getInstance().mainCanvas.repaintScreen();
		} else {
			// All other commands go to the main canvas.
			CricketApp.getInstance().mainCanvas.handleCommand(cmd);
		}
	}

	/**
	 * Returns the offscreen image on every call, but redraws it only when dirty is set.
	 */
	protected final Image render(Graphics g) {
		if (this.dirty) {
			// Emptied on each paint so only the current highlighted row's TextItem remains.
			CricketApp.getInstance().navigator.clear();
			int width = this.getScreenWidth();
			int rowH = rowHeight;
			// Columns start at a third of the width and step by two ninths; at 240 px, matchesColW
			// is 53, so matches, points and rating start near 80, 133 and 186.
			int matchesColW = (width << 1) / 9;
			CricketApp.fillBackground(g);
			// Draw column headers
			FontHolder.current = FontHolder.getBoldFont();
			FontHolder.current.setStyle(0);
			// Screens narrower than 240 px get short labels; this checks CricketApp.screenWidth
			// rather than the local width.
			if (CricketApp.screenWidth < 240) {
				TextRenderer.drawText("Name", 5, 8, g);
				TextRenderer.drawText("Mtchs", width / 3 + 3, 8, g);
				TextRenderer.drawText("Pts.", width / 3 + 5 + 1 + matchesColW, 8, g);
				TextRenderer.drawText("Rtng", width / 3 + matchesColW * 2, 8, g);
			}else{
				TextRenderer.drawText("Team Name", 5, 8, g);
                TextRenderer.drawText("Matches", width / 3, 8, g);
                TextRenderer.drawText("Points", width / 3 + matchesColW, 8, g);
                TextRenderer.drawText("Rating", width / 3 + matchesColW * 2, 8, g);
			}
			// With rowH 16, curRow starts at 22, headerY becomes 25 and the first row begins at
			// 32.
			int curRow = rowH + 5 + 1;
			this.headerY = curRow + 2 + 1;
			curRow += 10;
			// With no teams, only the header is drawn and the scroller stays null.
			if (this.teams != null && this.teams.size() > 0) {
				Resources shadowImages = CricketApp.getInstance().getResources();
				if (this.scroller == null) {
					// Rows that fit are counted from the first row's top with a pitch of rowHeight
					// + 3 + shadow height.
					this.scroller = new Scroller(this.teams.size(), this.getScreenHeight() - curRow, (this.getScreenHeight() - curRow) / (rowHeight + 1 + shadowImages.getShadowImage().getHeight() + 2));
				}
				for (int i = this.scroller.firstVisible; i < this.scroller.lastVisible; ++i) {
					TeamRecord team = (TeamRecord) this.teams.get(i);
					int separatorX = width / 3;  // left edge of the matches column
					// The highlighted name goes to the navigator, about 27 px lower than a plain
					// row's text, with the first column's width; the numbers are still drawn
					// directly, at slightly different x offsets.
					if (i == this.selectedIndex) {
						FontHolder.current = FontHolder.getBoldFont();
						FontHolder.current.setStyle(0);
						TextItem navTeam = new TextItem(team.name, 5, curRow + (rowHeight - FontHolder.current.getHeight()) / 2 - 2 - 1 + 31 - 1, separatorX, FontHolder.current.getHeight() + 2, FontHolder.current, 0, (byte) 0);
						CricketApp.getInstance().navigator.add(navTeam);
						CricketApp.getInstance().navigator.show();
						TextRenderer.drawText(Integer.toString(team.matches), separatorX + 15, curRow - 2 - 1 + (rowH - FontHolder.current.getHeight()) / 2 + 1, g);
						TextRenderer.drawText(Integer.toString(team.points), separatorX + matchesColW + 6 - 1, curRow - 2 - 1 + (rowH - FontHolder.current.getHeight()) / 2 + 1, g);
						TextRenderer.drawText(Integer.toString(team.rating), separatorX + matchesColW * 2 + 5 + 1 - 1, curRow - 2 - 1 + (rowH - FontHolder.current.getHeight()) / 2 + 1, g);
					} else {
						FontHolder.current = FontHolder.getPlainFont();
						FontHolder.current.setStyle(0);
						// Plain names are clipped to the first column so long names cannot overlap
						// the matches column.
						g.setClip(4, curRow - 2 - 1 + (rowH - FontHolder.current.getHeight()) / 2 + 1, separatorX - 2, rowH + 1);
						TextRenderer.drawText(team.name, 5, curRow - 2 - 1 + (rowH - FontHolder.current.getHeight()) / 2 + 1, g);
						g.setClip(0, 0, this.getScreenWidth(), this.getScreenHeight());
						TextRenderer.drawText(Integer.toString(team.matches), separatorX + 15, curRow - 2 - 1 + (rowH - FontHolder.current.getHeight()) / 2 + 1, g);
						TextRenderer.drawText(Integer.toString(team.points), separatorX + matchesColW + 5, curRow - 2 - 1 + (rowH - FontHolder.current.getHeight()) / 2 + 1, g);
						TextRenderer.drawText(Integer.toString(team.rating), separatorX + matchesColW * 2 + 5, curRow - 2 - 1 + (rowH - FontHolder.current.getHeight()) / 2 + 1, g);
					}
					// Each row advances rowHeight + 2, draws the shadow 2 px above that point,
					// then adds the shadow height + 2.
					curRow += rowHeight + 2;
					g.drawImage(shadowImages.getShadowImage(), (this.getScreenWidth() - shadowImages.getShadowImage().getWidth()) / 2, curRow - 2, 0);
					curRow += shadowImages.getShadowImage().getHeight() + 2;
				}
			}
			if (this.scroller != null && this.scroller.scrollbarVisible) {
				// The scrollbar starts at headerY, not at the top of the screen.
				CricketApp.getInstance().drawTiledBackground(g, this.getScreenWidth() - 4, this.headerY, this.scroller.trackHeight, this.scroller.thumbLength, this.scroller.thumbBottom);
			}
			this.dirty = false;
		}
		return CricketApp.getInstance().mainCanvas.offscreenImage;
	}

	public final void releaseCallback() {
	}

	public final void setLoader(final ConnectionTask task) {
		this.loadingIndicator = task;
	}

	protected final void onKeyRepeated(final int keyCode) {
	}

	protected final void onKey(final int keyCode) {
		// Input is ignored while the menu or splash is up or while a paint is pending.
		if (!CricketApp.getInstance().mainCanvas.menuOpen && !CricketApp.getInstance().getSplashScreen().visible && !this.dirty) {
			switch (CricketApp.getInstance().mainCanvas.getGameAction(keyCode)) {
				case Canvas.UP: {
					if (this.selectedIndex > 0) {
						--this.selectedIndex;
						// The window scrolls up one step only when the highlight moves above
						// firstVisible.
						if (this.selectedIndex < this.scroller.firstVisible) {
							this.scroller.scrollUp();
						}
						this.dirty = true;
						CricketApp.getInstance().mainCanvas.repaintScreen();
					}
					break;
				}
				case Canvas.DOWN: {
					if (this.scroller != null && this.selectedIndex < this.scroller.itemCount - 1) {
						++this.selectedIndex;
						// This reduces to selectedIndex >= lastVisible with the scrollbar shown;
						// lastVisible is exclusive.
						if (this.selectedIndex >= this.scroller.lastVisible - 1 && scroller.scrollbarVisible && this.selectedIndex >= this.scroller.lastVisible) {
							this.scroller.scrollDown();
						}
						this.dirty = true;
						CricketApp.getInstance().mainCanvas.repaintScreen();
					}
					break;
				}
			}
		}
	}

	public final void renderOverlay(Graphics g) {
	}

	public final void update() {
		// Only back is offered on this screen.
		CricketApp.getInstance().mainCanvas.setSoftKeys(null, CricketApp.getInstance().backCommand, true);
	}

	/**
	 * Populate team rankings from the server response stream.
	 */
	public final void onDataReceived(final InputStream in) {
		// The navigator is cleared before parsing.
		if (CricketApp.getInstance().navigator != null) {
			CricketApp.getInstance().navigator.clear();
		}
		StreamReader ir = new StreamReader();
		try {
			// keeps the IOException handler below legal for the compiler
			if (false) {
				throw (IOException) null;
			}
			final int count = ir.readInt(in);
			this.teams = new ItemList();

			// A zero or negative count takes the not-available path below.
			if (count > 0) {
				// Each team reads an unkept int, name, teamCode, matches, points, rating and
				// extraValue, in that order.
				for (int i = 0; i < count; ++i) {
					final TeamRecord team = new TeamRecord();
					ir.readInt(in); // leading value, not kept
					team.name = ir.readString(in);
					team.teamCode = ir.readString(in);
					team.matches = ir.readInt(in);
					team.points = ir.readInt(in);
					team.rating = ir.readInt(in);
					team.extraValue = ir.readInt(in);
					this.teams.add(team);
				}
				// Switches to this screen only if the load was not cancelled meanwhile.
				if (this.loadingIndicator != null && this.loadingIndicator.active) {
					CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getTeamRankingScreen(), 0);
				}
			} else {
				// With no teams, the pending load is stopped and this screen reference is dropped,
				// as after back.
				if (this.loadingIndicator != null) {
					this.loadingIndicator.active = false;
					this.loadingIndicator = null;
				}
				CricketApp.getInstance().getMenuOptions().showMessage(5, "Info", "Teams ranking is not available, Please retry later.", true);
				CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getFallbackDialog(), 0);
				CricketApp.getInstance().teamRankingScreen = null;
				System.gc();
				Runtime.getRuntime().gc();
			}
		} catch (IOException ioe) {
			// A read failure releases the loading indicator and the team ranking screen, the same as an
			// empty result.
			ioe.printStackTrace();
			if (this.loadingIndicator != null) {
				this.loadingIndicator.active = false;
				this.loadingIndicator = null;
			}
			CricketApp.getInstance().getMenuOptions().showMessage(5, "Info", "Teams ranking is not available, Please retry later.", true);
			CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getFallbackDialog(), 0);
			CricketApp.getInstance().teamRankingScreen = null;
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	protected final void onPointerReleased(final int x, final int y) {
		if (!CricketApp.getInstance().mainCanvas.menuOpen && !this.dirty) {
			Resources shadowImages = CricketApp.getInstance().getResources();
			// y is measured from headerY and rows are hit-tested with a pitch of rowHeight +
			// shadow height + 5; the index is relative to firstVisible.
			int tapIndex = GameCanvas.computeItemIndex(x, y - this.headerY, this.getScreenWidth(), this.getScreenHeight() - this.headerY, rowHeight + shadowImages.getShadowImage().getHeight() + 2+3, rowHeight + shadowImages.getShadowImage().getHeight() + 2 + 3, this.selectedIndex, true);
			if (this.scroller != null) {
				tapIndex += this.scroller.firstVisible;
			}
			// A tap only moves the highlight; taps at or past lastVisible, or before the scroller
			// exists, are ignored.
			if (this.scroller != null && tapIndex < this.scroller.lastVisible) {
				this.selectedIndex = tapIndex;
				this.dirty = true;
				CricketApp.getInstance().mainCanvas.repaintScreen();
			}
		}
	}

	/**
	 * Each drag event scrolls by at most one step. Dragging down (y below pressY) calls scrollUp,
	 * dragging up calls scrollDown, and nothing happens while optionsMenuOpen is set.
	 */
	protected final void onDrag(final int y, final int pressY) {
		if (!CricketApp.getInstance().optionsMenuOpen) {
			// The navigator is cleared on every drag, even when no scroll follows.
			CricketApp.getInstance().navigator.clear();
			if (pressY < y) {
				if (!CricketApp.getInstance().optionsMenuOpen && this.scroller != null) {
					if (this.scroller.firstVisible > 0) {
						this.scroller.scrollUp();
						this.dirty = true;
						CricketApp.getInstance().mainCanvas.repaintScreen();
					}
				}
			} else if (pressY > y) {
				if (!CricketApp.getInstance().optionsMenuOpen && this.scroller != null) {
					// Check if scrolling further available
					if (this.scroller.lastVisible < this.scroller.itemCount) {
						this.scroller.scrollDown();
						this.dirty = true;
						CricketApp.getInstance().mainCanvas.repaintScreen();
					}
				}
			}
		}
	}
}
