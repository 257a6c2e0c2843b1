/*
 * Runs the app's scheduleAlarm off the caller's thread once started.
 */
package com.rennevan.autumn.main;

final class StartupThread extends Thread {
    private final CricketApp app;

    StartupThread(CricketApp app) {
        this.app = app;
    }

    public final void run() {
        app.scheduleAlarm();
    }
}
