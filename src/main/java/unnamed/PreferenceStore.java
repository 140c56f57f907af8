/*
 * Typed read and write of the default SharedPreferences. The getter or setter is chosen from the
 * runtime type of the value or default. Both methods synchronize on the class, so a write and its
 * commit finish before another call through this class starts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

    public static synchronized void putPreference(Context context, String key, Object value) {

        SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            prefEdit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            prefEdit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            prefEdit.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            prefEdit.putInt(key, (Integer) value);
        } else {
            prefEdit.putString(key, String.valueOf(value));
        }
        // commit writes synchronously, so a following read sees the new value.
        prefEdit.commit();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getPreference(Context context, String key, T defaultValue) {
        T returnObj;


        // The default's type picks the getter, so callers must pass a default of the stored type.
        // For example, reading a long-stored key with Integer 0 would call getInt, which throws
        // for a long value. Notifier passes 0L for this reason.
        if (defaultValue instanceof Boolean) {
            returnObj = (T) (Boolean) PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            returnObj = (T) (Float) PreferenceManager.getDefaultSharedPreferences(context)
                    .getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            returnObj = (T) (Long) PreferenceManager.getDefaultSharedPreferences(context)
                    .getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            returnObj = (T) (Integer) PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt(key, (Integer) defaultValue);
        } else {
            returnObj = (T) PreferenceManager.getDefaultSharedPreferences(context).getString(key, String.valueOf(defaultValue));
        }

        return returnObj;
    }

}
