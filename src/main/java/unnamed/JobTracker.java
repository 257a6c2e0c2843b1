package unnamed;

/** Remembers the job code of the last news-detail request (ServerRequests.fetchNewsDetail). */
public final class JobTracker {
    public static int lastJobCode;
}
