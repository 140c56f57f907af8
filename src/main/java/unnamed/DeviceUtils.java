/*
 * Static helpers that read package info, display metrics, sensors, battery and radio settings from
 * system services. A few actions hide the keyboard, clear the clipboard and start activities.
 * Package lookups turn a missing package into null, "" or false instead of throwing. The user
 * agent combines the version with getOsVersion and getDeviceModel from the parent class. The
 * battery checks build on getBatteryPercent, which reads the last battery broadcast without
 * keeping a receiver registered.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * Facts about the device and the installed app (version, sensors, battery, radios) and a few
 * device actions. The network, OS and model checks come from {@link CommonUtils}.
 */
public class DeviceUtils extends CommonUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * @return the app's version name, or "" if the package can't be read
     */
    public static String getAppVersionName(Context context) {
        String version = getPackageVersion(context, context.getPackageName());
        // getPackageVersion gives null for a missing package. Mapping that to "" keeps
        // concatenations such as getUserAgent from writing "null".
        return version == null ? "" : version;
    }

    public static String getAppVersion(Context context) {
        return getAppVersionName(context);
    }

    /**
     * @return the app's version code, as text
     */
    public static String getBuildNumber(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is the integer build number; for example, 42 becomes "42".
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(TAG, e);
            }
            return "";
        }
    }

    /**
     * @return the version name of the package, or null when it is not installed
     */
    public static String getPackageVersion(Context context, String packageName) {
        try {
            // versionName can itself be null when the package declares none, so a null result does
            // not prove the package is absent; isPackageInstalled checks that.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters; the returned info is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getManufacturer() {
        return getDeviceManufacturer();
    }

    /**
     * User agent of the app's web-service requests, e.g.
     * "Drivewise/1.0(Android;9;Google;Google Pixel;US)".
     */
    public static String getUserAgent(Context context) {
        // Fields sit inside parentheses, separated by semicolons. An empty version name leaves the
        // slash directly before the opening parenthesis.
        return "Drivewise/" + getAppVersionName(context) + "(Android;" + getOsVersion() + ";"
                + getDeviceManufacturer() + ";" + getDeviceModel() + ";" + Locale.getDefault().getCountry() + ")";
    }

    /**
     * @return 1 up to hdpi, 2 for xhdpi, 3 above
     */
    public static int getDensityBucket(Resources resources) {
        int density = resources.getDisplayMetrics().densityDpi;
        // Both boundaries are inclusive: 240 dpi gives 1, 241 to 320 gives 2, and 480 gives 3.
        if (density <= DisplayMetrics.DENSITY_HIGH) {
            return 1;
        } else if (density <= DisplayMetrics.DENSITY_XHIGH) {
            return 2;
        }
        return 3;
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard shown for the window of this view. A null view does nothing.
     */
    public static void hideKeyboard(View view, Activity activity) {
        if (view != null && activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Replaces the clipboard's content with empty text.
     */
    public static void clearClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
    }

    /**
     * @return the battery charge in percent, or -1 when the battery state is unknown
     */
    public static int getBatteryPercent(Context context) {
        // ACTION_BATTERY_CHANGED is sticky, so registering a null receiver just returns the last
        // broadcast intent and leaves nothing registered to undo.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras come back as -1. A scale of zero or below would divide by zero or give a
        // meaningless value, so these cases report unknown.
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Integer maths truncates: level 57 on a scale of 100 gives 57, and level 1 on a scale of
        // 3 gives 33.
        return level * 100 / scale;
    }

    /**
     * @return true when the charge is at least the configured safe battery level, or is unknown
     */
    public static boolean isBatterySufficient(Context context) {
        int percent = getBatteryPercent(context);
        // An unknown charge (-1) returns true. With a threshold of 20, for example, 19 gives false
        // and 20 gives true.
        return percent < 0 || percent >= ConfigHelper.safeBatteryLevel;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service reads as disabled.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean hasGps(Context context) {
        // Reports whether the hardware has GPS, whether or not it is switched on; isGpsEnabled
        // checks the setting.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    public static boolean hasAccelerometer(Context context) {
        return hasSensor(context, Sensor.TYPE_ACCELEROMETER);
    }

    public static boolean hasGravitySensor(Context context) {
        return hasSensor(context, Sensor.TYPE_GRAVITY);
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Reads the global setting with a default of 0, so an absent setting counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a context that is not an activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the system settings page of the given package.
     */
    public static void openAppSettings(String packageName, Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }

    private static boolean hasSensor(Context context, int type) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no sensor of that type.
        return sensorManager != null && sensorManager.getDefaultSensor(type) != null;
    }
}
