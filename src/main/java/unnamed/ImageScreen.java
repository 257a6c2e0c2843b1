package unnamed;

/** Marks a screen that GameCanvas draws over the full background image instead of the title bar. */
public interface ImageScreen {
}
