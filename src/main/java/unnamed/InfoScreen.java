package unnamed;

/**
 * The info screen (CricketApp.getInfoScreen); nothing in this build shows it or reads its members.
 */
public class InfoScreen {
}
