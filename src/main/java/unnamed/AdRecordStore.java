package unnamed;

/**
 * The ids of the polls, quizzes and messages announced by alerts, kept in numbered slots of the
 * RMS store "AlertIds": slots 1 to 3 hold the latest poll, quiz and message of a match as
 * "matchId_id", slots 4 to 6 the general poll, quiz and message ids.
 */
public class AdRecordStore {
    private static StringTable slots;

    private static StringTable slots() {
        if (slots == null) {
            slots = new StringTable("AlertIds");
        }
        return slots;
    }

    /** The id in slot, "" when none is stored. */
    public static String getText(int slot) {
        return slots().getValue(slot);
    }

    /** The id of the poll (1), quiz (2) or message (3) stored for matchId, "" when none. */
    public String findId(int type, int matchId) {
        ItemList parts = TextRenderer.split(getText(type), "_", false);
        if (parts.size() == 2 && parts.get(0).equals(Integer.toString(matchId))) {
            return (String) parts.get(1);
        }
        return "";
    }
}
