package unnamed;

/**
 * The match screen (CricketApp.getMatchScreen), dropped on a time-zone change; nothing in this
 * build shows it or reads its members.
 */
public class MatchScreen {
}
