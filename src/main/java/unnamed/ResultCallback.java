/*
 * A single method, so a lambda or anonymous class can implement it; the boxed status and
 * Serializable data let one signature carry both successes and failures.
 */
package unnamed;

import java.io.Serializable;

/**
 * Receives the outcome of a {@link RequestManager} request on the main thread: the request code,
 * a status, the parsed reply (or the VolleyError of a failed call) and the id of the call. The
 * handlers report 200; an image failure reports its HTTP status, and a failed token request its
 * HTTP status, or -2 when the server did not answer.
 */
public interface ResultCallback {

    void onResult(int requestCode, Integer returnCode, Serializable data, long callId);
}
