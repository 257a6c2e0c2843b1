package unnamed;

import java.util.Vector;

/**
 * Stand-in for the analytics library's tracker: every page view is kept, in order, in pageViews
 * for tests to read.
 */
public class Tracker {
    public static final Vector pageViews = new Vector();

    public static Tracker getTracker(String id) {
        return new Tracker();
    }

    public void trackPageView(PageView view) {
        pageViews.addElement(view);
    }
}
