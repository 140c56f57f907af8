package unnamed;

import android.content.Context;

/**
 * Cache of map paths keyed by file path. Callers get a builder at once, possibly empty, and
 * listeners hear when it is filled.
 */
public interface MapLoader {
		
	/**
	 * 
	 * @param filePath The filePath retrieves the corresponding cached map.
	 * @return A Map Details object (possibly empty if it's still being loaded) corresponding with filePath.
	 */
	RouteOptions.PathBuilder getMapData(String filePath, String tripId, Context context);
	
	/**
	 * Register a listener.  Passed listener gets notified when something has changed.
	 * @param notify listener to register
	 */
	void addListener(MapDataListener notify);
	
	/**
	 * Unregister a listener.
	 * @param notify listener to unregister
	 */
	void removeListener(MapDataListener notify);

}
