package com.rennevan.autumn.main;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Vserv ad SDK's start/end view manager. The start view ends at once: it sets
 * startMainApp and calls the MIDlet's startApp again. The end view destroys the MIDlet.
 */
public class VservManager {
    public static boolean startMainApp;
    private final MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        ((MainMidlet) midlet).startApp();
    }

    public void showAtEnd() {
        ((MainMidlet) midlet).destroyApp(true);
        midlet.notifyDestroyed();
    }
}
