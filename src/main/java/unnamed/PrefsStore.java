/*
 * Typed wrapper over the app's default SharedPreferences. putPref picks the editor method from the
 * value's runtime type and otherwise stores String.valueOf, so a null value is saved as the string
 * "null". getPref picks the getter from the default's runtime type, so callers must pass a default
 * of the same type that was written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsStore {
    /**
     * Synchronized on the class, and commit writes synchronously before returning, so a later
     * getPref sees the value.
     */
    public static synchronized void putPref(Context context,String key, Object value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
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
        edit.commit();
    }

    /**
     * Reading a key with a default of another type than the stored value makes SharedPreferences
     * throw ClassCastException, e.g. a Long key read with a String default.
     */
    public static synchronized <T> T getPref(Context context,String key, T defaultValue) {

        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, (Float) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getInt(key, (Integer) defaultValue));
        } else {
            // Every other default, including a String, is read as a string; a null default becomes
            // the string "null".
            return (T) PreferenceManager.getDefaultSharedPreferences(context).getString(key, String.valueOf(defaultValue));
        }
    }
}
