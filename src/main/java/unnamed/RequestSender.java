/*
 * Sends each request through RequestQueueManager and, on failure, queues a new attempt with the
 * retry count raised by one until the limit is reached; only the last failure reaches the
 * listener. Success and the final failure both go to the same onResponse, the failure cast to T,
 * so the listener receives either the parsed object or the VolleyError and tells them apart by
 * type. The request code is used only in log lines.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Runs a {@link Request} through the shared Volley queue. The parsed reply, or the
 * {@link VolleyError} of a failed call, goes to the listener's onResponse on the main thread.
 */
public class RequestSender<T> {

    private static final String TAG = RequestSender.class.getSimpleName();

    /**
     * How many times sendWithRetry sends a failed request again.
     */
    private static final int MAX_RETRIES = 3;

    private final int requestCode;
    private final Context context;
    private final Response.Listener<T> listener;

    public RequestSender(int requestCode, Context context, Response.Listener<T> listener) {
        this.requestCode = requestCode;
        this.context = context;
        this.listener = listener;
    }

    public void send(Request request) {
        // Starting at MAX_RETRIES means the first failure already meets the limit, so send makes
        // exactly one attempt.
        queue(request, MAX_RETRIES);
    }

    /**
     * Like send, but a failed request is sent again until MAX_RETRIES retries have been made;
     * retryCount is the number of retries already made.
     */
    public void sendWithRetry(Request request, int retryCount) {
        // Example: retryCount 0 gives one attempt and up to three retries, four sends in all;
        // retryCount 3 or more gives a single attempt.
        queue(request, retryCount);
    }

    private void queue(final Request request, final int retryCount) {
        if (DebugConfig.isLogEnabled) {
            FileLogger.logDebug(TAG, "*****REQUEST: (REQUEST CODE: " + requestCode + ") (URL: "
                    + request.getUrl() + " METHOD: " + request.getMethod() + ")");
        }
        // A new Volley request and error listener are made per attempt, each holding its own retry
        // count.
        RequestQueueManager.getInstance(context).addRequest(
                new VolleyRequest(request, new Response.ErrorListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onErrorResponse(VolleyError error) {
                        if (DebugConfig.isLogEnabled) {
                            FileLogger.logDebug(TAG, "*****RESPONSE: (REQUEST CODE: " + requestCode
                                    + ") (ERROR: " + error + ")");
                        }
                        // Retries follow at once with no delay, and each one reads the URL, body
                        // and headers from the project request again.
                        if (retryCount < MAX_RETRIES) {
                            queue(request, retryCount + 1);
                        } else {
                            listener.onResponse((T) error);
                        }
                    }
                }));
    }

    /**
     * The Volley request made from a project request; its parser runs on Volley's network thread.
     */
    private final class VolleyRequest extends com.android.volley.Request<Object> {

        private final Request request;

        VolleyRequest(Request request, Response.ErrorListener errorListener) {
            super(request.getMethod(), request.getUrl(), errorListener);
            this.request = request;
        }

        @Override
        public Map<String, String> getHeaders() {
            return request.getHeaders();
        }

        @Override
        public byte[] getBody() {
            return request.getBody();
        }

        @Override
        public String getBodyContentType() {
            return request.getContentType();
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header, falling back to UTF-8 when none
                // is named.
                String body = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(request.getParser().parse(body),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | RuntimeException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void deliverResponse(Object response) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logDebug(TAG, "*****RESPONSE: (REQUEST CODE: " + requestCode + ") "
                        + response);
            }
            // The cast is unchecked here, so the listener gets whatever object the parser
            // returned, with no type check at this point.
            listener.onResponse((T) response);
        }
    }
}
