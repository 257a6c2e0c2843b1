package unnamed;

/** One batter's line of a scorecard, every figure kept as the text shown. */
public class BatterRow {
    public String name;
    /** How the batter is out; empty while not out. */
    public String dismissal;
    public String runs;
    public String balls;
    public String fours;
    public String sixes;
    public String strikeRate;
    public String status;
}
