/*
 * Records a trip as a GPX-style XML track and later post-processes it. While a trip runs,
 * logLocation asks filterLocation whether a fix is worth keeping, and writeLine appends trkpt
 * lines through a java.util.logging FileHandler that the constructor opens. finishLog then appends
 * the closing tags, closes the handler, rewrites the file through smoothTrack and swaps the result
 * into place; smoothTrack drops short slow runs and fills marked gaps with a fetched route. The
 * filter state lives in the instance, so one instance serves one track, fed in call order. The
 * static readers parse finished files back into TrackPoint lists or trail beans.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.syvadex.drivewise.dataModel.DwGPSTrailBean;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FileUtil {

	/**
	 * Logger named by filePath. It is null until openLog succeeds, after closeLog, and when the
	 * file already existed; while it is null, writeLine drops lines.
	 */
	private Logger logger;

	/**
	 * Writes the logger's records to filePath and holds a .lck lock file beside it until closed.
	 */
	private FileHandler fileHandler;

	private String fileName;

	private String filePath;

	private Context context;

	/**
	 * Last fix that filterLocation took as the reference point for the 30 m test; null until the
	 * first call.
	 */
	private Location lastLocation;

	/**
	 * Best fix seen within 30 m of lastLocation that has not been written yet. It is written and
	 * cleared once a later fix lands more than 30 m from the reference.
	 */
	private Location candidateLocation;

	/**
	 * Set when a call ends without accepting the fix, so that a later turn writes the previous fix
	 * first.
	 */
	private boolean pendingPoint;

	/**
	 * Time in ms of the last point marked with a threshold gap; 0 means no point has been marked
	 * yet.
	 */
	private long lastTime = 0;

	/**
	 * Incremented on every filterLocation call.
	 */
	int updateCount;

	/**
	 * Incremented each time filterLocation has a reference and reaches its end without returning
	 * early.
	 */
	int segmentCount;

	/**
	 * Final bearing in degrees from the previous filterLocation call; the change from it is the
	 * turn test.
	 */
	private float lastDistance = 0;

	/**
	 * used to create new file
	 * 
	 * @param context
	 * @param name
	 * @param tripId
	 */
	public FileUtil(Context context, String name, String tripId) {
		this.context = context;

		// Example: timestamp T, name N and tripId 7 give GpxTN7.gpx, and the substring below
		// strips the 3-char prefix and the 4-char extension to name the trip's folder TN7.
		fileName = "Gpx" + TripFileManager.getTimestamp() + name + tripId + ".gpx";

		String fileNameNoPrefix = fileName.substring(3, fileName.length() - 4);

		filePath = context.getFilesDir() + "DriveWiseGPX" + File.separator + fileNameNoPrefix + File.separator + fileName;

		File file = new File(filePath);

		File parent = new File(file.getParent());

		// The folder has to exist before openLog creates the file inside it.
		if (!parent.exists()) {
			parent.mkdirs();
		}
		openLog();
	}

	/**
	 * used to postprocess and update existing file
	 * 
	 * @param context
	 * @param filePath
	 */
	public FileUtil(Context context, String filePath) {
		this.context = context;

		File file = new File(filePath);
		fileName = file.getName();

		this.filePath = filePath;

		String parentPath = file.getParent();
		File parent = new File(parentPath);

		if (!parent.exists()) {
			parent.mkdirs();
		}
		// For a file that already exists, openLog leaves logger null, so nothing is written until
		// finishLog reopens the file in append mode.
		openLog();

	}

	public String getFilePath() {
		return filePath;
	}

	private Formatter createFormatter() {

		Formatter formatter = new Formatter() {

			@Override
			public String format(LogRecord record) {

				// Emits only the message and a newline, with no level or timestamp, so the file
				// holds bare XML.
				return record.getMessage() + "\n";
			}
		};

		return formatter;
	}

	private void openLog() {
		// Write each location into log
		if (TripFileManager.checkStorageStatus().equals("SUCCESS")) {
			// An existing file is left alone, because FileHandler without append would truncate
			// it.
			if (!new File(filePath).exists()) {
				try {
					fileHandler = new FileHandler(filePath);
					fileHandler.setFormatter(createFormatter());
					logger = Logger.getLogger(filePath);
					logger.addHandler(fileHandler);

					writeLine(buildHeader());

				} catch (IOException e) {
					// After a failure writeLine does nothing, and finishLog tries again in append
					// mode.
					logger = null;
					FileLogger.logThrowable(getClass().getSimpleName(), e);
				}
			}
		}
	}

	/**
	 * Opens gpx, trk and trkseg and leaves all three open; buildFooter closes them in reverse
	 * order, so the two must change together.
	 */
	private String buildHeader() {

		String buildFirstPart = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\n";

		String build2ndPart = "<gpx version=\"1.0\" creator=\"" + context.getPackageName() + "'\">\n";

		build2ndPart = buildFirstPart + build2ndPart;

		String build3rdPart = "<trk>\n";

		build3rdPart = build2ndPart + build3rdPart;

		String build4thPart = "<name>" + fileName + "</name>\n";

		build4thPart = build3rdPart + build4thPart;

		String build5thPart = "<trkseg>\n";

		return build4thPart + build5thPart;

	}

	/**
	 * Writes the fix when the trip is running or the fix is flagged. filterLocation comes first in
	 * the condition, so its state advances even for flagged fixes, and a flagged fix is written
	 * whatever it returns. The line always carries hasGap false.
	 */
	public void logLocation(BrakingLocation locationData, BrakingLocation lastLocationData, boolean tripInProgress, boolean didViolate) {
		Location location = locationData.getLocation();

		// This flag is also passed as filterLocation's third argument, so a flagged fix more than
		// 30 m away is accepted even while a candidate is held.
		boolean isSpeedViolated = locationData.isFlagged() || didViolate;

		if ((tripInProgress || isSpeedViolated)) {
			if (filterLocation(locationData, lastLocationData, isSpeedViolated) || isSpeedViolated) {

				String line = this.formatPoint(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getSpeed(), false, formatTime(location), isThresholdGap(location),
						locationData.isFlagged(), locationData.isBraking());

				writeLine(line);

			}
		}
	}

	/**
	 * Example: fixes at 1000, 10000 and 13000 ms give true, false (9000 ms since 1000) and true
	 * (12000 ms since 1000). Only true results move lastTime, so each call changes state and each
	 * written point calls this once.
	 */
	private boolean isThresholdGap(Location location) {

		boolean thresholdGap = true;

		if (lastTime == 0) {
			lastTime = location.getTime();

		} else {
			// if difference between this and last point is greater than or equals to 12 seconds.
			if ((location.getTime() - lastTime) >= 12000) {
				lastTime = location.getTime();

			} else {
				// threshold gap isn't met.
				thresholdGap = false;
			}
		}

		return thresholdGap;
	}

	private String formatTime(Location location) {
		return DateTimeUtils.formatWithColonOffset(location.getTime(), "yyyy-MM-dd'T'HH:mm:ssZ");
	}

	private String formatPoint(double lat, double lng, float accuracy, float speed, boolean hasGap, String timeStamp, boolean hasThresholdGap, boolean isSpeedViolated, boolean isBreakingLocation) {

		// Latitude, longitude and time pass through DbValues.encrypt, while speed, accuracy and
		// the flags stay plain. smoothTrack and the static readers decrypt the same three
		// attributes, so both sides must keep the same set.
		return "<trkpt lat=\"" + DbValues.encrypt(String.valueOf(lat)) + "\" lon=\"" + DbValues.encrypt(String.valueOf(lng)) + "\" hasGap=\"" + hasGap + "\" speed=\"" + speed + "\" accuracy=\""
				+ accuracy + "\" time=\"" + DbValues.encrypt(timeStamp) + "\" hasThresholdGap=\"" + hasThresholdGap + "\" isSpeedViolated=\"" + isSpeedViolated + "\" isBreakingLocation=\""
				+ isBreakingLocation + "\"/>\n";

	}

	private String formatTrackPoint(TrackPoint trkPoint) {

		// Same layout as formatPoint, but without the hasGap attribute.
		return "<trkpt lat=\"" + DbValues.encrypt(String.valueOf(trkPoint.latitude)) + "\" lon=\"" + DbValues.encrypt(String.valueOf(trkPoint.longitude)) + "\" speed=\"" + trkPoint.speed + "\" accuracy=\""
				+ trkPoint.accuracy + "\" time=\"" + DbValues.encrypt(trkPoint.time) + "\" hasThresholdGap=\"" + trkPoint.hasThresholdGap + "\" isSpeedViolated=\"" + trkPoint.speedViolated + "\" isBreakingLocation=\""
				+ trkPoint.breakingLocation + "\"/>\n";

	}

	/**
	 * Holder for one parsed point; the enclosing class sets its private fields directly.
	 */
	public static class TrackPoint {

		private double latitude;
		private double longitude;

		private String time;

		private float speed;

		private float accuracy;

		private boolean hasThresholdGap;

		private boolean speedViolated, breakingLocation;

		public TrackPoint() {

		}

		public TrackPoint(double lat, double lng, String timestamp, float speed, float accuracy, boolean hasThresholdGap, boolean isSpeedViolated, boolean isBreakingLoc) {
			this.latitude = lat;
			this.longitude = lng;
			this.time = timestamp;
			this.speed = speed;
			this.accuracy = accuracy;
			this.hasThresholdGap = hasThresholdGap;
			this.speedViolated = isSpeedViolated;
			this.breakingLocation = isBreakingLoc;

		}

		/**
		 * Used by readTrackPoints; speed, accuracy and hasThresholdGap keep their default values.
		 */
		public TrackPoint(double lat, double lng, boolean isSpeedViolated, boolean isBreakingLoc, String timestamp) {
			this.latitude = lat;
			this.longitude = lng;
			this.speedViolated = isSpeedViolated;
			this.breakingLocation = isBreakingLoc;

			this.time = timestamp;

		}
		public double getLatitude(){
			return latitude;
		}
		public double getLongitude(){
			return longitude;
		}
		public boolean isSpeedViolated(){
			return speedViolated;
		}

	}

	private float distanceMeters(double startLat, double startLng, double endLat, double endLng) {

		float[] result = new float[1];

		// Element 0 of the result receives the distance in meters.
		Location.distanceBetween(startLat, startLng, endLat, endLng, result);

		return result[0];

	}

	/**
	 * The footer is written and the handler closed first, so the file is complete XML before
	 * smoothTrack parses it. The smoothed copy replaces the original only after the original has
	 * been deleted. If that delete fails, the original is merely scheduled for deletion on exit
	 * and the temp file stays beside it. Any failure is logged and not rethrown.
	 */
	public void finishLog() {
		try {

			// if logger is dead, revive it!
			if (logger == null) {
				// Append mode keeps the points already in the file, such as one reopened through
				// the second constructor.
				fileHandler = new FileHandler(filePath, true);
				fileHandler.setFormatter(createFormatter());
				logger = Logger.getLogger(filePath);
				logger.addHandler(fileHandler);
			}

			String line = buildFooter();

			writeLine(line);

			closeLog();

			// smooth the track points to our waypoints.
			File originalFile = new File(filePath);

			// Example: a.gpx is smoothed into a.gpxtemp.
			String smoothFileName = filePath + "temp";

			smoothTrack(filePath, smoothFileName);

			boolean originalFileDeleted = originalFile.delete();

			if (!originalFileDeleted) {
				originalFile.deleteOnExit();

			} else {
				File unstreamedFile = new File(smoothFileName);

				unstreamedFile.renameTo(originalFile);

			}

		} catch (Exception e) {
			FileLogger.logThrowable(getClass().getSimpleName(), e);
		}
	}

	private String buildFooter() {
		String line = "</trkseg>\n" + "</trk>\n" + "</gpx>";
		return line;
	}

	private void closeLog() {

		if (logger != null) {
			if (fileHandler != null) {
				// The handler is detached before it is closed, so no further record reaches it;
				// the lock files in the trip folder are removed afterwards.
				logger.removeHandler(fileHandler);
				fileHandler.close();
				fileHandler = null;

				File file = new File(filePath);
				File parent = file.getParentFile();
				deleteLockFiles(parent);
			}
			logger = null;
		}
	}

	/**
	 * Points under 2.2 m/s that are neither braking nor speed-violating are held in
	 * trackPointCache. When the next fast or flagged point arrives, the held run is written before
	 * it only if that point lies more than 30 m from the first held point; otherwise the run is
	 * dropped. Example: speeds 5, 1, 1, 6 write the first point, hold the two slow ones, then
	 * write them before the last only if it is over 30 m from the first slow one. A run still held
	 * when the points end is not written.
	 */
	private void smoothTrack(String rawFilePath, String smoothFilePath) throws IOException, ParserConfigurationException, SAXException {

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		// Each trkpt needs lat, lon, hasGap, speed, accuracy, time, hasThresholdGap,
		// isSpeedViolated and isBreakingLocation; getNamedItem returns null for a missing one, and
		// the read then throws.
		Document doc = dBuilder.parse(new FileInputStream(new File(rawFilePath)));
		NodeList trackPointNodeList = doc.getDocumentElement().getElementsByTagName("trkpt");

		File unStreamedFile = new File(smoothFilePath);
		if (!unStreamedFile.exists()) {
			unStreamedFile.createNewFile();
		}

		FileWriter fileWriter = new FileWriter(unStreamedFile.getAbsoluteFile());
		BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

		String buildHeader = buildHeader();
		bufferedWriter.write(buildHeader);

		double lastLat = 0;

		double lastLng = 0;

		List<TrackPoint> trackPointCache = new ArrayList<FileUtil.TrackPoint>();

		boolean withinThreshold = false;

		for (int i = 0; i < trackPointNodeList.getLength(); i++) {

			Node trackPointNode = trackPointNodeList.item(i);
			NamedNodeMap coordinateAttrs = trackPointNode.getAttributes();

			TrackPoint trkPt = new TrackPoint();

			trkPt.latitude = Double.parseDouble(DbValues.decrypt(coordinateAttrs.getNamedItem("lat").getTextContent()));
			trkPt.longitude = Double.parseDouble(DbValues.decrypt(coordinateAttrs.getNamedItem("lon").getTextContent()));
			boolean hasGap = Boolean.parseBoolean(coordinateAttrs.getNamedItem("hasGap").getTextContent());

			float speed = Float.parseFloat(coordinateAttrs.getNamedItem("speed").getTextContent());
			// Rounded before the 2.2 test, so the test and the written speed use the same value.
			trkPt.speed = (float) NumberUtils.roundDouble(speed, 2);

			trkPt.accuracy = Float.parseFloat(coordinateAttrs.getNamedItem("accuracy").getTextContent());

			trkPt.time = DbValues.decrypt(coordinateAttrs.getNamedItem("time").getTextContent());

			boolean hasThresholdGap = Boolean.parseBoolean(coordinateAttrs.getNamedItem("hasThresholdGap").getTextContent());

			trkPt.hasThresholdGap = hasThresholdGap;

			boolean isSpeedViolated = Boolean.parseBoolean(coordinateAttrs.getNamedItem("isSpeedViolated").getTextContent());

			trkPt.speedViolated = isSpeedViolated;

			boolean isBreakingLoc = Boolean.parseBoolean(coordinateAttrs.getNamedItem("isBreakingLocation").getTextContent());

			trkPt.breakingLocation = isBreakingLoc;

			// slow points are cached and only written if they spread more than 30 meters
			if ((trkPt.speed > 2.2f) || isBreakingLoc || isSpeedViolated) {
				if (withinThreshold) {
					TrackPoint firstPoint = trackPointCache.get(0);

					double radius = this.distanceMeters(firstPoint.latitude, firstPoint.longitude, trkPt.latitude, trkPt.longitude);

					if (radius > 30) {
						for (TrackPoint point : trackPointCache) {
							bufferedWriter.write(this.formatTrackPoint(point));

						}
					}

					withinThreshold = false;
				}

				// Cleared whether or not the run was written.
				trackPointCache.clear();

			} else {
				if (!withinThreshold) {
					withinThreshold = true;
				}
			}

			if (hasGap) {

				// A gap point gets the route from the previous point filled in before it, and the
				// fetched points copy this point's time, speed, accuracy and flags. The first
				// point never triggers a fill, because lastLat and lastLng start at 0.
				if (lastLat != 0 && lastLng != 0) {

					String url = buildDirectionsUrl(lastLat, lastLng, trkPt.latitude, trkPt.longitude, "driving");

					String jsonRoute = httpGet(url);

					List<LatLng> points = parseRoutePoints(jsonRoute);

					TrackPoint trackPoint;

					// Null when the response could not be parsed; the point is then written
					// without any fill.
					if (points != null) {
						for (LatLng point : points) {

							if (withinThreshold) {
								trackPoint = new TrackPoint(point.latitude, point.longitude, trkPt.time, trkPt.speed, trkPt.accuracy, trkPt.hasThresholdGap, trkPt.speedViolated, trkPt.breakingLocation);

								trackPointCache.add(trackPoint);

							} else {
								trackPoint = new TrackPoint(point.latitude, point.longitude, trkPt.time, trkPt.speed, trkPt.accuracy, trkPt.hasThresholdGap, trkPt.speedViolated, trkPt.breakingLocation);
								bufferedWriter.write(this.formatTrackPoint(trackPoint));
							}
						}
					}

				}

			}

			// A slow point joins the held run; any other point is written at once.
			if (withinThreshold) {
				trackPointCache.add(trkPt);
			} else {
				String line = this.formatTrackPoint(trkPt);

				bufferedWriter.write(line);
			}

			// Becomes the start of the next route fill.
			lastLat = trkPt.latitude;

			lastLng = trkPt.longitude;

		}

		String buildFooter = buildFooter();
		bufferedWriter.write(buildFooter);

		// Closing flushes the buffered output.
		bufferedWriter.close();

	}

	/**
	 * Reads the first route's overview_polyline.points string. A JSON error, including one caused
	 * by an empty response, is logged and gives null.
	 */
	private List<LatLng> parseRoutePoints(String json) {

		List<LatLng> points = null;
		try {

			JSONObject jsonResponse = new JSONObject(json);
			JSONArray routesArray = jsonResponse.getJSONArray("routes");
			JSONObject routes = routesArray.getJSONObject(0);
			JSONObject overviewPolylines = routes.getJSONObject("overview_polyline");
			String encodedString = overviewPolylines.getString("points");
			points = decodePolyline(encodedString);

		} catch (JSONException e) {
			FileLogger.logThrowable(getClass().getSimpleName(), e);
		}

		return points;
	}

	/**
	 * Executes an HttpPost on a new DefaultHttpClient and reads the body line by line as
	 * ISO-8859-1, adding a newline after each line. If the request fails, the stream stays null
	 * and the read throws; the second catch absorbs that, and an empty string is returned.
	 */
	public String httpGet(String urlStr) {
		InputStream is = null;

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(urlStr);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();

		} catch (UnsupportedEncodingException e) {
			FileLogger.logThrowable(getClass().getSimpleName(), e);
		} catch (ClientProtocolException e) {
			FileLogger.logThrowable(getClass().getSimpleName(), e);
		} catch (IOException e) {
			FileLogger.logThrowable(getClass().getSimpleName(), e);
		}

		String jsonResult = "";

		try {

			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);

			StringBuilder sb = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {

				sb.append(line + "\n");
			}
			jsonResult = sb.toString();

			is.close();

		} catch (Exception e) {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logInfo("Buffer Error", "Error converting result " + e.toString());
			}
		}
		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("JSON_RUTA", jsonResult);
		}
		return jsonResult;
	}

	/**
	 * Each coordinate is a signed delta from the previous one in units of 1e-5 degrees. It is
	 * stored as 5-bit groups offset by 63, low group first, and 0x20 marks that another group
	 * follows. A set low bit marks a negative value, restored by inverting the rest. Example: A is
	 * 65, minus 63 gives 2, which has no continuation bit, so the delta is 2 >> 1 = 1, adding
	 * 0.00001 degrees; @ gives 1, which is odd, so the delta is ~0 = -1.
	 */
	private List<LatLng> decodePolyline(String encodedString) {

		List<LatLng> geopointList = new ArrayList<LatLng>();

		int index = 0;
		int len = encodedString.length();
		int lat = 0;
		int lng = 0;

		while (index < len) {
			int shift = 0;
			int result = 0;
			while (true) {
				int orgCode = encodedString.charAt(index++) - 63;
				result |= (orgCode & 0x1f) << shift;
				shift += 5;
				if (orgCode < 0x20)
					break;
			}
			int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lat += dlat;

			shift = 0;
			result = 0;
			while (true) {
				int orgCode = encodedString.charAt(index++) - 63;
				result |= (orgCode & 0x1f) << shift;
				shift += 5;
				if (orgCode < 0x20)
					break;
			}
			int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lng += dlng;

			// The running sums stay integers, and only here are they scaled to degrees.
			LatLng p = new LatLng(((double) lat / 1E5), ((double) lng / 1E5));
			geopointList.add(p);
		}

		return geopointList;
	}

	/**
	 * Example: from 1.5, 2.5 to 3.0, 4.0 gives
	 * SERVER_URL/maps/api/directions/json?origin=1.5,2.5&destination=3.0,4.0&sensor=false&mode=driving&alternatives=true&language=en;
	 * a null mode becomes driving.
	 */
	private String buildDirectionsUrl(double srcLat, double srcLng, double destLat, double destLng, String travelMode) {

		StringBuilder urlString = new StringBuilder();

		urlString.append(DebugConfig.SERVER_URL + "/maps/api/directions/json");
		
		if (travelMode == null) {
			travelMode = "driving";
		}

		urlString.append("?origin=");// from

		urlString.append(Double.toString(srcLat));
		urlString.append(",");
		urlString.append(Double.toString(srcLng));

		urlString.append("&destination=");// to
		urlString.append(Double.toString(destLat));
		urlString.append(",");
		urlString.append(Double.toString(destLng));

		urlString.append("&sensor=false&mode=" + travelMode + "&alternatives=true&language=en");

		return urlString.toString();

	}

	/**
	 * Walks the folder tree and deletes each file ending in .lck, the lock files that FileHandler
	 * creates next to its output.
	 */
	private void deleteLockFiles(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				deleteLockFiles(f);
			}
		} else {
			if (file.getName().endsWith(".lck")) {
				file.delete();
			}
		}
	}

	/**
	 * The parent folder is removed only when the delete succeeded and the folder is now empty. A
	 * file or folder that cannot be deleted now is scheduled for deletion on exit.
	 */
	public static void deleteLogFile(String filePath) {

		File file = new File(filePath);

		boolean status = file.delete();

		if (status) {
			File parentFolder = new File(file.getParent());

			String[] remainingFiles = parentFolder.list();

			if (remainingFiles == null || remainingFiles.length == 0) {
				boolean parentDeleted = parentFolder.delete();

				if (!parentDeleted) {
					parentFolder.deleteOnExit();
				}
			}
		} else {
			file.deleteOnExit();
		}

	}

	/**
	 * read gpx file. process each point and extract relevant information.
	 * 
	 * @param filePathString
	 * @return
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public static synchronized ArrayList<TrackPoint> readTrackPoints(String filePathString) throws IOException, ParserConfigurationException, SAXException {
		// Synchronized on the class, so concurrent reads run one after another. The
		// ErrorReporter.log calls record each step reached.
		ArrayList<TrackPoint> listPlotPoints = new ArrayList<FileUtil.TrackPoint>();

		try {
			ErrorReporter.log("Build and initialise DocumentBuilder object");
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();

			DocumentBuilder dBuilder;

			dBuilder = dbFactory.newDocumentBuilder();

			File nonNullFile = new File(filePathString);
			ErrorReporter.log("@NonNull -Instantiate file with method filePathString parameter ");
			FileInputStream nonNullFis = new FileInputStream(nonNullFile);
			ErrorReporter.log("@NonNull - fileInputStream instantiated");
			Document nonNullDoc = dBuilder.parse(nonNullFis);
			NodeList nodeList_trkpt = nonNullDoc.getDocumentElement().getElementsByTagName("trkpt");
			ErrorReporter.log("Traverse nodelist_trkpt, add contents to node");

			Node node;
			for (int i = 0; i < nodeList_trkpt.getLength(); i++) {

				node = nodeList_trkpt.item(i);

				NamedNodeMap coordinateAttributes = node.getAttributes();

				double trkPtLat = Double.parseDouble(DbValues.decrypt(coordinateAttributes.getNamedItem("lat").getTextContent()));
				double trkPtLng = Double.parseDouble(DbValues.decrypt(coordinateAttributes.getNamedItem("lon").getTextContent()));

				// Read the extra 2 elements in the wp, if it has them
				boolean isSpeedViolated = false;
				boolean isBreakingLocation = false;

				Node speedViolatedNode = coordinateAttributes.getNamedItem("isSpeedViolated");
				if (null != speedViolatedNode)
					isSpeedViolated = Boolean.parseBoolean(speedViolatedNode.getTextContent());

				Node breakingNode = coordinateAttributes.getNamedItem("isBreakingLocation");
				if (null != breakingNode)
					isBreakingLocation = Boolean.parseBoolean((breakingNode.getTextContent()));

				// Unlike the two flags, lat, lon and time are required, and these are the three
				// values that get decrypted.
				String trkPtTimeStamp = DbValues.decrypt(coordinateAttributes.getNamedItem("time").getTextContent());

				TrackPoint trkPt = new TrackPoint(trkPtLat, trkPtLng, isSpeedViolated, isBreakingLocation, trkPtTimeStamp);
				listPlotPoints.add(trkPt);
			}

		} catch (SAXException | IOException e) {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logThrowable(FileUtil.class.getSimpleName(), e);
			}

			// Parse and I/O failures are logged when logging is on and then rethrown;
			// ParserConfigurationException passes straight to the caller.
			throw e;
		}

		ErrorReporter.log("return listPlotPoints");
		return listPlotPoints;

	}

	/**
	 * read gpx file,
	 * 
	 * @param filePath
	 * @param tripId
	 * @return
	 */
	public static List<DwGPSTrailBean> loadTrail(String filePath, String tripId) {
		// Keeps only points whose hasThresholdGap is true. It then appends the file's last point
		// when its decrypted time differs from the last kept one, so the trail ends where the
		// track ends; if no point was kept, the last point is not added either. Any failure is
		// logged, and the beans gathered so far are returned.
		List<DwGPSTrailBean> segmentBeans = new ArrayList<DwGPSTrailBean>();

		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new FileInputStream(new File(filePath)));
			NodeList nodeList = doc.getDocumentElement().getElementsByTagName("trkpt");

			for (int i = 0; i < nodeList.getLength(); i++) {

				Node nNode = nodeList.item(i);
				NamedNodeMap attrs = nNode.getAttributes();

				boolean hasThresholdGap = Boolean.parseBoolean(attrs.getNamedItem("hasThresholdGap").getTextContent());

				if (hasThresholdGap) {

					addTrailBean(tripId, segmentBeans, attrs);

				}
			}

			if (nodeList != null) {

				if (segmentBeans.size() > 0) {
					DwGPSTrailBean lastSeg = segmentBeans.get(segmentBeans.size() - 1);
					String lastTrailTimeStamp = lastSeg.getTimeStamp();

					Node lastNode = nodeList.item(nodeList.getLength() - 1);
					if (lastNode != null) {
						NamedNodeMap attrs = lastNode.getAttributes();
						String lastCoordinatesTimeStamp = DbValues.decrypt((attrs.getNamedItem("time").getTextContent()));

						if (!lastTrailTimeStamp.equals(lastCoordinatesTimeStamp)) {
							addTrailBean(tripId, segmentBeans, attrs);
						}

					}
				}
			}

		} catch (Exception e) {
			FileLogger.logThrowable(FileUtil.class.getSimpleName(), e);
		}

		return segmentBeans;
	}

	private static void addTrailBean(String tripId, List<DwGPSTrailBean> segmentBeans, NamedNodeMap attrs) {
		DwGPSTrailBean dwGPSTrailBean = new DwGPSTrailBean();

		dwGPSTrailBean.setTripID(tripId);

		// lat and lon are decrypted and passed through NumberUtils.truncateDecimals, then joined
		// as lat,lng; speed and accuracy are copied as the plain strings from the file.
		String lat = NumberUtils.truncateDecimals((DbValues.decrypt((attrs.getNamedItem("lat").getTextContent()))));
		String lng = NumberUtils.truncateDecimals((DbValues.decrypt((attrs.getNamedItem("lon").getTextContent()))));

		String latlng = lat + "," + lng;

		dwGPSTrailBean.setLatLong(latlng);
		dwGPSTrailBean.setTimeStamp(DbValues.decrypt((attrs.getNamedItem("time").getTextContent())));
		dwGPSTrailBean.setSpeed(attrs.getNamedItem("speed").getTextContent());
		dwGPSTrailBean.setAccuracy(attrs.getNamedItem("accuracy").getTextContent());

		segmentBeans.add(dwGPSTrailBean);

	}

	/**
	 * Validate the location prior to adding - used for pre-processing before writing to Local file
	 * 
	 * @param locationThis
	 * @param locationLast
	 * @param isCalledFromTripRecordingService
	 */
	public boolean filterLocation(BrakingLocation locationThis, BrakingLocation locationLast, boolean isCalledFromTripRecordingService) {

		boolean isTripStartOrEnd = false;

		// Location.distanceBetween fills element 0 with the distance, 1 with the initial bearing
		// and 2 with the final bearing, so the accuracy variable holds the final bearing in
		// degrees.
		float[] distance = new float[4];
		updateCount++;
		float accuracy = 0;

		if (lastLocation != null) {

			Location.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(), locationThis.getLocation().getLatitude(), locationThis.getLocation().getLongitude(), distance);

			if (distance.length > 2)
				accuracy = distance[2];

			// Example: final bearings of 90 and then 92.5 degrees give a change of 2.5, which
			// passes the turn test.
			float currentDistance = accuracy - lastDistance;

			lastDistance = accuracy;

			// Beyond 30 m, with no candidate held or with the flag set, this fix becomes the
			// reference and is accepted. Otherwise the held candidate is written, becomes the
			// reference, and this fix is rejected.
			if (distance[0] > 30) { // at least 30 meters further before logging the
									// location
				if (candidateLocation == null || isCalledFromTripRecordingService) {

					lastLocation = locationThis.getLocation();

					pendingPoint = false;

					return true;

				} else {

					lastLocation = candidateLocation;

					// The candidate is written here with both flags false, because this call
					// returns false and logLocation will not write the current fix.
					String line = formatPoint(candidateLocation.getLatitude(), candidateLocation.getLongitude(), candidateLocation.getAccuracy(), candidateLocation.getSpeed(), false,
							formatTime(candidateLocation), isThresholdGap(candidateLocation), false, false);

					writeLine(line);

					candidateLocation = null;
				}

			} else {
				// 30 meters or less travelled

				// detect a turn by a bearing change of more than 1 degree.
				if (Math.abs(currentDistance) > 1.0 && (locationThis.getLocation()).getAccuracy() > 0 && (locationThis.getLocation()).getAccuracy() < 20) {

					// A turn counts only when the reported accuracy is between 0 and 20 m
					// exclusive. If the last call left its fix pending, that previous fix is
					// written first so the bend is kept.
					candidateLocation = null;
					lastLocation = locationThis.getLocation();

					if (pendingPoint && locationLast != null && !isCalledFromTripRecordingService) {

						String line = formatPoint(locationLast.getLocation().getLatitude(), locationLast.getLocation().getLongitude(), locationLast.getLocation().getAccuracy(), locationLast.getLocation().getSpeed(), false,
								formatTime(locationLast.getLocation()), isThresholdGap(locationLast.getLocation()), false, false);

						writeLine(line);

					}

					pendingPoint = false;

					return true;

				}

				// if the location is the same as the last good location
				if (locationLast.getLocation() == lastLocation)
					candidateLocation = locationThis.getLocation();
				else if (locationThis != null && candidateLocation != null) {

					// arbitrate which candidate is best
					if ((locationThis.getLocation()).getAccuracy() == candidateLocation.getAccuracy()) { // accuracy of this location the same as last candidate

						// Before this, when the previous fix is the very object held as reference,
						// this fix simply becomes the candidate. Between two candidates, the one
						// with the smaller accuracy radius wins. On equal accuracy, the distance
						// array is reused to get the final bearing toward the candidate; the
						// candidate stays only when its bearing difference exceeds this fix's
						// bearing change, and a tie goes to this fix.
						Location.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(), candidateLocation.getLatitude(), candidateLocation.getLongitude(), distance);

						// check how close it is to the last good location
						float testDistance = accuracy - distance[2];

						if (Math.abs(testDistance) == Math.abs(currentDistance)) // choose the later if same distance
							candidateLocation = locationThis.getLocation();
						else
							candidateLocation = (Math.abs(testDistance) > Math.abs(currentDistance)) ? candidateLocation : locationThis.getLocation();

					} else // accuracy is more/less than last candidate
						candidateLocation = (locationThis.getLocation()).getAccuracy() > candidateLocation.getAccuracy() ? candidateLocation : locationThis.getLocation();
				}
			}

			// Reached whenever a reference exists and the fix was not accepted, including the
			// branch that wrote the candidate.
			pendingPoint = true;
			segmentCount++;
		} else {
			// First call: this fix becomes the reference and is accepted as the trip start.
			lastLocation = locationThis.getLocation();
			isTripStartOrEnd = true;
		}

		return isTripStartOrEnd;
	}

	/**
	 * Returns whether the line reached the logger; false while no handler is open.
	 */
	public boolean writeLine(String line) {
		if (logger != null) {
			logger.log(Level.INFO, line);
			return true;
		} else
			return false;
	}

}
