package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import com.rennevan.autumn.main.CricketApp;

/**
 * Team flags by team name: PNG images sent by the server's update-teams-flags reply, kept in the
 * RMS store "TeamFlags" (one record per team: the name as writeUTF, then the image bytes) and
 * decoded when first asked for.
 */
public class SportsMenu {
    private static final String STORE = "TeamFlags";
    private final RecordStoreHelper rms = new RecordStoreHelper();
    /** Team name to PNG bytes; read from the store on first use. */
    private Hashtable flags;
    private final Hashtable icons = new Hashtable();

    /** The team's flag, or null when none has been received. */
    public Image getIcon(String team) {
        if (team == null) {
            return null;
        }
        Image icon = (Image) icons.get(team);
        if (icon == null) {
            byte[] png = (byte[]) loadFlags().get(team);
            if (png != null) {
                try {
                    icon = Image.createImage(png, 0, png.length);
                    icons.put(team, icon);
                } catch (IllegalArgumentException e) {
                    // not an image: no flag
                }
            }
        }
        return icon;
    }

    /** Gets the team's flag ready for the paint that follows a team-code lookup. */
    public void setTeam(String team) {
        getIcon(team);
    }

    /** POSTs params to url and returns the reply body, counting the bytes both ways. */
    public byte[] request(String url, String params) throws IOException {
        return LoadTask.post(url, params);
    }

    /**
     * Takes in a flags reply: int count, then per team a name, an int length and that many PNG
     * bytes, and last the flags version, which goes to string-table slot 23. The flags replace
     * any stored under the same names.
     */
    public void parse(byte[] reply) throws IOException {
        StreamReader reader = new StreamReader();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(reply));
        Hashtable all = loadFlags();
        int count = reader.readInt(in);
        for (int i = 0; i < count; i++) {
            String team = reader.readString(in);
            byte[] png = new byte[reader.readInt(in)];
            in.readFully(png);
            all.put(team, png);
            icons.remove(team);
        }
        String version = reader.readString(in);
        rms.deleteStore(STORE);
        RecordStore store = rms.openStore(STORE);
        try {
            for (Enumeration e = all.keys(); e.hasMoreElements();) {
                String team = (String) e.nextElement();
                ByteArrayOutputStream record = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(record);
                out.writeUTF(team);
                out.write((byte[]) all.get(team));
                store.addRecord(record.toByteArray(), 0, record.size());
            }
        } catch (Exception e) {
            throw new IOException(e.toString());
        } finally {
            rms.closeStore(store);
        }
        CricketApp.getInstance().stringTable.setValue(version, 23);
    }

    private Hashtable loadFlags() {
        if (flags == null) {
            flags = new Hashtable();
            int[] ids = rms.listRecordIds(STORE);
            for (int i = 0; i < ids.length; i++) {
                byte[] record = rms.readRecord(STORE, ids[i]);
                try {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
                    String team = in.readUTF();
                    byte[] png = new byte[in.available()];
                    in.readFully(png);
                    flags.put(team, png);
                } catch (Exception e) {
                    // a damaged record is skipped
                }
            }
        }
        return flags;
    }
}
