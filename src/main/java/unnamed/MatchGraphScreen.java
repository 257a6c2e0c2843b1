package unnamed;

/**
 * The match graph screen (CricketApp.getMatchGraphScreen); nothing in this build shows it or reads
 * its members.
 */
public class MatchGraphScreen {
}
