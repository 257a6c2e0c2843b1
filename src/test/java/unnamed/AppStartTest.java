package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.rennevan.autumn.main.CricketApp;

/**
 * The first start passes the ad start view and the splash to the first-run screens; Next
 * saves the time zone; once the first run is done a start goes straight to the menu.
 */
public class AppStartTest {

    @Test
    public void firstRunLeadsThroughListOptionsAndTimeZoneAndALaterStartShowsTheMenu() throws Exception {
        final CricketApp app = AppHarness.boot();
        AppHarness.waitFor(new AppHarness.Condition() {
            public boolean holds() {
                return AppHarness.current() instanceof ListOptions && app.display.getCurrent() == app.mainCanvas;
            }
        });
        assertEquals(-6, app.mainCanvas.leftKeyCode);
        assertEquals(-7, app.mainCanvas.rightKeyCode);
        assertEquals("1", app.stringTable.getValue(22));
        AppHarness.leftKey();
        assertTrue(AppHarness.current() instanceof TimeZoneScreen);
        AppHarness.pressAction(Canvas.DOWN);
        AppHarness.pressAction(Canvas.FIRE);
        AppHarness.leftKey();
        assertEquals("1", app.stringTable.getValue(15));
        assertTrue(AppHarness.current() instanceof PromptScreen);

        app.stringTable.setValue("1", 21);
        app.startApp();
        AppHarness.idle();
        assertTrue(AppHarness.current() instanceof MainMenuScreen);
        assertEquals(app.mainCanvas, app.display.getCurrent());
    }
}
