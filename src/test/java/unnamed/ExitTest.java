package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.rennevan.autumn.main.CricketApp;

/** Exit on the menu passes the end view and ends the MIDlet; its RMS state is kept for the next start. */
public class ExitTest {

    @Test
    public void exitFromTheMenuEndsTheMidletAndKeepsItsState() throws Exception {
        final CricketApp app = AppHarness.start();
        AppHarness.rightKey();
        AppHarness.waitFor(new AppHarness.Condition() {
            public boolean holds() {
                return org.microemu.MIDletBridge.getCurrentMIDlet() != app.midlet;
            }
        });
        assertNotSame(app.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
        RecordStore state = RecordStore.openRecordStore("AppState", false);
        assertEquals("1", new String(state.getRecord(1)));
        StringTable table = new StringTable();
        assertEquals("1", table.getValue(21));
        assertEquals("-6", table.getValue(4));
    }
}
