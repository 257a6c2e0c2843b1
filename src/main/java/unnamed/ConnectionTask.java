package unnamed;

/**
 * A server request a screen holds while it waits for the reply. The screen clears active to drop
 * the reply; the statics describe the connection as a whole.
 */
public class ConnectionTask {
    /** Exchanges in progress; the screens reset it when they cancel. */
    public static int pendingCount;
    /** 3 once an exchange has succeeded; the ad refresh starts then. */
    public static int state;
    /** The task started last; CricketApp.resetToMenu clears it. */
    public static ConnectionTask activeTask;
    /** Still wanted: the reply is delivered only while this is set. */
    public boolean active = true;
}
