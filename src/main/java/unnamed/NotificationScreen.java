package unnamed;

import com.rennevan.autumn.main.CricketApp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows one NoticeData post. The title and date sit at the top, and the wrapped body is paged by a
 * Scroller. Drawing happens only when dirty is set.
 */
public final class NotificationScreen extends BaseScreen {
	private NoticeData post;
	
	private Scroller pager;

	public NotificationScreen() {
		title = "Notification Message";
	}
	
	public final void update() {
		CricketApp.getInstance().mainCanvas.setSoftKeys(null, CricketApp.getInstance().backCommand, true);
	}

	public final void renderOverlay(Graphics graphics) {
	}

	protected final void onKey(int keyCode) {
		if (!CricketApp.getInstance().mainCanvas.menuOpen && !CricketApp.getInstance().getSplashScreen().visible) {
			switch(CricketApp.getInstance().mainCanvas.getGameAction(keyCode)) {
			case Canvas.UP:
				if (!CricketApp.getInstance().optionsMenuOpen && this.pager.firstVisible > 0) {
					this.pager.scrollUp();
					this.dirty = true;
					this.getCanvas().repaintScreen();
					return;
				}
				break;
			case Canvas.DOWN:
				// Scrolls down only while lines remain past the visible window (last < count).
				if (!CricketApp.getInstance().optionsMenuOpen && this.pager.lastVisible < this.pager.itemCount) {
					this.pager.scrollDown();
					this.dirty = true;
					this.getCanvas().repaintScreen();
				}
				break;
			default:
				break;
			}
		}
	}

	protected final void onKeyRepeated(int keyCode) {
	}

	protected final void handleCommand(Command command) {
		if (command == CricketApp.getInstance().backCommand) {
			CricketApp.getInstance().navigator.clear();
			// The notice screen reference is dropped before requesting collection, so it can be
			// reclaimed.
			this.getCanvas().setScreen(CricketApp.getInstance().getNotificationScreen(), 0);
			CricketApp.getInstance().noticeScreen = null;
			System.gc();
			Runtime.getRuntime().gc();
		} else {
			CricketApp.getInstance().mainCanvas.handleCommand(command);
		}

	}

	protected final Image render(Graphics graphics) {
		// The flag is cleared first, so later paints return the offscreen image unchanged until a
		// scroll sets it again.
		if (this.dirty) {
			this.dirty = false;
			graphics.setColor(0x00EAEDF5);
			graphics.fillRect(0, 0, this.getScreenWidth(), this.getScreenHeight());
			FontHolder.current = FontHolder.getBoldFont();
			FontHolder.current.setStyle(Font.STYLE_PLAIN);
			TextRenderer.drawText(this.post.title, 5, 5, graphics);
			// With a 14-pixel font, the date line sits at y = 24 and the next step moves y to 46.
			int y = 5 + (FontHolder.current.getHeight() + 5);
			TextRenderer.drawText("Posted On:  " + this.post.postedOn, 5, y, graphics);
			y = y + (FontHolder.current.getHeight() + 8);
			CricketApp.getInstance().navigator.clear();
			FontHolder.current = FontHolder.getPlainFont();
			// The heading is centered in a 22-pixel band that starts 30 pixels below y.
			TextItem headingItem = new TextItem(this.post.heading, 5, y + 30 + (22 - FontHolder.current.getHeight()) / 2, this.getScreenWidth() - 10, FontHolder.current.getHeight(), FontHolder.current, 0, (byte)0);
			CricketApp.getInstance().navigator.add(headingItem);
			CricketApp.getInstance().navigator.show();
			String[] lines = TextRenderer.wrapText(this.post.body, FontHolder.getPlainFont(), this.getScreenWidth() - 10);
			y += 27;
			FontHolder.current.setStyle(Font.STYLE_PLAIN);
			int bodyTop = y;

			if (this.pager == null) {
				// The pager is built at a post's first paint from its line count and the remaining
				// height above the soft keys, in steps of the lines drawn below. For example, 200 pixels
				// and a 15-pixel font give 200 / 17 = 11 visible lines.
				this.pager = new Scroller(lines.length, contentHeight() - y, (contentHeight() - y) / (FontHolder.getPlainFont().getHeight() + 2));
			}

			// Only lines first through last - 1 are drawn.
			for (int line = this.pager.firstVisible; line < this.pager.lastVisible; ++line) {
				TextRenderer.drawText(lines[line], 5, y, graphics);
				y += FontHolder.current.getHeight() + 2;
			}

			if (this.pager.scrollbarVisible) {
				CricketApp.getInstance().drawTiledBackground(graphics, this.getScreenWidth() - 4, bodyTop, this.pager.trackHeight, this.pager.thumbLength, this.pager.thumbBottom);
			}
		}

		return CricketApp.getInstance().mainCanvas.offscreenImage;
	}

	public final void setPost(NoticeData post) {
		this.post = post;
		this.pager = null;
	}

	protected final void onPointerReleased(int x, int y) {
	}

	protected final void onDrag(int y, int pressY) {
		if (!CricketApp.getInstance().optionsMenuOpen) {
			CricketApp.getInstance().navigator.clear();
			// Dragging downward scrolls up and dragging upward scrolls down. Equal y values do
			// nothing.
			if (pressY < y) {
				if (!CricketApp.getInstance().optionsMenuOpen && this.pager != null && this.pager.firstVisible > 0) {
					this.pager.scrollUp();
					this.dirty = true;
					this.getCanvas().repaintScreen();
				}
				return;
			}
			if (pressY > y) {
				if (!CricketApp.getInstance().optionsMenuOpen && this.pager.lastVisible < this.pager.itemCount) {
					this.pager.scrollDown();
					this.dirty = true;
					this.getCanvas().repaintScreen();
				}
			}
		}
	}

}
