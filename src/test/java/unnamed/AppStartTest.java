package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.rennevan.autumn.main.CricketApp;

/** J1/J2: the first start passes the ad start view and the splash and shows the first-run screens. */
public class AppStartTest {

    @Test
    public void firstRunShowsListOptionsWithWorkingSoftKeys() throws Exception {
        final CricketApp app = AppHarness.start();
        AppHarness.waitFor(new AppHarness.Condition() {
            public boolean holds() {
                return AppHarness.current() instanceof ListOptions && app.display.getCurrent() == app.mainCanvas;
            }
        });
        assertEquals(-6, app.mainCanvas.leftKeyCode);
        assertEquals(-7, app.mainCanvas.rightKeyCode);
        AppHarness.leftKey();
        assertTrue(AppHarness.current() instanceof TimeZoneScreen);
    }
}
