package unnamed;

import android.util.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's logger ({@link FileLogger2}) under a second name, with the extra forms some callers
 * use.
 */
public class Logger2 extends FileLogger2 {

    /**
     * @param priority an {@link Log} priority
     */
    public static void log(int priority, String tag, String msg) {
        write(priority, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    /**
     * @return the SHA-256 digest of the UTF-8 bytes of value, as lower-case hex
     */
    public static String sha256Hex(String value) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(Charset.forName("UTF-8")));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
