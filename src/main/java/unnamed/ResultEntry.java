package unnamed;

/** One (id, label, detail) entry of a series in the current-series list. */
public class ResultEntry {
    public int id;
    public String label;
    public String detail;
}
