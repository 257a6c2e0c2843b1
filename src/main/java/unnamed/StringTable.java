package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Numbered string slots kept in an RMS record store, one record per slot (record id = slot + 1).
 * An empty slot reads as "". The application's table also holds the soft key codes in slots 4
 * and 5, filled with the MIDP codes -6 and -7 on first use.
 */
public class StringTable {
    private static final int SLOTS = 32;
    private final String storeName;
    private final RecordStoreHelper rms = new RecordStoreHelper();
    private final String[] values = new String[SLOTS];

    /** The application's table, in the store "StringTable". */
    public StringTable() {
        this("StringTable");
        if (getValue(4).length() == 0) {
            setValue("-6", 4);
        }
        if (getValue(5).length() == 0) {
            setValue("-7", 5);
        }
    }

    StringTable(String storeName) {
        this.storeName = storeName;
        for (int i = 0; i < SLOTS; i++) {
            values[i] = "";
        }
        RecordStore store = null;
        try {
            store = rms.openStore(storeName);
            while (store.getNumRecords() < SLOTS) {
                store.addRecord(new byte[0], 0, 0);
            }
            for (int i = 0; i < SLOTS; i++) {
                byte[] data = store.getRecord(i + 1);
                if (data != null) {
                    values[i] = new String(data, "UTF-8");
                }
            }
        } catch (Exception e) {
            // unreadable slots stay empty
        } finally {
            rms.closeStore(store);
        }
    }

    /** The text in slot, "" when the slot is empty. */
    public String getValue(int slot) {
        return values[slot];
    }

    /** Stores value in slot, in memory and in the record store. */
    public void setValue(String value, int slot) {
        values[slot] = value == null ? "" : value;
        RecordStore store = null;
        try {
            byte[] data = values[slot].getBytes("UTF-8");
            store = rms.openStore(storeName);
            store.setRecord(slot + 1, data, 0, data.length);
        } catch (Exception e) {
            // the value is kept in memory for this run
        } finally {
            rms.closeStore(store);
        }
    }
}
