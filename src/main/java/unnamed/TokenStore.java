/*
 * Keeps analytics state in static fields shared by all callers: a configuration string read from a
 * stream, a debug flag that gates every log line, and the name and start time of the tracked
 * activity. startLifecycle and stopLifecycle are synchronized, so the name and the start time
 * always change together. stopLifecycle reports the time since the last start.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Configuration and lifecycle state of the page and event analytics ({@link EventLogger}): the
 * configuration read from its asset, the debug-logging switch, the application context and the
 * activity whose lifecycle is being tracked.
 */
public class TokenStore {

    private static final String TAG = "TokenStore";

    private static String config;
    private static boolean debugLogging;
    private static Context context;
    private static String currentActivity;
    private static long lifecycleStart;

    /**
     * Reads the whole configuration from the stream and closes it.
     */
    public static void setConfigStream(InputStream stream) {
        // Reads in 1024-byte chunks until read returns -1, then decodes all bytes as UTF-8 at
        // once, so a multi-byte character split across two chunks still decodes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Assigned only after a full read; if reading throws, config keeps its earlier value.
            config = out.toString("UTF-8");
            // debugLogging is checked at this moment, so setDebugLogging must run first for this
            // line to be logged.
            if (debugLogging) {
                FileLogger.logDebug(TAG, "Configuration read, " + config.length() + " characters");
            }
        } catch (IOException e) {
            FileLogger.logThrowable(TAG, e);
        } finally {
            // The stream is closed whether or not reading failed; a failing close is logged as
            // well.
            try {
                stream.close();
            } catch (IOException e) {
                FileLogger.logThrowable(TAG, e);
            }
        }
    }

    public static void setDebugLogging(Boolean enabled) {
        // Unboxing a null Boolean throws NullPointerException, so callers must pass true or false.
        debugLogging = enabled;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    /**
     * Starts tracking the lifecycle of the activity coming to the front.
     */
    public static synchronized void startLifecycle(Activity activity) {
        currentActivity = activity.getLocalClassName();
        lifecycleStart = System.currentTimeMillis();
        if (debugLogging) {
            FileLogger.logDebug(TAG, "Lifecycle started: " + currentActivity);
        }
    }

    /**
     * Ends tracking of the current activity's lifecycle.
     */
    public static synchronized void stopLifecycle() {
        if (debugLogging && currentActivity != null) {
            // Example: a start at 10,000 ms and a stop at 11,500 ms logs "after 1500 ms".
            FileLogger.logDebug(TAG, "Lifecycle stopped: " + currentActivity + " after "
                    + (System.currentTimeMillis() - lifecycleStart) + " ms");
        }
        // Cleared so that a second stop without a new start logs nothing.
        currentActivity = null;
    }
}
