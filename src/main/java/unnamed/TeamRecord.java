package unnamed;

/** One row of the team rankings table. */
public class TeamRecord {
    public String name;
    public String teamCode;
    public int matches;
    public int points;
    public int rating;
    public int extraValue;
}
