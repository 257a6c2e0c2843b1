package unnamed;

/**
 * Marks an AdCapableScreen that GameCanvas rebuilds and refills with the live scorecard when a
 * dialog on it closes.
 */
public interface ProgressScreen {
}
