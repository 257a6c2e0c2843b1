package unnamed;

import java.util.Vector;

import com.rennevan.autumn.main.CricketApp;

/** Squads: the match's two teams; choosing one asks for its squad, shown in the squad list. */
public class FilterScreen extends ListScreen {

    public FilterScreen() {
        title = "Squads";
        selectable = true;
    }

    /** Offers the two teams, leaving out an empty one. */
    public void prepare(String teamA, String teamB) {
        Vector rows = new Vector();
        String[] teams = {teamA, teamB};
        for (int i = 0; i < teams.length; i++) {
            if (!TextRenderer.isEmpty(teams[i])) {
                ResultEntry row = new ResultEntry();
                row.id = i;
                row.label = teams[i];
                rows.addElement(row);
            }
        }
        setRows(rows, false);
    }

    protected void open(ResultEntry row) {
        LoadingScreen squad = CricketApp.getInstance().getLoadingScreen();
        squad.returnScreen = this;
        squad.team = row.label;
        squad.title = row.label;
        ServerRequests.fetchSquads(squad, row.label, MatchContext.matchId);
    }
}
