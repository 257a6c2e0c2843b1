package unnamed;

import java.util.Vector;

/**
 * Stand-in for the analytics library's tracker: every page view is kept, in order, in pageViews
 * for tests to read.
 */
public class Tracker {
    public static final Vector pageViews = new Vector();
    public final String id;

    private Tracker(String id) {
        this.id = id;
    }

    public static Tracker getTracker(String id) {
        return new Tracker(id);
    }

    public void trackPageView(PageView view) {
        pageViews.addElement(view);
    }
}
