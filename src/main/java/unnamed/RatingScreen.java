package unnamed;

import com.rennevan.autumn.main.CricketApp;

/** Wagon Wheels: a player's scoring shots in the match (fetchWagonWheelGraph); Back to the profile. */
public class RatingScreen extends ListScreen {

    public RatingScreen() {
        title = "Wagon Wheel";
    }

    protected BaseScreen backTarget() {
        CricketApp app = CricketApp.getInstance();
        return app.playerProfile != null ? (BaseScreen) app.playerProfile : app.getLoadingScreen();
    }
}
