/*
 * Holds model tuning values that can be restored from JSON saved in preferences, and copies them
 * onto a new BlackBoxConfig. loadCctConfig either skips the stored JSON when forceConfig is set,
 * or parses it into a CctConfig whose getters feed BlackBoxConfig setters one by one. Both paths
 * then set the same upload and enable flags. The enable and logging switches are static and come
 * from build constants, so every instance, parsed or not, reports the same isEnabled value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class CctConfig {

    /**
     * Static, so all instances share it and isEnabled returns the same value whichever instance it
     * is called on; it starts as the production-build flag.
     */
    private static volatile boolean enabled = BuildConstants.isProdVersion;
    private static volatile boolean loggingEnabled = BuildConstants.isLogEnabled;
    private static volatile boolean traceEnabled = BuildConstants.isLogEnabled;
    private volatile boolean telemetryEnabled = false;
    private volatile boolean uploadEnabled = false;
    private volatile boolean rawDataEnabled = false;
    private volatile boolean debugEnabled = false;
    private volatile boolean syncEnabled = false;
    private volatile boolean cacheEnabled = false;

    /**
     * These are the defaults of a newly built instance; they reach BlackBoxConfig only through
     * loadCctConfig, and only when stored JSON is present.
     */
    public volatile float minDriveSpeed = 8f;
    /**
     * A double set from a float literal, so it holds the widened float nearest 2.24, about
     * 2.2400000095, not exactly 2.24.
     */
    public volatile double batteryThreshold = 2.24f;
    public volatile float speedScale = 1f;
    public volatile float brakingThreshold = -1f;
    public volatile float accelerationThreshold = 0.1f;
    public volatile float gpsTrailDistance = 10f;
    public volatile int retryCount = 10;
    public volatile int minSampleCount = 10;
    public volatile int maxIdleSeconds = 20;

    public int getMaxIdleSeconds() {
        return maxIdleSeconds;
    }

    public void setMaxIdleSeconds(int maxIdleSeconds) {
        this.maxIdleSeconds = maxIdleSeconds;
    }

    public int getMinSampleCount() {
        return minSampleCount;
    }

    public void setMinSampleCount(int minSampleCount) {
        this.minSampleCount = minSampleCount;
    }

    public float getGpsTrailDistance() {
        return gpsTrailDistance;
    }

    public void setGpsTrailDistance(float gpsTrailDistance) {
        this.gpsTrailDistance = gpsTrailDistance;
    }

    public float getAccelerationThreshold() {
        return accelerationThreshold;
    }

    public void setAccelerationThreshold(float accelerationThreshold) {
        this.accelerationThreshold = accelerationThreshold;
    }

    public float getBrakingThreshold() {
        return brakingThreshold;
    }

    public void setBrakingThreshold(float brakingThreshold) {
        this.brakingThreshold = brakingThreshold;
    }

    public float getSpeedScale() {
        return speedScale;
    }

    public void setSpeedScale(float speedScale) {
        this.speedScale = speedScale;
    }

    public double getBatteryThreshold() {
        return batteryThreshold;
    }

    public void setBatteryThreshold(double batteryThreshold) {
        this.batteryThreshold = batteryThreshold;
    }

    public float getMinDriveSpeed() {
        return minDriveSpeed;
    }

    public void setMinDriveSpeed(float minDriveSpeed) {
        this.minDriveSpeed = minDriveSpeed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns a new BlackBoxConfig each time. The enable, location and sensor setters are called
     * on the class, so they change shared state beyond the returned object.
     */
    public static BlackBoxConfig loadCctConfig(Context context, boolean forceConfig) {
        BlackBoxConfig blackBoxConfig = new BlackBoxConfig();
        CctConfig cctConfig = new CctConfig();

        // On the forced path no stored values are read, so the returned config keeps its own
        // numeric defaults.
        if (forceConfig) {
            blackBoxConfig.setUploading(ConfigHelper.dwBbFlag);
            BlackBoxConfig.setEnabled(cctConfig.isEnabled());
            BlackBoxConfig.setLocationEnabled(BuildConstants.isLogEnabled);
            BlackBoxConfig.setSensorEnabled(BuildConstants.isLogEnabled);
        } else {
            // Because the default is an empty string, a missing key and an empty stored value both
            // skip the copy below.
            String json = PrefsStore.getPref(context, "CCTModelConfiguration", "");
            if (!TextUtils.isEmpty(json)) {
                cctConfig = JsonUtils.fromJson(CctConfig.class, json);

                // Getters feed setters with different names in fixed pairs; for example,
                // maxIdleSeconds becomes the max packet count and batteryThreshold becomes the
                // trip distance scale, so keep the pairs aligned when adding a field.
                blackBoxConfig.setMaxPacketCount(cctConfig.getMaxIdleSeconds());
                blackBoxConfig.setBatchSize(cctConfig.getMinSampleCount());
                blackBoxConfig.setBrakeThreshold(cctConfig.getMinDriveSpeed());
                blackBoxConfig.setSmoothingFactor(cctConfig.getSpeedScale());
                blackBoxConfig.setTurnThreshold(cctConfig.getBrakingThreshold());
                blackBoxConfig.setFilterWeight(cctConfig.getAccelerationThreshold());
                blackBoxConfig.setMaxSpeed(cctConfig.getGpsTrailDistance());
                blackBoxConfig.setTripDistanceScale(cctConfig.getBatteryThreshold());
            }

            // Runs whether or not JSON was found, so these flags end up the same as on the forced
            // path.
            blackBoxConfig.setUploading(ConfigHelper.dwBbFlag);
            BlackBoxConfig.setEnabled(cctConfig.isEnabled());
            BlackBoxConfig.setLocationEnabled(BuildConstants.isLogEnabled);
            BlackBoxConfig.setSensorEnabled(BuildConstants.isLogEnabled);
        }
        return blackBoxConfig;
    }
}
