/*
 * Base for location providers that LocationTracker starts and stops; subclasses deliver fixes to
 * the given GpsListener.
 */
package unnamed;

import android.content.Context;

abstract class LocationSource {
    protected final Context context;
    protected final LocationTracker.GpsListener gpsListener;

    LocationSource(Context context, LocationTracker.GpsListener gpsListener) {
        this.context = context;
        this.gpsListener = gpsListener;
    }

    abstract void start();
    abstract void stop();
}
