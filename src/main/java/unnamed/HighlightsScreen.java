package unnamed;

/**
 * The highlights screen (CricketApp.getHighlightsScreen); nothing in this build shows it or reads
 * its members.
 */
public class HighlightsScreen {
}
