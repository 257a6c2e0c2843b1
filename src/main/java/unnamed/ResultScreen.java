package unnamed;

/** A list of results; the screen the registration's Back lands on when it has no other place. */
public class ResultScreen extends ListScreen {

    public ResultScreen() {
        title = "Results";
    }
}
