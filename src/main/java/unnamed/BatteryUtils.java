/*
 * Two stateless checks that read from system services: whether the GPS provider is on, and whether
 * the battery is above the configured minimum.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.BatteryManager;

/**
 * Device checks behind the battery and location notifiers.
 */
public class BatteryUtils {

    /**
     * True when the GPS provider, which trips are recorded with, is switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as location being off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True when the battery level, in percent, is above TimingConfig.minThreshold. The level comes
     * from the last sticky ACTION_BATTERY_CHANGED broadcast; with none yet, the level is unknown and
     * this returns true.
     */
    public static boolean isBatteryAboveThreshold(Context context) {
        // Registering a null receiver subscribes to nothing; it only returns the current sticky
        // battery intent, or null when there is none.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null) {
            return true;
        }
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level over scale gives a fraction, which is then scaled to percent; level 45 with scale
        // 50 gives 100 * 0.9 = 90.0, and that is compared with the threshold.
        float percentage = 100 * ((float) level / scale);
        return percentage > TimingConfig.minThreshold;
    }
}
