package unnamed;

/**
 * The match graph screen (CricketApp.getCommentaryScreen); nothing in this build shows it or reads
 * its members.
 */
public class MatchGraphScreen {
}
