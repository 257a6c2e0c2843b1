package unnamed;

/** A player's profile as PlayerProfile reads it: team, name, career figures and styles. */
public class ProfileData {
    public String teamName;
    public String playerName;
    public String inns;
    public String notOut;
    public String runs;
    public String hundreds;
    public String fifties;
    public String average;
    public String highScore;
    public String wickets;
    public String bowlingAverage;
    public String strikeRate;
    public String best;
    public String battingStyle;
    public String bowlingStyle;

    /** A record for the given profile screen, which fills it field by field. */
    public ProfileData(PlayerProfile screen) {
    }
}
