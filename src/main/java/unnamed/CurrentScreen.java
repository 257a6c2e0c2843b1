package unnamed;

/** The live screen the scorecard's Ok can switch to, shown in the shared list view. */
public class CurrentScreen extends ListScreen {

    /** Whether a request for this screen is still under way. */
    public boolean isLoading() {
        return loadingTask != null;
    }
}
