package unnamed;

/** The app's analytics entry point; page views themselves go through Tracker (CricketApp.trackPage). */
public final class Analytics {
    private static Analytics instance;

    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }
}
