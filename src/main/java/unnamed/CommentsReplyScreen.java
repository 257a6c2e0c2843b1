package unnamed;

/** The replies to one user comment. */
public class CommentsReplyScreen extends ListScreen {

    public CommentsReplyScreen() {
        title = "Replies";
    }
}
