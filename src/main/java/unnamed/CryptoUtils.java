/*
 * Turns a string into Base64 text holding a 16-byte random IV followed by AES/CBC/PKCS5 cipher
 * text, and turns that text back. Both directions use the same lazily built 128-bit key: the first
 * 16 bytes of a SHA-256 digest of the package name, a colon and the device's ANDROID_ID. Failures
 * are logged when logging is on and are reported as an empty string rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.syvadex.drivewise.core.DrivewiseApplication;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the black-box service's tokens and ids kept in preferences: AES/CBC with a random IV
 * written before the cipher text, Base64 encoded. The key is derived from the app's package name
 * and the device's ANDROID_ID, so values read back on the same device and install.
 */
public class CryptoUtils {

    private static final String TAG = "CryptoUtils";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * Cached after the first call. getKey is synchronized so two threads cannot build it at the
     * same time.
     */
    private static SecretKeySpec key;

    private static synchronized SecretKeySpec getKey() throws GeneralSecurityException {
        if (key == null) {
            Context context = DrivewiseApplication.getAppContext();
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((context.getPackageName() + ":" + androidId).getBytes(StandardCharsets.UTF_8));
            // SHA-256 yields 32 bytes, and the first 16 of them form an AES-128 key.
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        }
        return key;
    }

    /**
     * A null or empty value is returned as is. Returns "" if encryption fails.
     */
    public static String encrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV on every call makes the same plain text encrypt to different output each
            // time, so two outputs can't be compared to test whether their values are equal.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Layout is bytes 0-15 for the IV and the rest for the cipher text; decrypt splits at
            // the same offset. For example, a 5-byte value pads to one 16-byte block, giving 32
            // stored bytes and 44 Base64 characters.
            byte[] stored = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(TAG, e);
            }
            return "";
        }
    }

    /**
     * A null or empty value is returned as is. Returns "" for a value that is not the output of
     * encrypt on this device.
     */
    public static String decrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            byte[] stored = Base64.decode(value, Base64.NO_WRAP);
            // Input no longer than an IV has no cipher text. PKCS5 output is always at least one
            // block, so a valid stored value is at least 32 bytes.
            if (stored.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(stored, 0, IV_LENGTH));
            byte[] decrypted = cipher.doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(TAG, e);
            }
            return "";
        }
    }
}
