package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the server's binary replies: big-endian ints and strings as DataOutputStream.writeUTF
 * writes them (a 2-byte length, then modified UTF-8). A short stream throws a RuntimeException.
 */
public final class StreamReader {

    public int readInt(InputStream in) {
        try {
            return new DataInputStream(in).readInt();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public String readString(InputStream in) {
        try {
            return new DataInputStream(in).readUTF();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
