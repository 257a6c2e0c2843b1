package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import com.rennevan.autumn.main.CricketApp;

/** The live-matches list (fetchCurrentMatches): a match opens its live scorecard, Back the main menu. */
public class MatchContext extends ListScreen {
    /** The match whose scorecard is open. */
    public static int matchId;
    /** 0 for a limited-overs match, else a Test. */
    public static int matchType;
    /** MatchInfo of each listed match, keyed by its id as text. */
    public static Hashtable matchInfos = new Hashtable();
    /** The type of each row, in row order. */
    private final Vector types = new Vector();

    public MatchContext() {
        title = "Live Matches";
        selectable = true;
    }

    /** A refresh keeps the chosen row. */
    protected boolean keepPosition() {
        return items != null;
    }

    /** Splits each row's "type|status|alert code" detail: the type and alert code are kept, the status shown. */
    protected void setRows(Vector rows, boolean keep) {
        types.removeAllElements();
        matchInfos.clear();
        for (int i = 0; i < rows.size(); i++) {
            ResultEntry row = (ResultEntry) rows.elementAt(i);
            int bar = row.detail.indexOf('|');
            types.addElement(new Integer(bar > 0 ? Integer.parseInt(row.detail.substring(0, bar)) : 0));
            row.detail = row.detail.substring(bar + 1);
            MatchInfo info = new MatchInfo();
            info.matchId = row.id;
            info.title = row.label;
            bar = row.detail.indexOf('|');
            info.alertCode = row.detail.substring(bar + 1);
            row.detail = row.detail.substring(0, bar);
            matchInfos.put(Integer.toString(row.id), info);
        }
        super.setRows(rows, keep);
    }

    /**
     * Sets the current match, keeps its alert code in slot 6 (the poll or quiz its alert asks is
     * answered with it) and requests its scorecard, which shows itself when it arrives.
     */
    protected void open(ResultEntry row) {
        matchId = row.id;
        CricketApp.getInstance().stringTable.setValue(((MatchInfo) matchInfos.get(Integer.toString(matchId))).alertCode, 6);
        matchType = ((Integer) types.elementAt(items.indexOf(row))).intValue();
        ScorecardScreen.setHeaderText(row.detail);
        CricketApp.getInstance().returnMode = 0;
        ServerRequests.fetchLiveScoreCard(CricketApp.getInstance().getScorecardScreen(), matchId, 0L);
    }
}
