package unnamed;

/** One account of the restore-login list: its user id, name and points, and its check state. */
public class AccountInfo {
    public int id;
    public String name;
    public int points;
    /** True while the row is the chosen one; drawn as a checked box. */
    public boolean checked;
}
