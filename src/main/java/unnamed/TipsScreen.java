package unnamed;

/**
 * The tips screen (CricketApp.getTipsScreen); nothing in this build shows it or reads its members.
 */
public class TipsScreen {
}
