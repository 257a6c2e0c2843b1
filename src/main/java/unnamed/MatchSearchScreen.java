package unnamed;

/**
 * The match search screen (CricketApp.getMatchSearchScreen); nothing in this build shows it or
 * reads its members.
 */
public class MatchSearchScreen {
}
