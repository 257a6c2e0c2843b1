package unnamed;

import java.util.Vector;

/** One innings of the full scorecard: its team, totals, extras, batters and bowlers. */
public class TabData {
    public String teamCode;
    public String teamName;
    /** BatterRow entries in batting order. */
    public Vector batters = new Vector();
    /** BowlerRow entries. */
    public Vector bowlers = new Vector();
    public String wides;
    public String noBalls;
    public String legByes;
    public String byes;
    public String runs;
    public String wickets;
    public String overs;
    public String fallOfWickets;
}
