package unnamed;

/**
 * The media screen (CricketApp.getMediaScreen); nothing in this build shows it or reads its
 * members.
 */
public class MediaScreen {
}
