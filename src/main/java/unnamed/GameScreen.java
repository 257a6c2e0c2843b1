package unnamed;

import java.io.InputStream;

/** The commentary reopened from elsewhere: refreshes in place unless reload is set; Back to returnTarget. */
public class GameScreen extends PopupScreen {
    /** Set to show the next reply from its first row. */
    public boolean reload;
    /** The rows of the last reply; null before the first. */
    public Object cachedData;
    /** Where Back leads, before returnScreen. */
    public BaseScreen returnTarget;
    /** The screen the commentary was opened from. */
    public BaseScreen context;

    protected boolean keepPosition() {
        return !reload && cachedData != null;
    }

    public void onDataReceived(InputStream in) {
        super.onDataReceived(in);
        reload = false;
        cachedData = items;
    }

    protected BaseScreen backTarget() {
        return returnTarget != null ? returnTarget : returnScreen;
    }
}
