package unnamed;

import com.rennevan.autumn.main.CricketApp;

import javax.microedition.lcdui.Canvas;

/**
 * Starts the scores-server stand-in and the MIDlet in MicroEmulator (headless, RMS in memory) once
 * per test class (each class runs in its own JVM), the way the README's start command joins them,
 * and drives the canvas by keys.
 */
final class AppHarness {
    static CricketApp app;
    /** The stand-in's data file. */
    static String data = "stubs/scores/data.properties";

    private AppHarness() {
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the app and passes its first run (Next, then Skip) to the main menu. */
    static synchronized CricketApp start() throws Exception {
        if (app == null) {
            boot();
            waitFor(new Condition() {
                public boolean holds() {
                    return current() instanceof ListOptions;
                }
            });
            leftKey();
            rightKey();
            idle();
        }
        return app;
    }

    /** Starts the app and waits for its first screen. */
    static synchronized CricketApp boot() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", scores.ScoresServer.KEYS);
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        int port = scores.ScoresServer.start(0, data).getLocalPort();
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", Integer.toString(port));
        }
        System.setProperty("java.awt.headless", "true");
        Thread emulator = new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                        "--impl", "device.AlarmService", "com.rennevan.autumn.main.MainMidlet",
                        "--propertiesjad", "src/main/resources/autumn.jad"});
            }
        });
        emulator.setDaemon(true);
        emulator.start();
        waitFor(new Condition() {
            public boolean holds() {
                return org.microemu.device.DeviceFactory.getDevice() != null
                        && CricketApp.getInstance().mainCanvas != null && CricketApp.getInstance().mainCanvas.currentScreen != null;
            }
        });
        app = CricketApp.getInstance();
        final java.lang.reflect.Field banner = CricketApp.class.getDeclaredField("adBanner");
        banner.setAccessible(true);
        waitFor(new Condition() { // the canvas's first frame makes the banner (made here too, it could be made twice)
            public boolean holds() throws Exception {
                return banner.get(app) != null;
            }
        });
        // The ad banner stays closed (its 60 s timer repaints from its own thread, and MicroEmulator
        // can hang when that meets a key press's repaint); the ad test opens it.
        app.getAdBanner().dismissed = true;
        return app;
    }

    static void waitFor(Condition c) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (c.holds()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until no request is running and the loading splash is gone. */
    static void idle() throws Exception {
        Thread.sleep(200);
        waitFor(new Condition() {
            public boolean holds() {
                return ConnectionTask.pendingCount == 0 && !app.getSplashScreen().visible;
            }
        });
        Thread.sleep(200);
    }

    static BaseScreen current() {
        return app.mainCanvas.currentScreen;
    }

    /** Paints one frame (the screen's update sets its soft keys) and presses a key. */
    static void press(int keyCode) throws Exception {
        app.mainCanvas.repaintScreen();
        app.mainCanvas.keyPressed(keyCode);
    }

    static void pressAction(int gameAction) throws Exception {
        press(app.mainCanvas.getKeyCode(gameAction));
    }

    static void leftKey() throws Exception {
        press(app.mainCanvas.leftKeyCode);
    }

    static void rightKey() throws Exception {
        press(app.mainCanvas.rightKeyCode);
    }

    static void fire() throws Exception {
        pressAction(Canvas.FIRE);
    }

    /** A tap at canvas x, y. */
    static void tap(int x, int y) throws Exception {
        app.mainCanvas.pointerPressed(x, y);
        app.mainCanvas.pointerReleased(x, y);
    }

    /** A press at canvas y from, then moves drag events to y to (each scrolls one step), then the release. */
    static void drag(int from, int to, int moves) throws Exception {
        app.mainCanvas.pointerPressed(20, from);
        for (int i = 0; i < moves; i++) {
            app.mainCanvas.pointerDragged(20, to);
        }
        app.mainCanvas.pointerReleased(20, to);
    }

    static void keys(int gameAction, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            pressAction(gameAction);
        }
    }

    /** From the main menu by keys: Live Scores, then the match at row. */
    static ScorecardScreen openMatch(int row) throws Exception {
        start();
        toMenu();
        keys(Canvas.UP, app.menuScreen.selectedRow);
        leftKey();
        idle();
        if (!(current() instanceof MatchContext)) {
            throw new AssertionError("no live list");
        }
        keys(Canvas.UP, 3); // the list keeps the row chosen last
        keys(Canvas.DOWN, row);
        leftKey();
        idle();
        return (ScorecardScreen) current();
    }

    /** Back on a screen to the main menu, as its Back soft key does. */
    static void toMenu() throws Exception {
        app.mainCanvas.menuOpen = false;
        app.resetToMenu();
        idle();
    }
}
