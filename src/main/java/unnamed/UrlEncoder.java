/*
 * Percent-encodes a string byte by byte after converting it with the device's
 * microedition.encoding, with UTF-8 when that is null, or the platform default when the charset is
 * unsupported.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

public class UrlEncoder {

    public static String encode(String s) {
        return encode(s, System.getProperty("microedition.encoding"));
    }

    public static String encode(String s, String enc) {
        // A null string throws rather than encoding to empty.
        if (s == null) {
            throw new IllegalArgumentException("String must not be null");
        }

        if (enc == null) {
            enc = "UTF-8";
        }
        ByteArrayInputStream bais;
        try {
            bais = new ByteArrayInputStream(s.getBytes(enc));
        } catch (UnsupportedEncodingException e) {
            bais = new ByteArrayInputStream(s.getBytes());
        }
        // read returns -1 at the end, which stops the loop.
        int uc = bais.read();
        StringBuffer sb = new StringBuffer();
        while (uc >= 0) {
            // Letters, digits and . - * _ pass through; a space becomes %20 rather than +.
            if ((uc >= 'a' && uc <= 'z') || (uc >= 'A' && uc <= 'Z')
                    || (uc >= '0' && uc <= '9') || uc == '.' || uc == '-'
                    || uc == '*' || uc == '_') {
                sb.append((char) uc);
            } else if (uc == ' ') {
                sb.append("%20");
            } else {
                // Every other byte is escaped on its own, whatever the encoding.
                sb.append(toPercentHex(uc));
            }
            uc = bais.read();
        }
        return sb.toString();
    }

    private static String toPercentHex(int ch) {
        // Pads to two uppercase hex digits: byte 10 gives "%0A" and byte 200 gives "%C8".
        return (ch < 16 ? "%0" : "%")
                + Integer.toHexString(ch).toUpperCase();
    }

    public boolean ready;

    private UrlEncoder() {
        // do not instantiate
    }
}
