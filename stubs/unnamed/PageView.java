package unnamed;

/** Stand-in for the analytics library's page view: the page's path, e.g. "/LiveScoreCard". */
public class PageView {
    public final String path;

    public PageView(String path) {
        this.path = path;
    }
}
