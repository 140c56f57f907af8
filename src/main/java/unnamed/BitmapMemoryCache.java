/*
 * Keeps decoded bitmaps in an LRU cache keyed by URL for Volley's ImageLoader, weighing each entry
 * by its bitmap's byte size so that maxSize acts as a byte budget.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapMemoryCache  extends LruCache implements ImageLoader.ImageCache {


	public BitmapMemoryCache(int maxSize) {
		super(maxSize);
	}

	protected int sizeOfBitmap(String url, Bitmap bitmap) {
		// Row bytes times height; for example, a 100x50 ARGB_8888 bitmap usually has 400 row bytes
		// and so weighs 20000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	protected int sizeOf(Object key, Object  value) {
		return sizeOfBitmap((String) key,  (Bitmap)value);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return (Bitmap) get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}

	/**
	 * Returns a cache size equal to approximately three full-screen images.
	 */
	public static int computeCacheSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// Example: a 1080x1920 screen gives 8294400 bytes, so the returned cache size is 24883200.
		int screenBytes = screenWidth * screenHeight * (32 / 8); // 4 bytes per pixel
		return screenBytes * 3;
	}

	}
