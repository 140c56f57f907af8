/*
 * Location source backed only by the platform GPS provider. start registers the shared GpsListener
 * for both fixes and GPS status events, and stop removes both registrations.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

class GpsLocationSource extends LocationSource {
    private final LocationManager locationManager;

    GpsLocationSource(Context context, LocationTracker.GpsListener gpsListener) {
        super(context, gpsListener);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void start() {
        // Register for location updates (from satellite location provider only)
        long updateTime = 1000;
        // With a 1000 ms interval and a zero distance, a fix is requested about every second
        // whether or not the device moves.
        float minUpdateDistanceMeter = 0;

        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                updateTime, minUpdateDistanceMeter, gpsListener);
        locationManager.addGpsStatusListener(gpsListener);
    }

    @Override
    public void stop() {
        locationManager.removeUpdates(gpsListener);
        locationManager.removeGpsStatusListener(gpsListener);
    }
}
