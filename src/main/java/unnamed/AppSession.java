package unnamed;

/** The running session; closed at exit so that no reply is delivered after it. */
public final class AppSession {
    private static AppSession instance;

    public static AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public void close() {
        if (ConnectionTask.activeTask != null) {
            ConnectionTask.activeTask.active = false;
            ConnectionTask.activeTask = null;
        }
    }
}
