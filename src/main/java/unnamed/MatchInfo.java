package unnamed;

/** One series of the current-series list, or one live match's alert code. */
public class MatchInfo {
    public int seriesId;
    public String title;
    /** True when the series is a single tournament result, reached through matchId. */
    public boolean isLeaf;
    public int matchId;
    /** The series' (id, label, detail) entries when it is not a leaf; null when it has none. */
    public ItemList entries;
    /**
     * The match's alert code from the live list: the id of the poll or quiz its alert asks, sent
     * as a number with the share-match-alert request.
     */
    public String alertCode;
}
