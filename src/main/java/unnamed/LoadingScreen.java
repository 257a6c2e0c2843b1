package unnamed;

import com.rennevan.autumn.main.CricketApp;

/** A team's squad (fetchSquads); a player opens the player's profile, whose Back returns here. */
public class LoadingScreen extends ListScreen {
    /** The team whose squad is shown. */
    public String team;

    public LoadingScreen() {
        title = "Squad";
        selectable = true;
    }

    protected void open(ResultEntry row) {
        PlayerProfile profile = CricketApp.getInstance().getPlayerProfile();
        profile.playerId = row.id;
        profile.caller = this;
        ServerRequests.fetchPlayerProfile(profile, row.id, MatchContext.matchId, team, row.detail);
    }
}
