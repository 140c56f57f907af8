/*
 * Loads an image by URL through the shared ImageLoader and reports the bitmap, or an error status,
 * to the caller. handle records the request code, call id, callback, URL and a weak context
 * reference, then posts loadTask to the main looper, which starts the lookup with this object as
 * listener. onResponse dispatches an ImageWrapper with status 200 only when a bitmap is present.
 * onErrorResponse dispatches a null result with the HTTP status, or 0 without a network response.
 * loadTask reads the url and context fields when it runs, so a second handle call before then
 * replaces both.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syvadex.model.webservices.drivewise.image.ImageWrapper;

import java.lang.ref.WeakReference;

public class ImageLoaderHandler<T> implements RequestHandler, ImageLoader.ImageListener {

	private WeakReference<Context> contextRef = null;
	private int requestCode;
	private ResultCallback listener = null;
	private long requestId;
	private String url;
	private String TAG = this.getClass().getSimpleName();

	public ImageLoaderHandler() {

	}

	@Override
	public void handle(Context ctx, int reqCode, Object reqObj, ResultCallback callback,
					   long callId) {
		requestId = callId;
		requestCode = reqCode;
		contextRef = new WeakReference<>(ctx);
		url = (String) reqObj;
		listener = callback;

		// ImageLoader.get must run on the main thread in Volley, so the lookup is posted there
		// rather than run on the caller's thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(loadTask);

	}


	Runnable loadTask = new Runnable() {
		public void run() {

			FileLogger.log(Log.DEBUG, TAG, "*****REQUEST: " + url + " getImageloader");
			RequestQueueManager.getInstance(contextRef.get()).getImageLoader().get(url,
					ImageLoaderHandler.this);
		}
	};

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

		// A null bitmap is skipped because ImageLoader may call back at once with an empty
		// container before the download finishes; a later callback carries the image.
		if (response.getBitmap() != null) {
			FileLogger.log(Log.DEBUG, TAG,
					"*****REQUEST:  getBitmap - " + response.getBitmap());
			VolleyResponseDispatcher.dispatchResponse(contextRef.get(),
					requestCode,
					200,
					new ImageWrapper(response.getBitmap()),
					listener,
					requestId);
		}

	}


	@Override
	public void onErrorResponse(VolleyError error) {

		// With no error object the listener is never told; with no network response it is told
		// with status code 0.
		if (error != null) {
			NetworkResponse response = error.networkResponse;
			if (response != null) {

				if (error.getMessage() != null) {
					FileLogger.log(Log.INFO, TAG,
							"*****RESPONSE:  " + "requestCode - " + requestCode + " statusCode - " + response
									.statusCode + " message - " + error.getMessage());

				} else {
					FileLogger.log(Log.INFO, TAG,
							"*****RESPONSE:  " + "requestCode - " + requestCode + " statusCode - " + response
									.statusCode);

				}

				VolleyResponseDispatcher.dispatchResponse(contextRef.get(),
						requestCode,
						response.statusCode,
						null,
						listener,
						requestId);
			} else {
				FileLogger.log(Log.INFO, TAG,
						"*****RESPONSE:  requestCode -  no response code statusCode -  no statuscode");
				VolleyResponseDispatcher.dispatchResponse(contextRef.get(),
						requestCode,
						0,
						null,
						listener,
						requestId);
			}
		}
	}

}
