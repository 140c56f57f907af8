/*
 * Wraps an intent so it travels on the single local action the app's receivers listen for, then
 * sends it through LocalBroadcastManager, which keeps the broadcast inside this process.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends an in-app broadcast under the shared action "com.syvadex.drivewise.LocalBroadcastAction",
 * with the real action in the extra of that same name and the intent's extras copied. BaseActivity
 * listens for the shared action and restores the real one before handing the intent on.
 */
public class LocalBroadcastHelper {

    public static final String LOCAL_BROADCAST_ACTION = "com.syvadex.drivewise.LocalBroadcastAction";

    public static void sendLocalBroadcast(Intent intent, Context context) {
        Intent localIntent = new Intent(LOCAL_BROADCAST_ACTION);
        localIntent.putExtras(intent);
        // Written after the copied extras so it overrides any extra with the same key; a null
        // action is carried as null.
        localIntent.putExtra(LOCAL_BROADCAST_ACTION, intent.getAction());
        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
    }
}
