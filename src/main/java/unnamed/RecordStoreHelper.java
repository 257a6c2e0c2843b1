package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** Short RMS operations on a named record store, each opening and closing the store itself. */
public class RecordStoreHelper {

    /** True when the store does not exist or holds no records. */
    public boolean isEmpty(String name) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            return store.getNumRecords() == 0;
        } catch (RecordStoreException e) {
            return true;
        } finally {
            closeStore(store);
        }
    }

    /** The store's record ids, oldest (lowest) first; none when the store cannot be read. */
    public int[] listRecordIds(String name) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            int[] ids = new int[e.numRecords()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = e.nextRecordId();
            }
            e.destroy();
            for (int i = 1; i < ids.length; i++) {
                int id = ids[i];
                int j = i;
                for (; j > 0 && ids[j - 1] > id; j--) {
                    ids[j] = ids[j - 1];
                }
                ids[j] = id;
            }
            return ids;
        } catch (RecordStoreException e) {
            return new int[0];
        } finally {
            closeStore(store);
        }
    }

    /** The record's bytes, or null when it cannot be read. */
    public byte[] readRecord(String name, int id) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            return store.getRecord(id);
        } catch (RecordStoreException e) {
            return null;
        } finally {
            closeStore(store);
        }
    }

    public void deleteRecord(String name, int id) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            store.deleteRecord(id);
        } catch (RecordStoreException e) {
        } finally {
            closeStore(store);
        }
    }

    public void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException e) {
        }
    }

    /** Opens the store, creating it when missing; null when that fails. Close it with closeStore. */
    public RecordStore openStore(String name) {
        try {
            return RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            return null;
        }
    }

    public void closeStore(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }
}
