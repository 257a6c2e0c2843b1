package unnamed;

/**
 * The table screen (CricketApp.getTableScreen); nothing in this build shows it or reads its
 * members.
 */
public class TableScreen {
}
