package com.rennevan.autumn.main;

import java.util.TimerTask;

import unnamed.ServerRequests;

/**
 * Timer task that fetches pending notifications for the splash canvas.
 */
final class PeriodicTask extends TimerTask {
    private final CricketApp app;

    PeriodicTask(CricketApp app) {
        this.app = app;
    }

    /**
     * Runs on the Timer's thread, so a slow fetch delays that Timer's other tasks.
     */
    public final void run() {
        ServerRequests.fetchPendingNotifications(app.getSplashCanvas());

    }
}
