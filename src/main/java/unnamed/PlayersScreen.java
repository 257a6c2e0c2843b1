package unnamed;

/**
 * The players screen (CricketApp.getPlayersScreen); nothing in this build shows it or reads its
 * members.
 */
public class PlayersScreen {
}
