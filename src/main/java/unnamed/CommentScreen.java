package unnamed;

/** The user comments on a match (fetchComments), a page at a time. */
public class CommentScreen extends ListScreen {
    /** The comments asked for in one page. */
    private static final int PAGE_SIZE = 10;
    public int matchId;
    /** The kind of page the comments were asked for (2: a match's comments). */
    public int pageType;

    public CommentScreen() {
        title = "Comments";
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }
}
