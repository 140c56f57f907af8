/*
 * Holds one shared wrapper around the system LocationManager. startUpdates registers a listener
 * both for GPS fixes and for GPS status, and stopUpdates removes both registrations and forgets
 * the listener. Only one listener is tracked at a time, so stopUpdates unregisters just the one
 * passed to the most recent startUpdates.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.location.LocationManager;

import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.service.DwBackgroundService;

public class LocationUpdater {

	private LocationManager locationManager = null;
	private Context context = null;
	/**
	 * Kept so that stopUpdates unregisters the same object that startUpdates registered.
	 */
	DwBackgroundService.LocationUpdateListener gpsListener;
	private static LocationUpdater instance = null;

	private String tag = "DwLocationManager";

	private LocationUpdater() {
	}

	private LocationUpdater(Context context) {
		this.context = context;
		initLocationManager();
	}

	private void initLocationManager() {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

	}

	/**
	 * Returns the shared instance, created with the application context.
	 */
	public static LocationUpdater getInstance(Service context) {
		// The Service argument is not used; the application context is used instead, and it lives
		// as long as the process.
		if (instance == null) {
			instance = new LocationUpdater(
					DrivewiseApplication.getAppContext());
		}
		return instance;
	}

	/**
	 * Stop the updating the location
	 */
	public void stopUpdates() {
		// Does nothing if updates were never started or have already been stopped.
		if (locationManager != null && gpsListener != null) {
			locationManager.removeUpdates(gpsListener);
			if (DebugConfig.isLogEnabled) {
				FileLogger.logInfo(this.tag,
						"Location manager is removed from Location listener");
			}
			locationManager.removeGpsStatusListener(gpsListener);
			
			// Clearing the listener makes a second stop call a no-op.
			gpsListener = null;
		}
	}

	/**
	 * Start the Update Listening
	 * 
	 * @param gpsListener
	 */
	public void startUpdates(final DwBackgroundService.LocationUpdateListener gpsListener) {
		this.gpsListener = gpsListener;
		if (gpsListener != null && locationManager != null) {
			// Requests a GPS fix about every 1000 ms, with a minimum distance of 0 m, so every fix
			// is delivered regardless of movement.
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 1000, 0, gpsListener);
		}
		locationManager.addGpsStatusListener(gpsListener);
	}
}
