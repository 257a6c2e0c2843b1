package unnamed;

import com.rennevan.autumn.main.CricketApp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows one NoticeData post. The title and date sit at the top, and the wrapped body is paged by a
 * Scroller. Drawing happens only when needsRedraw is set.
 */
public final class NotificationScreen extends BaseScreen {
	private NoticeData post;
	
	private Scroller pager;

	public NotificationScreen() {
		title = "Notification Message";
	}
	
	public final void returnToMenu() {
		CricketApp.getInstance().mainCanvas.setSoftKeys(null, CricketApp.getInstance().backCommand, true);
	}

	public final void paintContent(Graphics graphics) {
	}

	protected final void handleKeyAction(int keyCode) {
		if (!CricketApp.getInstance().mainCanvas.menuOpen && !CricketApp.getInstance().getSplashScreen().busy) {
			switch(CricketApp.getInstance().mainCanvas.getGameAction(keyCode)) {
			case Canvas.UP:
				if (!CricketApp.getInstance().appActive && this.pager.first > 0) {
					this.pager.scrollUp();
					this.needsRedraw = true;
					this.canvas().repaintScreen();
					return;
				}
				break;
			case Canvas.DOWN:
				// Scrolls down only while lines remain past the visible window (last < count).
				if (!CricketApp.getInstance().appActive && this.pager.last < this.pager.count) {
					this.pager.scrollDown();
					this.needsRedraw = true;
					this.canvas().repaintScreen();
				}
				break;
			default:
				break;
			}
		}
	}

	protected final void onKeyReleased(int keyCode) {
	}

	protected final void handleCommand(Command command) {
		if (command == CricketApp.getInstance().backCommand) {
			CricketApp.getInstance().navigator.reset();
			// The options screen reference is dropped before requesting collection, so it can be
			// reclaimed.
			this.canvas().setScreen(CricketApp.getInstance().getNotificationScreen(), 0);
			CricketApp.getInstance().optionsScreen = null;
			System.gc();
			Runtime.getRuntime().gc();
		} else {
			CricketApp.getInstance().mainCanvas.handleCommand(command);
		}

	}

	protected final Image paintMessage(Graphics graphics) {
		// The flag is cleared first, so later paints return the offscreen image unchanged until a
		// scroll sets it again.
		if (this.needsRedraw) {
			this.needsRedraw = false;
			CricketApp.getInstance();
			graphics.setColor(0x00EAEDF5);
			graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
			Fonts.current = Fonts.getBold();
			Fonts.current.setStyle(Font.STYLE_PLAIN);
			TextRenderer.drawText(this.post.title, 5, 5, graphics);
			// With a 14-pixel font, the date line sits at y = 24 and the next step moves y to 46.
			int y = 5 + (Fonts.current.getHeight() + 5);
			TextRenderer.drawText("Posted On:  " + this.post.postedOn, 5, y, graphics);
			y = y + (Fonts.current.getHeight() + 8);
			CricketApp.getInstance().navigator.reset();
			Fonts.current = Fonts.getPlain();
			// The heading is centered in a 22-pixel band that starts 30 pixels below y.
			TextItem headingItem = new TextItem(this.post.heading, 5, y + 30 + (22 - Fonts.current.getHeight()) / 2, this.getWidth() - 10, Fonts.current.getHeight(), Fonts.current, 0, (byte)0);
			CricketApp.getInstance().navigator.addItem(headingItem);
			CricketApp.getInstance().navigator.layout();
			String[] lines = TextRenderer.wrapText(this.post.body, Fonts.getPlain(), this.getWidth() - 10);
			y += 27;
			Fonts.current.setStyle(Font.STYLE_PLAIN);
			int bodyTop = y;

			if (this.pager == null) {
				// The pager is built once from the first paint's line count and the remaining
				// height. For example, 200 pixels and a 15-pixel font give 200 / 16 = 12 visible
				// lines.
				this.pager = new Scroller(lines.length, this.getHeight() - y, (this.getHeight() - y) / (Fonts.getPlain().getHeight() + 1));
			}

			// Only lines first through last - 1 are drawn.
			for (int line = this.pager.first; line < this.pager.last; ++line) {
				TextRenderer.drawText(lines[line], 5, y, graphics);
				y += Fonts.current.getHeight() + 2;
			}

			if (this.pager.hasScrollbar) {
				CricketApp.getInstance().drawTiledBackground(graphics, this.getWidth() - 4, bodyTop, this.pager.knobPos, this.pager.knobSize, this.pager.trackLen);
			}
		}

		return CricketApp.getInstance().mainCanvas.offscreenImage;
	}

	public final void setPost(NoticeData post) {
		this.post = post;
	}

	protected final void onPointerReleased(int x, int y) {
	}

	protected final void handlePointerDrag(int startY, int endY) {
		if (!CricketApp.getInstance().appActive) {
			CricketApp.getInstance().navigator.reset();
			// Dragging upward scrolls up and dragging downward scrolls down. Equal y values do
			// nothing.
			if (endY < startY) {
				if (!CricketApp.getInstance().appActive && this.pager != null && this.pager.first > 0) {
					this.pager.scrollUp();
					this.needsRedraw = true;
					this.canvas().repaintScreen();
				}
				return;
			}
			if (endY > startY) {
				if (!CricketApp.getInstance().appActive && this.pager.last < this.pager.count) {
					this.pager.scrollDown();
					this.needsRedraw = true;
					this.canvas().repaintScreen();
				}
			}
		}
	}

}
