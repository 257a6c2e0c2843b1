package device;

import java.util.Hashtable;
import java.util.Map;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.Implementation;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.PushRegistryDelegate;

/**
 * Stand-in for the device's alarm service (PushRegistry), whose MicroEmulator default refuses
 * every alarm. Loaded with MicroEmulator's "--impl device.AlarmService" before the MIDlet starts:
 * each MIDlet's alarm time is kept in alarms and printed; connections are not handled.
 */
public class AlarmService implements ImplementationInitialization, PushRegistryDelegate, Implementation {
    public static final Hashtable alarms = new Hashtable();

    public void registerImplementation(Map parameters) {
        ImplFactory.register(PushRegistryDelegate.class, this);
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    public long registerAlarm(String midlet, long time) {
        Long previous = (Long) alarms.put(midlet, new Long(time));
        System.out.println("alarm: " + midlet + " at " + time);
        return previous == null ? 0 : previous.longValue();
    }

    public void registerConnection(String connection, String midlet, String filter) {
    }

    public boolean unregisterConnection(String connection) {
        return false;
    }

    public String[] listConnections(boolean available) {
        return new String[0];
    }

    public String getMIDlet(String connection) {
        return null;
    }

    public String getFilter(String connection) {
        return null;
    }
}
