package unnamed;

/** A live-score list reached from CricketApp.currentScreen; the full scorecard's Back returns there. */
public interface LiveScoreScreen {
}
