/*
 * Composes a banner image and slides it up from the bottom of the screen, then reacts to the soft
 * keys while it is shown. showDialog draws either a centred picture or a wrapped message, plus
 * "Goto" and "Cancel" labels, onto a tiled background, and setAdImage stores the result and
 * repaints. paintAd runs during painting. It starts a once-only refresh timer when
 * ConnectionTask.state is 3, and it hides the banner on screens that may not show it. Otherwise it
 * starts a SlideTask that reads and moves the position through the static accessors. A left key or
 * left-edge tap opens the about screen's URL. A right key or right-edge tap only closes the
 * banner.
 */
package unnamed;

import com.rennevan.autumn.main.CricketApp;
import com.rennevan.autumn.main.MainMidlet;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdBanner {
	public Image image = null;
	private Image buffer = null;
	private Image adCanvas = null;
	private int adX = 0;
	private int adY = this.getScreenHeight();
	private int screenHeight = 0;
	private int screenWidth = 0;
	public boolean adEnabled = true;
	public Timer scrollTimer = null;
	private TimerTask scrollTask = null;
	public boolean scrolling;
	public boolean dismissed;
	private Timer pendingTimer = null;
	private Timer refreshTimer = null;
	private TimerTask refreshTask = null;

	/**
	 * Creates the timer at most once. RefreshTask then runs 100 ms later and every 60 seconds
	 * after that, and later calls do nothing while refreshTimer is non-null.
	 */
	private void startRefreshTimer() {
		try {
			if (this.refreshTimer == null) {
				this.refreshTimer = new Timer();
				this.refreshTask = new RefreshTask(this);
				this.refreshTimer.schedule(this.refreshTask, 100L, 60000L);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	public final void paintAd(Graphics graphics) {
		// An open menu or the dismissed flag hides the banner instead, and navigation is paused
		// only on the path that may show it.
		if (!CricketApp.getInstance().mainCanvas.menuOpen && !this.dismissed) {
			CricketApp.getInstance().navigator.paused = true;

			try {
				try {
					// Errors while starting the refresh are printed and painting carries on.
					if (ConnectionTask.state == 3) {
						this.startRefreshTimer();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}

				if (this.image == null) {
					return;
				}

				// The banner is kept only on an AdCapableScreen that is not also an
				// AdExcludedScreen, and only while adEnabled is set.
				if (!(CricketApp.getInstance().mainCanvas.currentScreen instanceof AdCapableScreen) || CricketApp.getInstance().mainCanvas.currentScreen instanceof AdExcludedScreen || !this.adEnabled) {
					this.hideAd();
					return;
				}

				// For a 320-pixel-high screen and a 50-pixel image, targetY is 270. With a
				// 240-pixel width and a 200-pixel image, adX is 20. adY goes back to the bottom
				// edge on every such paint.
				int targetY = this.getScreenHeight() - this.image.getHeight();
				this.adX = (CricketApp.screenWidth - this.image.getWidth()) / 2;
				this.adY = this.getScreenHeight();
				// A slide starts only when no scroll timer exists. The timer stays set until a
				// soft key cancels it, so later paints start no second slide.
				if (this.scrollTimer == null) {
					this.scrolling = true;
					this.scrollTimer = new Timer();
					this.scrollTask = new SlideTask(this, targetY, graphics);
					this.scrollTimer.schedule(this.scrollTask, 10L, 20L);
				}
			} catch (Exception ignored) {
			}
			return;
		}

		this.hideAd();
	}

	/**
	 * Without an image, the message is wrapped to the screen width. Its lines are centred,
	 * starting one bold-font height down and spaced by that height plus 2. This path also leaves
	 * FontHolder.current set to the bold font.
	 */
	public final void showDialog(Image adImage, String message) {
		if (adImage != null) {
			this.buffer = this.loadAdBackground();
			Graphics bufferGraphics;
			(bufferGraphics = this.buffer.getGraphics()).drawImage(adImage, (this.buffer.getWidth() - adImage.getWidth()) / 2, (this.buffer.getHeight() - adImage.getHeight()) / 2, 0);
			bufferGraphics.setFont(CricketApp.getInstance().getBoldFont());
			bufferGraphics.setColor(0x00FFFFFF);
			bufferGraphics.drawString("Goto", 1, this.buffer.getHeight() - bufferGraphics.getFont().getHeight(), 0);
			bufferGraphics.drawString("Cancel", this.buffer.getWidth() - bufferGraphics.getFont().stringWidth("Cancel") - 1, this.buffer.getHeight() - bufferGraphics.getFont().getHeight(), 0);
		} else {
			this.buffer = this.loadAdBackground();
			Graphics bufferGraphics;
			(bufferGraphics = this.buffer.getGraphics()).setFont(CricketApp.getInstance().getBoldFont());
			bufferGraphics.setColor(0x00FFFFFF);
			String[] lines = TextRenderer.wrapText(message, FontHolder.current, CricketApp.screenWidth);
			bufferGraphics.drawString("Goto", 1, this.buffer.getHeight() - bufferGraphics.getFont().getHeight(), 0);
			bufferGraphics.drawString("Cancel", this.buffer.getWidth() - bufferGraphics.getFont().stringWidth("Cancel") - 1, this.buffer.getHeight() - bufferGraphics.getFont().getHeight(), 0);
			int lineY = CricketApp.getInstance().getBoldFont().getHeight();
			FontHolder.current = FontHolder.getBoldFont();
			FontHolder.current.setStyle(1);

			for (int line = 0; line < lines.length; ++line) {
				TextRenderer.drawText(lines[line], (this.buffer.getWidth() - FontHolder.current.stringWidth(lines[line])) / 2, lineY, bufferGraphics);
				lineY = lineY + CricketApp.getInstance().getBoldFont().getHeight() + 2;
			}
		}

		this.setAdImage(this.buffer);
	}

	private void setAdImage(Image adImage) {
		this.adY = this.getScreenHeight();
		this.adEnabled = true;
		this.image = adImage;
		CricketApp.getInstance().mainCanvas.repaintScreen();
	}

	private Image loadAdBackground() {
		Image tile = TextRenderer.loadImage(CricketApp.getInstance().pathSeparator + "proAds.jpg");
		// The canvas is as wide as the screen and as high as the tile. The tile is drawn at 0 and
		// again at each x from the tile's width up to the canvas width.
		this.adCanvas = Image.createImage(CricketApp.screenWidth, tile.getHeight());
		Graphics canvasGraphics;
		(canvasGraphics = this.adCanvas.getGraphics()).drawImage(tile, 0, 0, 0);
		if (this.adCanvas.getWidth() > tile.getWidth()) {

			for (int x = tile.getWidth(); x < this.adCanvas.getWidth(); ++x) {
				canvasGraphics.drawImage(tile, x, 0, 0);
			}
		}

		return this.adCanvas;
	}

	/**
	 * Timers are left running, so a slide in progress is not stopped here.
	 */
	public final void hideAd() {
		this.adY = this.getScreenHeight();
		this.image = null;
	}

	/**
	 * The height is queried from GameCanvas while the cached value is still 0.
	 */
	private int getScreenHeight() {
		if (this.screenHeight == 0) {
			this.screenHeight = GameCanvas.getInstance().getScreenHeight();
		}

		return this.screenHeight;
	}

	public final void onSoftKey(int keyCode) {
		// Keys act only while a slide timer exists. Both keys cancel and clear it so that a later
		// paint can start a new slide.
		if (this.scrollTimer != null) {
			if (keyCode == CricketApp.getInstance().mainCanvas.leftKeyCode) {
				MainMidlet.performPlatformRequest(CricketApp.getInstance().getAboutScreen().url);
				this.scrolling = false;
				this.dismissed = false;
				this.scrollTimer.cancel();
				this.scrollTimer = null;
				CricketApp.getInstance().mainCanvas.currentScreen.dirty = true;
				this.hideAd();
				CricketApp.getInstance().mainCanvas.repaintScreen();
			} else if (keyCode == CricketApp.getInstance().mainCanvas.rightKeyCode) {
				this.dismissed = false;
				this.scrollTimer.cancel();
				this.scrollTimer = null;
				this.hideAd();
				CricketApp.getInstance().mainCanvas.repaintScreen();
			}
		}

		// Cleared after every key, whether or not the banner reacted.
		this.pendingTimer = null;
	}

	// Taps near the left edge act as the left soft key, near the right edge as the right one.
	protected final void onPointerPressed(int x) {
		if (x < 50) {
			this.onSoftKey(GameCanvas.getInstance().leftKeyCode);
		} else {
			if (this.screenWidth == 0) {
				this.screenWidth = GameCanvas.getInstance().getScreenWidth();
			}

			if (x > this.screenWidth - 50) {
				this.onSoftKey(GameCanvas.getInstance().rightKeyCode);
			}
		}

	}

	static int getAdY(AdBanner banner) {
		return banner.adY;
	}

	static int getAdX(AdBanner banner) {
		return banner.adX;
	}

	/**
	 * Subtracts 2 from adY on each call and returns the new value.
	 */
	static int decrementAdY(AdBanner banner, int step) {
		return banner.adY -= 2;
	}

}
