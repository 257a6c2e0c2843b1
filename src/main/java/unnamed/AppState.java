package unnamed;

import javax.microedition.rms.RecordStore;

/** Keeps the app state string (MainMidlet saves "1" at exit) as record 1 of the "AppState" store. */
public final class AppState {

    public static void save(String state) {
        try {
            RecordStore store = RecordStore.openRecordStore("AppState", true);
            byte[] data = state.getBytes();
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
