/*
 * Static hook that only logs, gated by a debug flag; it changes no state, so calling it more than
 * once has no further effect.
 */
package unnamed;

import android.content.Context;

/**
 * Called from the application's attachBaseContext, where secondary dex files are installed. The
 * app's minimum platform (API 21, ART) loads every dex file of the APK itself, so nothing is left
 * to install; the call is logged.
 */
public class ContextHelper {

    public static void attach(Context context) {
        // The context is used only for its package name in the log line.
        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo("ContextHelper", "Dex files loaded by the runtime for " + context.getPackageName());
        }
    }
}
