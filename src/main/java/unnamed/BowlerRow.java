package unnamed;

/** One bowler's line of a scorecard, every figure kept as the text shown. */
public class BowlerRow {
    public String name;
    public String overs;
    public String maidens;
    public String runs;
    public String wickets;
    public String wides;
    public String noBalls;
    public String economy;
}
