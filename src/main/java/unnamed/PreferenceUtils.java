package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences wrapper
 */
public class PreferenceUtils {

    /**
     * Store preference values to SharedPreference
     */
    public static synchronized void put(Context context, String key, Object value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        // Any type other than Boolean, Float, Long or Integer is stored as a string. A Double 0.0
        // is stored as "0.0", and null as "null".
        if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else {
            edit.putString(key, String.valueOf(value));
        }
        // commit() writes synchronously, so the caller blocks until the value is saved.
        edit.commit();
    }

    /**
     * Retyping method for retrieving preference values
     * Get Preference values from SharePreference
     */
    public static synchronized <T> T get(Context context, String key, T defaultValue) {
        // The stored type is chosen from the default value's type. The key must have been written
        // with that same type, or SharedPreferences throws ClassCastException. A null default
        // reads a string with the default "null".
        if (defaultValue instanceof Boolean) {
            return (T) (Boolean) PreferenceManager.getDefaultSharedPreferences(context).
                    getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return (T) (Float) PreferenceManager.getDefaultSharedPreferences(context).
                    getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return (T) (Long) PreferenceManager.getDefaultSharedPreferences(context).
                    getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) (Integer) PreferenceManager.getDefaultSharedPreferences(context).
                    getInt(key, (Integer) defaultValue);
        } else {
            return (T) PreferenceManager.getDefaultSharedPreferences(context).getString(key,
                    String.valueOf(defaultValue));
        }
    }

    /**
     * Stores the points total last shown for a challenge (ids 119 to 121), the baseline for the
     * points gained once that challenge completes.
     */
    public static void saveStoredPoints(Context context, int challengeId, int points) {
        put(context, "CHALLENGE_POINTS_" + challengeId, Integer.valueOf(points));
    }

    /**
     * The points total stored for a challenge, 0 when none is stored.
     */
    public static int getStoredPoints(Context context, int challengeId) {
        return get(context, "CHALLENGE_POINTS_" + challengeId, Integer.valueOf(0));
    }

    /**
     * The agency phone number that the prospect card dials; empty when none is stored, which opens
     * the dialer with no number.
     */
    public static String getRewardState(Context context) {
        return get(context, "RewardState", "");
    }
}
