/*
 * Logs a handler's request code, status and data when debug logging is on, then passes them with
 * the request id to the callback in a single call.
 */
package unnamed;

import android.content.Context;

import java.io.Serializable;

/**
 * Hands a handler's result to its {@link ResultCallback}. Handlers call it from Volley's delivery,
 * which already runs on the main thread.
 */
public final class VolleyResponseDispatcher {

    private static final String TAG = VolleyResponseDispatcher.class.getSimpleName();

    private VolleyResponseDispatcher() {
    }

    /**
     * data must be Serializable (the reply models, ImageWrapper and Volley's errors are) or null.
     * Nothing is reported when there is no callback.
     */
    public static void dispatchResponse(Context context, int requestCode, int status, Object data,
            ResultCallback listener, long requestId) {
        if (DebugConfig.isLogEnabled) {
            FileLogger.logDebug(TAG, "request " + requestCode + " status " + status + " data " + data);
        }
        if (listener != null) {
            // A null data passes the cast unchanged; any other object that is not Serializable
            // makes the cast throw ClassCastException before the callback runs.
            listener.onResult(requestCode, status, (Serializable) data, requestId);
        }
    }
}
