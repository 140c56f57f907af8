package unnamed;

/**
 * Simple listener for map data changes. 
 */
public interface MapDataListener {
	/**
	 * Called when the map data of a file path has been loaded into the cache.
	 * @param filePath Filepath (hopefully unique by trip) corresponding with this path.
	 */
	void onMapDataUpdated(String filePath);
}
