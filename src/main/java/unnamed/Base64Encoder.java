/*
 * Wraps Android's Base64 encoder and uses one flag to choose between CRLF-broken lines and a
 * single unwrapped line.
 */
package unnamed;

import android.util.Base64;

/**
 * Base64 text of a byte array, either on one line or broken into 76-character lines ending in CRLF.
 */
public class Base64Encoder {

    public static String encodeToString(byte[] bytes, boolean lineSeparators) {
        return Base64.encodeToString(bytes, lineSeparators ? Base64.CRLF : Base64.NO_WRAP);
    }
}
