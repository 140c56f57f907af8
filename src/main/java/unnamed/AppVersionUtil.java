/*
 * Reports whether the installed version name differs from the one saved in preferences at the last
 * start; the saved value is read with an empty default, so a missing entry compares as empty.
 */
package unnamed;

import android.content.Context;

/**
 * Tells whether the installed app version differs from the one stored at the last start
 * ("DRIVEWISE_APP_VERSION").
 */
public class AppVersionUtil {

    public static String getAppVersion(Context context) {
        return DeviceUtils.getAppVersionName(context);
    }

    public static boolean isAppVersionChanged(Context context) {
        String stored = PrefsStore.getPref(context, "DRIVEWISE_APP_VERSION", "");
        return !stored.equals(getAppVersion(context));
    }
}
