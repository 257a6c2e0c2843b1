package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * A screen drawn by GameCanvas below its 30-pixel title bar. GameCanvas calls render for the
 * content image, update before it reads the soft keys, renderOverlay after the navigator, and
 * passes keys, taps (in content coordinates), drags and soft-key commands to the hooks below.
 */
public abstract class BaseScreen {
    public String title;
    /** Set by GameCanvas on every screen change; render redraws only while it is set. */
    public boolean dirty = true;
    public Image cachedImage;
    public static int cachedWidth = -1;
    public static int cachedHeight = -1;
    private GameCanvas canvas;
    private int offset;
    private int padding;

    /** The width of the content area: the canvas width. */
    public static int screenWidth() {
        if (cachedWidth == -1) {
            cachedWidth = CricketApp.getInstance().mainCanvas.getWidth();
        }
        return cachedWidth;
    }

    /** The height of the content area: the canvas below the title bar. */
    public static int screenHeight() {
        if (cachedHeight == -1) {
            cachedHeight = CricketApp.getInstance().mainCanvas.getHeight() - 30;
        }
        return cachedHeight;
    }

    /** The content height left above the 27-pixel soft key strip. */
    public static int contentHeight() {
        return screenHeight() - 27;
    }

    public void init(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getY() {
        return offset + padding;
    }

    public GameCanvas getCanvas() {
        return canvas == null ? GameCanvas.getInstance() : canvas;
    }

    public int getScreenWidth() {
        return screenWidth();
    }

    public int getScreenHeight() {
        return screenHeight();
    }

    public int getLeftMargin() {
        return 0;
    }

    protected abstract Image render(Graphics g);

    protected void update() {
    }

    protected void renderOverlay(Graphics g) {
    }

    protected void handleCommand(Command cmd) {
    }

    protected void onKey(int keyCode) {
    }

    protected void onKeyRepeated(int keyCode) {
    }

    protected void onPointerReleased(int x, int y) {
    }

    protected void onDrag(int y, int pressY) {
    }
}
