package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The type Common utils.
 */
public class CommonUtils {

    /**
     * Gets display timestamp.
     *
     * @return display (local) timestamp
     */
    public static synchronized String getDisplayTimestamp() {
        SimpleDateFormat sdf = getDateFormat();
        // Every call gets a new formatter from getDateFormat(), so patterns and time zones never
        // carry over between callers.
        sdf.applyPattern("dd MMM yyyy HH:mm:ss");
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Gets UTC timestamp.
     *
     * @return UTC timestamp
     */
    public static synchronized String getUtcTimestamp() {
        // "---" is returned if formatting throws.
        String timestamp = "---";
        try {

            SimpleDateFormat sdf = getDateFormat();
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date currentDt = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US).getTime();
            sdf.applyPattern("yyyy-MM-dd'T'HH:mm:ss");
            timestamp = sdf.format(currentDt);
        } catch (Exception ex) {
            BlackBoxLogger.log(ex.getMessage());
        }
        return timestamp;
    }

    /**
     * No locale is passed, so the formatter uses the default locale. This is why the lint warning
     * is suppressed.
     */
    @SuppressLint("SimpleDateFormat")
    private static synchronized SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat();
    }

    /**
     * Format the time in milliseconds with specified format string.
     *
     * @param time   the time in milliseconds to format
     * @param format the string used to format the time in milliseconds
     * @return the time as a formatted string
     */
    public static String formatTime(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return sdf.format(cal.getTime());
    }

    /**
     * Format data from sample to latitude,longitude
     *
     * @param data the sample to be formatted
     * @return coordinates as a string in form: (latitude,longitude)
     */
    public static String formatLocation(LocationSample data) {
        // Return no comma if data is null
        return data == null ? null : String.valueOf(data.getLocation().getLatitude()) + "," +
                String.valueOf(data.getLocation().getLongitude());
    }


    /**
     * Gets device model.
     *
     * @return device model as a string
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // This avoids repeating the manufacturer. Manufacturer "M" with model "M 5" gives "M 5",
        // and with model "5" gives "M 5". The comparison is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Gets OS version.
     *
     * @return OS version as a string
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Round down string float.
     *
     * @param value    the value
     * @param decimals the decimals
     * @return the float
     */
    public static float roundDown(float value, int decimals) {
        // Infinite input maps to 0.
        if (Float.isInfinite(value)) {
            return 0.0f;
        }
        DecimalFormat decimalFormat = null;
        // Only decimals 1 to 4 have a pattern. Any other value returns 0.
        switch (decimals) {
            case 1: decimalFormat = new DecimalFormat("#.#");
                break;
            case 2: decimalFormat = new DecimalFormat("#.##");
                break;
            case 3: decimalFormat = new DecimalFormat("#.###");
                break;
            case 4: decimalFormat = new DecimalFormat("#.####");
                break;
        }
        if(decimalFormat != null) {
            decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            // nextUp raises the value by one ulp before truncating. A float stored just below a
            // boundary, such as 0.29999998 for 0.3, then truncates to 0.3 instead of 0.2.
            return Float.valueOf(decimalFormat.format(Math.nextUp(value)));
        }
        return 0.0f;
    }

    /**
     * Converts meters per second (m/s) to miles per hour (MPH)
     *
     * @param mps Speed in meters per second
     * @return speed in MPH
     */
    public static double toMph(double mps) {
        // 10 m/s ≈ 22.37 mph.
        return mps * 2.23693990707397f;
    }

    /**
     * Converts miles per hour (MPH) to meters per second (m/s)
     *
     * @param mph the mph
     * @return speed in meters per second
     */
    public static double toMetersPerSecond(double mph) {
        // 60 mph ≈ 26.82 m/s.
        return mph * 0.44703999161720276;
    }


    /**
     * @param context the context
     */

    public static boolean isNetworkConnected(Context context) {
        // Any network in the CONNECTED state counts. A null context, a null manager or an empty
        // list gives false.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

                if (networkInfo != null) {
                    for (int i = 0; i < networkInfo.length; i++) {
                        if (networkInfo[i] != null && networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;

                        }
                    }

                    return false;
                }

            }
        }
        return false;
    }

    /**
     * @param context the context
     */
    public static boolean isWifiConnected(Context context) {

        // The context must be non-null.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return netInfo.isConnected();
    }

    /**
     * Gzip compress byte [ ].
     *
     * @param data the data
     * @return the byte [ ]
     * @throws IOException the io exception
     */
        public static byte[] gzipCompress(String data) throws IOException {
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        GZIPOutputStream zipStream = new GZIPOutputStream(byteOutStream);
        // getBytes() uses the platform default charset. gzipDecompress decodes with the same
        // default, so the pair round-trips on one device.
        zipStream.write(data.getBytes());
        zipStream.close();
        return byteOutStream.toByteArray();
    }

    /**
     * Gzip decompress string.
     *
     * @param bytes the bytes
     * @return the string
     * @throws IOException the io exception
     */
    public static String gzipDecompress(byte[] bytes) throws IOException {
        ByteArrayInputStream byteInStream = new ByteArrayInputStream(bytes);
        // Input is read in 32-byte chunks and decoded once at the end.
        GZIPInputStream zipStream = new GZIPInputStream(byteInStream, 32);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[32];
        int count;
        while ((count = zipStream.read(buffer)) != -1) {
            data.write(buffer, 0, count);
        }
        zipStream.close();
        byteInStream.close();
        return data.toString();
    }

    /**
     * Convert a byte array to size in kilobytes
     * @param bytes Byte array
     * @return size in kilobytes
     */
    public static double getSizeInKb(byte[] bytes) {
        // Kilobytes here are 1000 bytes, truncated to two decimals. For example, 1234 bytes gives
        // 1.23.
        return roundDown((float) (bytes.length * 0.001), 2);
    }

    /**
     * Utility method to format date-time
     * @param milliseconds Timestamp in milliseconds
     * @param pattern Date format pattern
     * @return Formatted date-time String
     */
    public synchronized static String formatDate(long milliseconds, String pattern) {
        // "---" is returned when the pattern is invalid.
        String dateTime = "---";
        SimpleDateFormat sdf = getDateFormat();
        try {
            sdf.applyPattern(pattern);
            final Date date = new Date(milliseconds);
            dateTime = sdf.format(date);
        } catch (Exception e) {
        }
        return dateTime;
    }

    /**
     * Generate unique id
     * @return Unique String
     */
    public static String generateId() {

        // The id is the date as yyyyMMdd followed by 32 hex characters from a random UUID with
        // dashes removed, 40 characters in all.
        String tripDate = formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        tripDate = tripDate.replaceAll("-", "");
        String uniqueId = UUID.randomUUID().toString().replaceAll("-", "");
        return tripDate + uniqueId;
    }

    /**
     * Get the sensor id from the service client
     * @param context
     * @return
     */
    public static String getSessionKey(Context context) {
        A6ServiceClient.init(context);
        A6ServiceClient a6ServiceClient = new A6ServiceClient();
        return a6ServiceClient.getSensorId();
    }

    /**
     * Check whether Google Play services are available
     * @return
     */
    public static boolean isPlayServicesAvailable(Context context){
        final GoogleApiAvailability gms = GoogleApiAvailability.
                getInstance();
        final int gapStatus = gms.isGooglePlayServicesAvailable(context);
        return gapStatus == ConnectionResult.SUCCESS;
    }

    public static boolean isCharging(Context context){
        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        boolean isCharging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING;

        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Charging means the status is charging, or the device is plugged into AC or USB, whatever
        // the status.
        isCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC || isCharging;
        boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
        return isCharging || usbCharge;
    }
}
