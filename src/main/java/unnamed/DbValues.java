/*
 * Encrypts and decrypts short string values with AES under a key derived from a device identifier.
 * initEncryption must run before anything else. It resolves the identifier once, seeds a SHA1PRNG
 * generator with it and stores the 128-bit key in static state that every later encrypt and
 * decrypt call reads. When DebugConfig.isUploadEnabled is false, both directions pass values
 * through unchanged. With no key, encrypt returns its input and decrypt returns null. The typed
 * helpers turn booleans, chars, longs and floats into their string form and hand them to encrypt.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.syvadex.drivewise.core.DrivewiseApplication;
import com.google.android.gms.iid.InstanceID;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility methods to encrypt and decrypt values with an AES key
 * derived from the device ID.
 */
public class DbValues {
    /**
     * Doubles as the "already initialised" flag for initEncryption: once it is non-null, later
     * calls skip key generation entirely.
     */
    private static String deviceId = null;
    /**
     * Raw AES key bytes, null until generateKey succeeds; encrypt and decrypt check this before
     * building a key spec.
     */
    private static byte[]  key  = null;

    public static boolean initEncryption(Context context) {
        InstanceID.getInstance(DrivewiseApplication.getAppContext()).getId();
        boolean status = false;
        // Only the first successful call returns true; every later call returns false even though
        // the key is ready. If resolveDeviceId yields null, the field stays null, generateKey
        // fails inside its catch and returns false, and the next call tries again.
        if(deviceId == null){
        deviceId = resolveDeviceId(context);
        status = generateKey();
        }
        return status;
    }

    /**
     * Gets the device ID.
     *
     * @param context
     * @return
     */
    private static String resolveDeviceId(Context context){
        // Sources are tried in a fixed order: the telephony device ID, then the Wi-Fi MAC address,
        // then ANDROID_ID only when the MAC is null. The method returns null when no source gives
        // a value.
        String deviceId = null;

        // Try to resolve IMEI for phones.
        TelephonyManager telephonyManager = (TelephonyManager) context.
                getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
            deviceId = telephonyManager.getDeviceId();
            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo("DwEncryption", "Device ID is Selected");
            }
        }

        // if not able to read IMEI then resolve it using the Mac ID and ANDROID_ID.
        if (deviceId == null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wInfo = wifiManager.getConnectionInfo();
                String macAddress = wInfo.getMacAddress();
                if (macAddress != null) {
                    // Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff" and the
                    // seed depends only on the hex digits.
                    deviceId = macAddress.replaceAll(":", "");
                }
                else {
                    String androidId = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    if (androidId != null) {
                        deviceId = deviceId + androidId;
                    }
                }
            }

            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo("DwEncryption", "MAC ID is Selected");
            }
        }

        return deviceId;
    }

    /**
     * Any exception, including a missing algorithm or provider or a null deviceId, is logged and
     * reported as false, and key keeps its previous value.
     */
    private static boolean generateKey() {
        boolean status = false;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "SUN");
            // Seeding before the generator's first use replaces its own seeding, so the generated
            // key follows from the identifier's bytes (default charset) rather than fresh
            // randomness.
            random.setSeed(deviceId.getBytes());
            kgen.init(128, random);
            SecretKey secretKey = kgen.generateKey();
            key = secretKey.getEncoded();
            status = true;
        } catch (Exception e) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(DbValues.class.getSimpleName(), e);
            }
        }
        return status;
    }

    /**
     * Returns the input unchanged when upload is disabled, when no key exists, or when text is
     * null or empty; otherwise it returns Base64 ciphertext.
     */
    public static String encrypt(String text) {
        String encodedString = text;
        if(DebugConfig.isUploadEnabled) {
            // No need to encypt null or zero length strings.
            if (key == null || text == null || text.length() <= 0)
                return encodedString;

            try {
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                // The bare "AES" transformation takes the provider's default mode and padding;
                // decrypt uses the same string, so both sides must change together.
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
                // Base64.DEFAULT wraps long output and appends a newline, so a 16-byte cipher
                // result becomes 24 characters plus a line break; decrypt decodes with the same
                // flags.
                encodedString = Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.DEFAULT);
            } catch (InvalidKeyException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(DbValues.class.getSimpleName(), e);
                }
            } catch (NoSuchAlgorithmException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(DbValues.class.getSimpleName(), e);
                }
            } catch (NoSuchPaddingException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(DbValues.class.getSimpleName(), e);
                }
            } catch (IllegalBlockSizeException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(DbValues.class.getSimpleName(), e);
                }
            } catch (BadPaddingException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(DbValues.class.getSimpleName(), e);
                }
            }
        }
        return encodedString;
    }

    /**
     * Unlike encrypt, null or empty input and a missing key yield null here, not the input. Any
     * caught cipher failure also leaves the result null.
     */
    public static String decrypt(String encryptedString){
        String decryptedString = null;
        if(DebugConfig.isUploadEnabled) {
            // No need to decrypt null or zero length strings.
            if (key == null || encryptedString == null || encryptedString.equals("")){
                return decryptedString;
            }
            try {
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                // A value encrypted under a different key, for example one derived from another
                // device's identifier, typically fails here with BadPaddingException and ends as
                // null.
                byte[] decrypted = cipher.doFinal(Base64.decode(encryptedString, Base64.DEFAULT));
                // Uses the default charset, matching text.getBytes() in encrypt.
                decryptedString = new String(decrypted);
            } catch (InvalidKeyException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(DbValues.class.getSimpleName(), e);
                }
            } catch (NoSuchAlgorithmException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(DbValues.class.getSimpleName(), e);
                }
            } catch (NoSuchPaddingException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(DbValues.class.getSimpleName(), e);
                }
            } catch (IllegalBlockSizeException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(DbValues.class.getSimpleName(), e);
                }
            } catch (BadPaddingException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(DbValues.class.getSimpleName(), e);
                }
            }
        } else {
            // Without encryption the stored value is returned as is.
            decryptedString = encryptedString;
        }
        return decryptedString;
    }

    /**
     * For example, encryptBoolean(true) encrypts "true". Callers parse the string that decrypt
     * returns.
     */
    public static String encryptBoolean(boolean value) {
        return encrypt(String.valueOf(value));
    }
    public static String encryptChar(char value) {
        return encrypt(String.valueOf(value));
    }
    /**
     * encryptLong(42) encrypts "42" and encryptFloat(1.5f) encrypts "1.5", using String.valueOf
     * formatting.
     */
    public static String encryptLong(long value) {
        return encrypt(String.valueOf(value));
    }
    public static String encryptFloat(float value) {
        return encrypt(String.valueOf(value));
    }
}
