/*
 * Declares the single call that sends one coded request; callers pass a call id that comes back
 * with the reply.
 */
package unnamed;

import android.content.Context;

/**
 * Sends the web-service request of one request code and reports its reply to the callback, with
 * the code and the call id it was given.
 */
public interface RequestHandler {

    void handle(Context ctx, int reqCode, Object reqObj, ResultCallback callback, long callId);
}
