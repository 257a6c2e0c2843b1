package unnamed;

/** A list of players outside a match; a profile opened from it returns here. */
public class TextScreen extends LoadingScreen implements ProfileSubScreen {

    public TextScreen() {
        title = "Players";
    }
}
