/*
 * Starts GcmRegistrationIntentService and keeps one registration flag in the private "PREF_GCM"
 * preferences file. isGcmRegistered reads that flag and returns false until setGcmRegistered has
 * written it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syvadex.drivewise.gcm.GcmRegistrationIntentService;

public class GcmRegistrationStore {

    public static void startGcmRegistration(Context context) {
        Intent intent = new Intent(context, GcmRegistrationIntentService.class);
        context.startService(intent);
    }

    public static void setGcmRegistered(Context context, boolean isRegistered) {
        SharedPreferences preferences = context.getSharedPreferences("PREF_GCM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IS_GCM_REGISTERED", isRegistered);
        // commit writes synchronously, so a later isGcmRegistered call sees the new value.
        editor.commit();
    }

    public static boolean isGcmRegistered(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREF_GCM", Context.MODE_PRIVATE);
        return preferences.getBoolean("IS_GCM_REGISTERED", false);
    }
}
