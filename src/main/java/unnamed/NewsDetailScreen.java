package unnamed;

/**
 * The news detail screen (CricketApp.getNewsScreen); nothing in this build shows it or reads its
 * members.
 */
public class NewsDetailScreen {
}
