/*
 * Builds the Volley request queue and image loader once, on the first getInstance, and keeps them
 * for the process; the loader shares the queue, so image loads and other requests wait in the same
 * queue.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, and the image loader that runs on it with a
 * {@link BitmapMemoryCache} of about three screens of bitmaps.
 */
public final class RequestQueueManager {

    /**
     * Set once under the class lock in getInstance and never cleared.
     */
    private static RequestQueueManager instance;

    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private RequestQueueManager(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        // The cache size is computed from the context once, when the single instance is built.
        imageLoader = new ImageLoader(requestQueue,
                new BitmapMemoryCache(BitmapMemoryCache.computeCacheSize(context)));
    }

    /**
     * The queue is made with the application context of the first caller.
     */
    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context.getApplicationContext());
        }
        return instance;
    }

    public void addRequest(Request<?> request) {
        // Adds to the queue and returns at once; Volley runs the request on its own threads.
        requestQueue.add(request);
    }

    /**
     * Returns the image loader over the shared queue; images are loaded through it.
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
