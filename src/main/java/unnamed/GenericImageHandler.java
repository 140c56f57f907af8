/*
 * Downloads one image through Volley and reports the bitmap, or the failure status, to the caller.
 * handle records the request code, call id, callback and a weak context reference, then builds an
 * ImageRequest from the wrapper's URL, size limits and decode config with this object as both
 * listeners. It logs the request and queues it on the shared RequestQueueManager. onResponse wraps
 * the bitmap in an ImageWrapper with status 200, while onErrorResponse sends a null result with
 * the HTTP status, or with 0 when there is none. Because the context is weak, contextRef.get() may
 * return null by the time a result is dispatched.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.syvadex.model.webservices.drivewise.image.GenericImageRequestWrapper;
import com.syvadex.model.webservices.drivewise.image.ImageWrapper;

import java.lang.ref.WeakReference;
import java.util.Map;

public class GenericImageHandler<T> implements RequestHandler, Response.ErrorListener,
        Response.Listener {

    /**
     * A weak reference does not keep the context from being collected while the download is
     * pending.
     */
    private WeakReference<Context> contextRef = null;
    private int requestCode;
    private ResultCallback listener = null;
    private long requestId;
    private String url;
    private String TAG = this.getClass().getSimpleName();

    public GenericImageHandler() {

    }

    @Override
    public void handle(Context ctx, int reqCode, Object reqObj, ResultCallback callback,
            long callId) {
        requestId = callId;
        requestCode = reqCode;
        contextRef = new WeakReference<>(ctx);
        url = ((GenericImageRequestWrapper) reqObj).getUrl();
        listener = callback;

        ImageRequest request = new ImageRequest(url,
                this,
                ((GenericImageRequestWrapper) reqObj).getMaxWidth(),
                ((GenericImageRequestWrapper) reqObj).getMaxHeight(),
                null,
                ((GenericImageRequestWrapper) reqObj).getDecodeConfig(),
                this);

        logRequest(request);

        RequestQueueManager.getInstance(ctx).addRequest(request);

    }

    private void logRequest(ImageRequest request) {
        StringBuilder sb = new StringBuilder();

        sb.append(" (REQUEST CODE: " + requestCode + ")");
        sb.append(" (URL: " + request.getUrl() + " TYPE: " + request.getMethod());
        sb.append(" (REQUEST URL SIZE: " + request.getUrl().length() + ") ");
        sb.append(" (HEADERS: | ");
        try {
            // Volley's getHeaders declares AuthFailureError, so the loop is wrapped; on failure
            // the logged header list is left partial.
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                sb.append(entry.getKey() + "=" + entry.getValue() + " | ");
            }
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        sb.append(")");

        FileLogger.log(Log.DEBUG, TAG, "*****REQUEST: " + sb.toString());

    }

    @Override
    public void onResponse(Object response) {
        FileLogger.log(Log.INFO, TAG, "*****RESPONSE:  " + response.toString());
        // The response is cast to Bitmap, the type ImageRequest delivers.
        VolleyResponseDispatcher.dispatchResponse(contextRef.get(), requestCode, 200,
                new ImageWrapper((Bitmap) response),
                listener, requestId);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // A missing network response yields status 0, which callers receive in place of an HTTP
        // code.
        int statusCode = response != null ? response.statusCode : 0;
        FileLogger.log(Log.INFO, TAG,
                "*****RESPONSE:  " + " statusCode - " + statusCode + " message - "
                        + error.getMessage());

        VolleyResponseDispatcher.dispatchResponse(contextRef.get(),
                requestCode,
                statusCode,
                null,
                listener,
                requestId);
    }

}
