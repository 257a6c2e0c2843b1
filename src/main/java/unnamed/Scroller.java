package unnamed;

/**
 * The window of a list that fits on screen, moved one row at a time, and the three numbers its
 * scrollbar is drawn from with CricketApp.drawTiledBackground(g, x, y, trackHeight, thumbLength,
 * thumbBottom). That method tiles its first strip trackHeight pixels tall from y (the track) and
 * its second strip thumbLength pixels tall ending at y + thumbBottom (the thumb), and keeps both
 * strips at the sizes of its first call.
 */
public class Scroller {
    public int itemCount;
    public int firstVisible;
    /** One past the last row shown. */
    public int lastVisible;
    public boolean scrollbarVisible;
    /** The scrollbar track's height. */
    public int trackHeight;
    /** The thumb's length, in proportion to the rows shown. */
    public int thumbLength;
    /** The thumb's lower edge, measured from the top of the track. */
    public int thumbBottom;
    private final int visibleCount;

    public Scroller(int itemCount, int trackHeight, int visibleCount) {
        this.itemCount = itemCount;
        this.visibleCount = Math.max(1, visibleCount);
        this.scrollbarVisible = itemCount > this.visibleCount;
        this.trackHeight = Math.max(1, trackHeight);
        this.thumbLength = scrollbarVisible ? Math.max(1, this.trackHeight * this.visibleCount / itemCount) : this.trackHeight;
        update();
    }

    public void scrollUp() {
        if (firstVisible > 0) {
            firstVisible--;
            update();
        }
    }

    public void scrollDown() {
        if (lastVisible < itemCount) {
            firstVisible++;
            update();
        }
    }

    private void update() {
        lastVisible = Math.min(firstVisible + visibleCount, itemCount);
        int hidden = itemCount - visibleCount;
        int thumbTop = hidden > 0 ? (trackHeight - thumbLength) * firstVisible / hidden : 0;
        thumbBottom = thumbTop + thumbLength;
    }
}
