package unnamed;

/**
 * The points screen (CricketApp.getPointsScreen); nothing in this build shows it or reads its
 * members.
 */
public class PointsScreen {
}
