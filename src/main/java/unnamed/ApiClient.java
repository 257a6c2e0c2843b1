package unnamed;

/** The Match Pulse screen (ServerRequests.fetchMatchPulse), shown in the shared list view. */
public final class ApiClient extends ListScreen {

    public ApiClient() {
        title = "Match Pulse";
    }
}
