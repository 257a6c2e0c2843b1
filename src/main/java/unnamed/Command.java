package unnamed;

/** A soft-key command: its label, and the width of the key it was last drawn on. */
public class Command {
    public String label;
    public int width;

    public Command(String label) {
        this.label = label;
    }
}
