package unnamed;

/** The screen a feedback request is sent from; ServerRequests.sendFeedback picks its page name by it. */
public final class ScreenNavigator {
    public static Object current;
}
