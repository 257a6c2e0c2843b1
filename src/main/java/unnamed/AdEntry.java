package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/** One ad of the ads server's list: its id, the text shown in the banner and the link it opens. */
public final class AdEntry {
    public int id;
    public String text;
    public String link;

    public void read(DataInputStream in) throws IOException {
        id = in.readInt();
        text = in.readUTF();
        link = in.readUTF();
    }

    /** Event ads come in the same record. */
    public void readEvent(DataInputStream in) throws IOException {
        read(in);
    }
}
