package unnamed;

import com.rennevan.autumn.main.CricketApp;

/** Match Info: the list after type 2 in a minfo=1 reply, or the list the live scorecard hands over. */
public class CommentListScreen extends ListScreen {

    public CommentListScreen() {
        title = "Match Info";
    }

    protected int leadingType() {
        return 2;
    }

    /** Leaving Match Info stops the live scorecard asking for it (minfo) again. */
    protected void goBack() {
        CricketApp.getInstance().returnMode = 0;
        super.goBack();
    }
}
