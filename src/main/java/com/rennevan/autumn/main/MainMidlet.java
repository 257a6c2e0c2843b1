/*
 * Drives the MIDlet lifecycle around a shared CricketApp singleton. startApp first runs a
 * manager's showAtStart with a config table, and only once VservManager.startMainApp is true does
 * startMainApp build the app's string table, display, canvas and menu; later starts only flash the
 * canvas full screen. A static guard stops startApp from opening a second start flow. exit and
 * destroyApp both save state "1".
 */
package com.rennevan.autumn.main;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppSession;
import unnamed.AppState;
import unnamed.GameCanvas;
import unnamed.MainMenuScreen;
import unnamed.StringTable;

public class MainMidlet extends MIDlet {
    public static boolean DISPLAY_ADS = false;
    public static boolean ALERT_ADS = false;
    public boolean isMenuLoaded;
    public static boolean isRegistered = false;
    private static MainMidlet instance = null;

    public MainMidlet() {
    }

    /**
     * Closes the session, saves state, clears offline mode and the menu flag, then calls showAtEnd
     * with a freshly built config table; it does not call notifyDestroyed itself.
     */
    public void exit() {	AppSession.getInstance().close();
        AppState.save("1");
        CricketApp.getInstance().offlineMode = false;
        CricketApp.getInstance().mainCanvas.menuOpen = false;
        configHashTable = new Hashtable();
        configHashTable.put("appId","APP_ID_PLACEHOLDER");
        configHashTable.put("viewMandatory","true");
        (new VservManager(CricketApp.getInstance().midlet, configHashTable)).showAtEnd();
    }

    /**
     * Ignores unconditional and saves the same state value as exit.
     */
    public void destroyMainApp(boolean unconditional) {
        AppState.save("1");
    }

    protected void pauseMainApp() {
    }

    protected void startMainApp() {
        // Set on every call, so performPlatformRequest has a midlet on the resume path too.
        instance = this;
        // A null canvas marks the first start, so setup runs once; later calls only flash the
        // existing canvas.
        if (CricketApp.getInstance().mainCanvas == null) {
            CricketApp.getInstance().midlet = this;
            CricketApp.getInstance().stringTable = new StringTable();
           
            CricketApp.getInstance().loadBrand();
            CricketApp.getInstance().display = Display.getDisplay(this);
            CricketApp.getInstance().mainCanvas = GameCanvas.getInstance();
            CricketApp.getInstance().menuScreen = new MainMenuScreen();
            CricketApp.getInstance().mainCanvas
                    .setSoftKeys(CricketApp.getInstance().selectCommand,
                            CricketApp.getInstance().exitCommand, true);
            if (!CricketApp.getInstance().getSettingsScreen().ready) {

                CricketApp.getInstance().startApp();
            } else {
                CricketApp.getInstance().display
                        .setCurrent(CricketApp.getInstance().getSettingsScreen());

            }

        } else {
            CricketApp.getInstance().flashFullScreen();
        }
    }

    /**
     * Returns MIDP's platformRequest result, true when the MIDlet must exit before the request is
     * served; any exception, including a null instance before startMainApp has run, yields false.
     */
    public static boolean performPlatformRequest(String url) {
        boolean openedBrowser = false;
        try {
            openedBrowser = instance.platformRequest(url);
        } catch (Exception e) {
        }

        return openedBrowser;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.microedition.midlet.MIDlet#pauseApp()
     */
    protected void pauseApp() {
    	// Pause is forwarded only after the start flow has set startMainApp.
    	if(VservManager.startMainApp == false)
    	{
    		return;
    	}
        pauseMainApp();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
     */
    public void destroyApp(boolean unconditional) {
        destroyMainApp(unconditional);
    }

    public void constructorMainApp() {
        isMenuLoaded = false;
    }

    static boolean isStartInstanceRunning = false;

    static Hashtable configHashTable;

    protected void startApp() {
    	
		if(VservManager.startMainApp)
		{
			startMainApp();
			return;
		}
		// This class never clears the flag, so repeated startApp calls before startMainApp is set
		// return here.
		if(isStartInstanceRunning)
		{
			return;
		}else
		{
			isStartInstanceRunning = true;
		    configHashTable = new Hashtable();
			configHashTable.put("appId","APP_ID_PLACEHOLDER");//have to pass application appId
			configHashTable.put("viewMandatory","true");
			(new VservManager(this, configHashTable)).showAtStart();
		}        
    }
}
