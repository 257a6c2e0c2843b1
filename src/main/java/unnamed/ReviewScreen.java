package unnamed;

/**
 * The review screen (CricketApp.getReviewScreen); nothing in this build shows it or reads its
 * members.
 */
public class ReviewScreen {
}
