/*
 * Background job that parses a GPX file into a route path and hands it to the map cache. It reads
 * every trkpt element, decrypts and parses its lat and lon attributes, keeps every other point
 * plus the last, and flags only the first point of each run of speed violations. It then adds the
 * end locations of selected stored trip events. It passes the closed builder to
 * MapLoaderImpl.cacheMapData, which replaces the empty placeholder stored by getMapData and
 * notifies listeners for filePath. Failures such as a missing lat attribute abort the run, and the
 * placeholder stays as it is.
 */
package unnamed;

import android.content.Context;

import com.syvadex.drivewise.dataModel.DwEventBean;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GpxMapLoadTask implements Runnable {

	/**
	 * Both the file to parse and the cache key the result is stored under.
	 */
	private String filePath;
	private String tripId;
	/**
	 * Used only to open the database for the trip's events.
	 */
	private Context context;

	
	public GpxMapLoadTask(String filePath, String tripId, Context context) {
		this.filePath = filePath;
		this.tripId = tripId;
		this.context = context;
	}
	
	@Override
	public void run() {
		FileInputStream fin = null;
		try {
			
			DocumentBuilder dBuilder = null;
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Entity references are not expanded while the GPX file is parsed.
			dbFactory.setExpandEntityReferences(false);

			dBuilder = dbFactory.newDocumentBuilder();
			File fXmlFile = new File(filePath);
			fin = new FileInputStream(fXmlFile);
			Document doc = dBuilder.parse(fin);
			NodeList nList = doc.getDocumentElement().getElementsByTagName("trkpt");
			
			
			int length = nList.getLength();
			
			// Sized from the full trkpt count, although only about half of the points are added.
			RouteOptions.PathBuilder pathBuilder = new RouteOptions.PathBuilder(length);
			
			double latDouble,lngDouble;
			String latVal, lngVal;
			boolean isSpeedViolated;
			boolean isSpeedViolatedFirst = true;

			for (int index = 0; index < length; index+=1) {				

				Node node = nList.item(index);

				NamedNodeMap nodeMap = node.getAttributes();
				
				Node nLat = nodeMap.getNamedItem("lat");
				Node nLng = nodeMap.getNamedItem("lon");
				
				// Attribute text is passed through DbValues.decrypt before being parsed as a
				// double.
				latVal = DbValues.decrypt(nLat.getTextContent());
				lngVal = DbValues.decrypt(nLng.getTextContent());
				
				latDouble = Double.parseDouble(latVal);
				lngDouble = Double.parseDouble(lngVal);
				
				// A missing isSpeedViolated attribute counts as false.
				isSpeedViolated = nodeMap.getNamedItem("isSpeedViolated") == null ? false : Boolean.parseBoolean(nodeMap.getNamedItem("isSpeedViolated").getTextContent());

				// only the first point of a run of speed violations is flagged
				if(isSpeedViolated)
				{
					if(isSpeedViolatedFirst)
					{
						isSpeedViolatedFirst = false;
					}
					else
					{
						isSpeedViolated = false;
					}
				}
				else
				{
					isSpeedViolatedFirst = true;
				}
				
				// Thinning example: with 5 points, indices 0, 2 and 4 are kept; with 4 points,
				// indices 0 and 2 and the last index, 3, are kept.
				if(index % 2 == 0 || index == length -1) // even or last point in Gpx file
				{
					pathBuilder.addPoint(latDouble, lngDouble,isSpeedViolated);
				}
				
			}
			
			//add braking events
			ArrayList<DwEventBean> evList = DwDatabaseHandler.getInstance(context).selectEvents(tripId);
			
			ArrayList<LatLng> points = new ArrayList<>();

			// A null event list leaves points empty, so only the track is cached.
			if(evList != null) {
			
				for (DwEventBean eventBean : evList) {
					// Only types 1, 2 and 3. Events after the cutoff need a sample start value of
					// at least ConfigHelper.brakingValue; older events are always plotted.
					if ((eventBean.getType() == 1) || (eventBean.getType() == 2) || (eventBean.getType() == 3)) {
						try {
							if (TripHistorySync.isAfterCutoffDate(eventBean.getStartTime())) {
								if ((eventBean.getSampleStartValue() != null) && (Double.valueOf(eventBean.getSampleStartValue()) >= ConfigHelper.brakingValue)) {
									addEventPoint(eventBean,points);
								}
							} else {
								addEventPoint(eventBean,points);
							}
						} catch (NumberFormatException e) {
							// A bad sample value skips only this event; the loop goes on with the
							// next one.
							if (DebugConfig.isLogEnabled) {
								FileLogger.log("MAP PLOTTING", "BRAKE PLOTTING IN MAP");
							}
						}
					}

				}
			}	

			// Event locations go in through setPoints, separate from the track points added with
			// addPoint.
			pathBuilder.setPoints(points);

			// Must come before cacheResult, because cacheMapData ignores builders that are not
			// closed.
			pathBuilder.setClosed(true);

				cacheResult(pathBuilder);


		} catch (Exception e) {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logThrowable(this.getClass().getSimpleName(), e);
			}
		} finally {
			// Closed here so that the stream is released whether parsing succeeded or threw.
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void cacheResult(RouteOptions.PathBuilder pathBuilder) {

		((MapLoaderImpl)MapLoaderImpl.getInstance()).cacheMapData(pathBuilder, filePath); 

	}


	private void addEventPoint(DwEventBean eventBean, ArrayList<LatLng> points) {
		String[] latLongArray;
		double lat,lng;
		// Expects eventEndLocation as "lat,lng"; a NumberFormatException from parsing reaches the
		// caller's per-event catch.
		latLongArray = eventBean.getEventEndLocation().split(",");
		lat = Double.parseDouble(latLongArray[0]);
		lng = Double.parseDouble(latLongArray[1]);

		points.add(new LatLng(lat,lng));
	}

}
