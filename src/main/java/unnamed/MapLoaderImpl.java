package unnamed;

import android.content.Context;
import android.util.LruCache;

import com.syvadex.drivewise.core.DrivewiseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton. A cache miss returns an empty placeholder at once and queues a
 * GpxMapLoadTask on a pool of four threads.
 */
public class MapLoaderImpl implements MapLoader {
	
	private static MapLoaderImpl instance;
	private LruCache<String, RouteOptions.PathBuilder> mapCache;
	ArrayList<WeakReference<MapDataListener>> listeners;
	private ExecutorService executor;

	private MapLoaderImpl() {
		//TODO:  should memorysize be based on devices resources?
		mapCache = new LruCache<String, RouteOptions.PathBuilder>(1024 * 1024 * 4);
		listeners = new ArrayList<WeakReference<MapDataListener>>();
		executor = Executors.newFixedThreadPool(4);
	}
	
	public static MapLoader getInstance() {
		if(instance == null) {
			synchronized (MapLoaderImpl.class) {
				if(instance == null) {
					instance = new MapLoaderImpl();
				}
			}
		}
		return instance;
	}
	
	@Override
	public synchronized RouteOptions.PathBuilder getMapData(String filePath, String tripId, Context context) {
				
		RouteOptions.PathBuilder lMapDetails = mapCache.get(filePath);
		
		ErrorReporter.log("Google Play Services Version Name: " + DeviceUtils.getPackageVersion(DrivewiseApplication.getAppContext(), "com.google.android.gms"));
		
		if (lMapDetails != null) {
			ErrorReporter.log("In MapLoader.getMapData: lMapDetails is NOT null");
		} else {
			ErrorReporter.log("In MapLoader.getMapData: lMapDetails IS null.  Instantiating new one.");
			lMapDetails = new RouteOptions.PathBuilder();//empty map marker path.  On completion, gets filled in.
			// The placeholder is stored before the task is queued, so repeat calls for this path
			// return it and queue no second load.
			mapCache.put(filePath, lMapDetails);
			loadMapDataAsync(filePath, tripId, context);//this should fill in the data
		}
		return lMapDetails;
	}

	/**
	 * Package level method / access to cache details. Called by tasks, on completion, to load data into 
	 * the cache.
	 * @param newMapDetails loaded map details
	 * @param filePath key of the cached details
	 */
	
	synchronized void cacheMapData(RouteOptions.PathBuilder newMapDetails, String filePath) {
		// Unclosed builders are ignored. If the task fails, nothing is stored here, the empty
		// placeholder stays, and listeners are not called for that path.
		if(newMapDetails.isClosed()) {
			mapCache.put(filePath, newMapDetails);
			notifyListeners(filePath);
		}
	}
	
	/**
	 * Notify listeners that a given mapDetails is ready.  
	 * @param filePath key of the loaded details
	 */
	
	private void notifyListeners(String filePath)
	{
		// Listeners run on the pool thread that did the load, with this object's lock held.
		// Cleared references are skipped but stay in the list.
		for(WeakReference<MapDataListener> listener:listeners) {
			MapDataListener notify = listener.get();
			if(notify != null) { // null if garbage collected
				notify.onMapDataUpdated(filePath);
			}
		}
	}

	@Override
	public synchronized void addListener(MapDataListener notify) {
		// Held weakly, so the caller must keep its own reference or the listener is dropped
		// silently. Adding one listener twice adds two entries.
		listeners.add(new WeakReference<MapDataListener>(notify)); 
	}

	@Override
	public synchronized void removeListener(MapDataListener notify) {
		for(WeakReference<MapDataListener> listener:listeners) {
			MapDataListener item = listener.get();
			if(item != null && item == notify) { // null if garbage collected
				// Leaving the loop right after remove keeps the iterator from throwing
				// ConcurrentModificationException; only the first match goes.
				listeners.remove(listener);
				break;
			}
		}
	}

	/**
	 * Load map data from the given filePath asynchronously, on completion, put it
	 * in the cache.
	 * @param filePath path of the GPX file
	 */
	
	private void loadMapDataAsync(String filePath, String tripId, Context context) {
		executor.execute(new GpxMapLoadTask(filePath,tripId, context));
	}
}
