package unnamed;

/** Send Match Status: sends sendMatchStatus the first time it is shown and shows the reply. */
public class RankScreen extends ListScreen {
    /** Where Back leads; set before the screen is built, so it is static. */
    public static BaseScreen returnScreen;
    private boolean sent;

    public RankScreen() {
        title = "Send Match Status";
    }

    public void init(GameCanvas canvas) {
        super.init(canvas);
        if (!sent) {
            sent = true;
            ServerRequests.sendMatchStatus(this);
        }
    }

    protected BaseScreen backTarget() {
        return RankScreen.returnScreen;
    }
}
