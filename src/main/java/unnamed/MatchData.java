package unnamed;

/** The live scorecard of one match as ScorecardScreen reads it from the live-update reply. */
public class MatchData {
    public String title;
    public String subtitle;
    public String currentBowler;
    public String currentBowlerInfo;
    public String battingTeamCode;
    public String bowlingTeamCode;
    public String battingScore;
    public String bowlingScore;
    public String overs;
    public String runRate;
    public String requiredRate;
    /** "code: score" of the batting side, built from the two fields above. */
    public String battingLine;
    /** "code: score" of the bowling side. */
    public String bowlingLine;
    /** The recent balls, one label each. */
    public String[] balls;
    public BatterRow[] batters;
    public BowlerRow[] bowlers;

    /** A record for the given scorecard screen, which fills it field by field. */
    public MatchData(ScorecardScreen screen) {
    }
}
