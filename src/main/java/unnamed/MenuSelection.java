package unnamed;

/** The answer chosen in a dialog: the number key pressed while it was open, 0 for none. */
public class MenuSelection {
    public int key;
}
