/*
 * Turns the server configuration, kept encrypted in preferences, into static fields that other
 * code reads directly. applyConfiguration decrypts and parses the stored JSON and copies each
 * named parameter by reflection onto a ConfigurationValues object. It then converts those values
 * into the static fields: seconds become milliseconds, miles become metres and positive numbers
 * become true. saveConfiguration must write the preferences before calling applyConfiguration,
 * because that method reads them back. The same pass rebuilds the excluded tab list and the
 * rewards tab flag, and describeConfiguration logs and returns the resulting values.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import com.syvadex.drivewise.beans.ConfigurationValues;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.model.webservices.drivewise.ConfigParam;
import com.syvadex.model.webservices.drivewise.Configuration;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ConfigHelper {
    public static volatile float brakingValue;
    public static volatile float gpsDataFreq;
    public static volatile float driveModeSpeed;
    public static volatile float safeBatteryLevel;
    /**
     * Milliseconds, converted from a seconds value.
     */
    public static volatile long minTripTime;
    /**
     * Metres, converted from a miles value.
     */
    public static volatile float minTripDistance;
    public static volatile float speedLimit;
    public static volatile float autoStopSpeed;
    public static volatile long minMovingSpeedTime;
    public static volatile long maxTripDuration;
    public static volatile float maxTripDistance;
    public static volatile float minAirplaneSpeed;
    public static volatile long airplaneModeDuration;
    public static volatile boolean logCollect;
    public static volatile boolean rawDataCollect;
    public static volatile boolean logUpload;
    public static volatile boolean debug;
    /** When set, finished trips are not stored (and so not uploaded); off unless a build sets it. */
    public static volatile boolean SKIP_TRIP_STORAGE;

    public static volatile boolean rewardsDisplayEnabled;


    public static volatile boolean dwPlusFlag = true;
    public static volatile boolean dwBbFlag = false;
    public static volatile boolean dwTsiFlag = false;

    public static volatile boolean dwEventMovementFlag = false;

    public static volatile boolean dwEventLockFlag = false;

    public static volatile boolean dwEventAccBrakingFlag = false;
    public static volatile boolean dwEventGpsBrakingFlag = false;
    public static volatile boolean dwEventTurningFlag = false;
    public static volatile boolean dwEventDetection = false;
    /**
     * Declared as floats but filled through long casts in applyConfiguration, so they only ever
     * hold whole numbers.
     */
    public static volatile float bbDataLimitFlag;
    public static volatile float bbCachedTripFlag;

    /**
     * Whole counts, truncated from the configured values.
     */
    public static volatile int dtaSnpBefore;
    public static volatile int dtaSnpAfter;


    /**
     * Also runs when no configuration is stored. In that case every static field below takes the
     * initial value of a fresh ConfigurationValues, and the excluded tab list is not cleared.
     */
    public static void applyConfiguration() {

        Configuration config = loadConfiguration(DrivewiseApplication.getAppContext());
        ConfigurationValues configValues = new ConfigurationValues();


        if (config != null) {

            // Cleared first so tabs from an earlier configuration don't linger. Each parameter
            // name is then added as an excluded tab, and the rewards entry is settled later by
            // loadRewardsDisplayFlag.
            TabFilter.clearExcludedTabs();
            // copy each parameter onto the ConfigurationValues field of the same name
            for (ConfigParam param : config.getConfigValues()) {
                applyRewardsTag(param.getParamName());
                try {
                    // getField only finds public fields, so an unknown or non-public name throws
                    // NoSuchFieldException; that is logged when build logging is on, and the
                    // parameter is skipped. A value whose type doesn't fit the field throws
                    // IllegalArgumentException, which is not caught here.
                    Field field = ConfigurationValues.class.getField(param.getParamName());
                    if (field != null) {
                        field.setAccessible(true);
                        field.set(configValues, param.getParamValue());
                    }
                } catch (NoSuchFieldException e) {
                    if (BuildConstants.isLogEnabled) {
                        FileLogger.logThrowable(ConfigHelper.class.getSimpleName(), e);
                    }
                } catch (IllegalAccessException e) {
                    if (BuildConstants.isLogEnabled) {
                        FileLogger.logThrowable(ConfigHelper.class.getSimpleName(), e);
                    }
                }
            }

        }

        // store an update date if none has been recorded yet
        if (getConfigUpdateDate(DrivewiseApplication.getAppContext()) == 0) {
            // Uses the same key and default as getConfigUpdateDate, so zero means no date has been
            // recorded.
            PrefsStore.putPref(DrivewiseApplication.getAppContext(), "AppConfigurationUpdateDate", System.currentTimeMillis());
        }

        // Each conversion reads a field that stays at its initial value when the matching
        // parameter was absent or skipped.
        driveModeSpeed = (float) configValues.trip_det_speed;
        safeBatteryLevel = (float) configValues.battery;
        // The cast binds to the raw value before the multiply, so any fraction of a second is
        // dropped first: 2.5 becomes 2 and then 2000 ms. The next line turns, for example, 0.5
        // miles into about 804.67 metres.
        minTripTime = (long) configValues.min_trip_dur * 1000;
        // miles to metres
        minTripDistance = (float) configValues.min_trip_dist * 1609.34f;
        speedLimit = (float) configValues.speed_limit;
        autoStopSpeed = (float) configValues.au_stop_speed;
        minMovingSpeedTime = (long) configValues.au_stop_time * 1000;
        maxTripDuration = (long) configValues.max_trip_dur * 1000;
        maxTripDistance = (float) configValues.max_trip_dist;
        minAirplaneSpeed = (float) configValues.ap_speed_limit;
        airplaneModeDuration = (long) configValues.ap_mode_dur * 1000;
        // Any value above zero gives true; zero and negative values give false.
        logCollect = configValues.log_collect > 0 ? true : false;
        rawDataCollect = configValues.rwd_collect > 0 ? true : false;
        logUpload = configValues.log_upload > 0 ? true : false;
        debug = configValues.debug > 0 ? true : false;

        // Overwrites the declared default of true on every call, including when no configuration
        // was stored.
        dwPlusFlag = configValues.dw_plus_flag > 0 ? true : false;
        dwBbFlag = configValues.dw_bb_flag > 0 ? true : false;
        dwEventMovementFlag = configValues.dw_event_movement_flag > 0 ? true : false;
        dwTsiFlag = configValues.dw_tsi_flag > 0 ? true : false;
        dwEventLockFlag = configValues.dw_event_lock_flag > 0 ? true : false;

        // Cast to long before being stored into a float, so 2.7 becomes 2.0.
        bbDataLimitFlag = (long) configValues.dw_bb_datalimit_flag;
        bbCachedTripFlag = (long) configValues.dw_bb_cachedtrip_flag;

        dwEventAccBrakingFlag = configValues.dw_event_accbraking_flag > 0 ? true : false;
        dwEventGpsBrakingFlag = configValues.dw_event_gpsbraking_flag > 0 ? true : false;
        dwEventTurningFlag = configValues.dw_event_turning_flag > 0 ? true : false;
        dwEventDetection = configValues.dw_event_detection > 0 ? true : false;

        dtaSnpBefore = (int) configValues.dw_dta_snp_bfr;
        dtaSnpAfter = (int) configValues.dw_dta_snp_aft;


        brakingValue = (float) configValues.dw_braking_value;
        gpsDataFreq = (float) configValues.gps_data_freq;

        // Called after the parameter loop, so the rewards tab decision is applied to the freshly
        // rebuilt excluded list.
        loadRewardsDisplayFlag(DrivewiseApplication.getAppContext());

        // The returned text is discarded here; the call is made only for its logging.
        describeConfiguration();

    }

    /**
     * Excludes the rewards tab when the flag is off. When the flag is on, it removes the tab only
     * if the current excluded list contains it; a null list counts as not containing it.
     */
    private static void syncRewardsTag(Context context) {
        if (!rewardsDisplayEnabled) {
            TabFilter.addExcludedTab("my rewards");

        } else {
            ArrayList<String> tabs = TabFilter.getExcludedTabs(context);
            if (tabs != null && tabs.contains("my rewards")) {
                TabFilter.removeExcludedTab("my rewards");
            }
        }
    }

    public static void loadRewardsDisplayFlag(Context context) {

        // Defaults to true, so the rewards tab shows unless the preference was saved as false.
        rewardsDisplayEnabled = PrefsStore.getPref(context, "REWARDS_DISPLAY_ENABLED", true);
        syncRewardsTag(context);
    }

    private static void applyRewardsTag(String paramName) {
        TabFilter.addExcludedTab(paramName);
    }

    /**
     * Does nothing for a null config, or when the newly encrypted text equals the stored text
     * ignoring case, so an unchanged configuration is neither reapplied nor broadcast.
     */
    public static void saveConfiguration(Context context, Configuration config) {
        if (config != null) {
            String prev = PrefsStore.getPref(context, "AppConfiguration", "");
            String encConfig = DbValues.encrypt(JsonUtils.toJson(config));
            if (!prev.equalsIgnoreCase(encConfig)) { // check updated config
                // Written before applyConfiguration because that method reloads the configuration
                // from this preference; the update date is refreshed on every detected change.
                PrefsStore.putPref(context, "AppConfiguration", encConfig);
                PrefsStore.putPref(context, "AppConfigurationUpdateDate", System.currentTimeMillis());
                PrefsStore.putPref(context, "AppConfigurationOverrideType", config.getOverrideType());
                applyConfiguration();
                // Sent after applying, so receivers read the new static values.
                LocalBroadcastHelper.sendLocalBroadcast(new Intent("com.syvadex.drivewise.utility.ConfigChanged"), context);
            }
        }
    }

    /**
     * Produces three outputs from the current static fields: coded DriveLogger entries when
     * logCollect is on, file log lines when build logging is on, and a multi-line text that is
     * always returned.
     */
    public static String describeConfiguration() {

        if (logCollect) {
            DriveLogger.getInstance().log(21, driveModeSpeed);
            DriveLogger.getInstance().log(22, safeBatteryLevel);
            DriveLogger.getInstance().log(23, minTripTime);

            DriveLogger.getInstance().log(24, minTripDistance);
            DriveLogger.getInstance().log(25, speedLimit);
            DriveLogger.getInstance().log(26, autoStopSpeed);
            DriveLogger.getInstance().log(27, minMovingSpeedTime);
            DriveLogger.getInstance().log(28, maxTripDuration);
            DriveLogger.getInstance().log(29, maxTripDistance);
            DriveLogger.getInstance().log(30, minAirplaneSpeed);
            DriveLogger.getInstance().log(31, airplaneModeDuration);
            DriveLogger.getInstance().log(32, logCollect);
            DriveLogger.getInstance().log(33, rawDataCollect);
            DriveLogger.getInstance().log(34, logUpload);
            DriveLogger.getInstance().log(35, debug);

            DriveLogger.getInstance().log(96, brakingValue);
            DriveLogger.getInstance().log(97, gpsDataFreq);


        }

        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo("ConfigHelper", "SPEED_TO_DETECT_DRIVE_MODE: " + driveModeSpeed);
            FileLogger.logInfo("ConfigHelper", "SAFE_BATTERY_LEVEL: " + safeBatteryLevel);
            FileLogger.logInfo("ConfigHelper", "MINIMUM_TRIP_TIME: " + minTripTime);
            FileLogger.logInfo("ConfigHelper", "MINIMUM_TRIP_DISTANCE: " + minTripDistance);
            FileLogger.logInfo("ConfigHelper", "SPEED_LIMIT: " + speedLimit);
            FileLogger.logInfo("ConfigHelper", "AUTO_STOP_SPEED: " + autoStopSpeed);
            FileLogger.logInfo("ConfigHelper", "TIMING_MINIMUM_MOVING_SPEED_TIME: " + minMovingSpeedTime);
            FileLogger.logInfo("ConfigHelper", "MAXIMUM_TRIP_DURATION: " + maxTripDuration);
            FileLogger.logInfo("ConfigHelper", "MAXIMUM_TRIP_DISTANCE: " + maxTripDistance);
            FileLogger.logInfo("ConfigHelper", "MINIMUM_SPEED_FOR_AIRPLANE: " + minAirplaneSpeed);
            FileLogger.logInfo("ConfigHelper", "AIRPLANE_MODE_DURATION: " + airplaneModeDuration);
            FileLogger.logInfo("ConfigHelper", "LOG_COLLECT: " + logCollect);
            FileLogger.logInfo("ConfigHelper", "RAW_DATA_COLLECT: " + rawDataCollect);
            FileLogger.logInfo("ConfigHelper", "LOG_UPLOAD: " + logUpload);
            FileLogger.logInfo("ConfigHelper", "DEBUG: " + debug);
            FileLogger.logInfo("ConfigHelper", "SPEED_TO_DETECT_BRAKING: " + brakingValue);
            FileLogger.logInfo("ConfigHelper", "GPS_TRAIL: " + gpsDataFreq);
        }

        String description = "SPEED_TO_DETECT_DRIVE_MODE: " + driveModeSpeed + "mph\n";
        description += "SAFE_BATTERY_LEVEL: " + safeBatteryLevel + "%\n";
        // Integer division turns milliseconds back into whole seconds and drops any remainder.
        description += "MINIMUM_TRIP_TIME: " + minTripTime / 1000 + " seconds\n";
        description += "MINIMUM_TRIP_DISTANCE: " + minTripDistance + " metres\n";
        description += "SPEED_LIMIT: " + speedLimit + "mph\n";
        description += "AUTO_STOP_SPEED: " + autoStopSpeed + "mph\n";
        description += "TIMING_MINIMUM_MOVING_SPEED_TIME: " + minMovingSpeedTime / 1000 + " seconds\n";
        // Two integer divisions give whole minutes; for example, 150000 ms gives 2 minutes, not
        // 2.5.
        description += "MAXIMUM_TRIP_DURATION: " + maxTripDuration / 1000 / 60 + " minutes\n";
        description += "MAXIMUM_TRIP_DISTANCE: " + maxTripDistance + " miles\n";
        description += "MINIMUM_SPEED_FOR_AIRPLANE: " + minAirplaneSpeed + "mph\n";
        description += "AIRPLANE_MODE_DURATION: " + airplaneModeDuration / 1000 + "seconds\n";
        description += "LOG_COLLECT: " + logCollect + "\n";
        description += "RAW_DATA_COLLECT: " + rawDataCollect + "\n";
        description += "LOG_UPLOAD: " + logUpload + "\n";
        description += "SPEED_TO_DETECT_BRAKING: " + brakingValue + "\n";
        description += "GPS_TRAIL: " + gpsDataFreq + "\n";
        description += "DEBUG: " + debug;

        return description;
    }

    /**
     * Returns 0 when no date has been stored, which applyConfiguration treats as unset.
     */
    public static long getConfigUpdateDate(Context context) {
        return PrefsStore.getPref(context, "AppConfigurationUpdateDate", 0L);
    }

    /**
     * Returns "D" when saveConfiguration has never stored a type.
     */
    public static String getOverrideType(Context context) {
        return PrefsStore.getPref(context, "AppConfigurationOverrideType", "D");
    }

    /**
     * Returns null when nothing is stored or the decrypted text is not valid JSON, so callers must
     * handle a missing configuration. Both the encrypted and the decrypted text are logged as
     * breadcrumbs.
     */
    private static Configuration loadConfiguration(Context context) {
        final String encConfig = PrefsStore.getPref(context, "AppConfiguration", "");
        MintEventLogger.logBreadcrumb("encConfig: " + encConfig);
        if (!TextUtils.isEmpty(encConfig)) {
            String strConfig = DbValues.decrypt(encConfig);
            MintEventLogger.logBreadcrumb("strConfig: " + strConfig);
            try {
                return JsonUtils.fromJson(Configuration.class, strConfig);
            } catch (JsonSyntaxException jse) {
                if (BuildConstants.isLogEnabled) {
                    FileLogger.logErrorMessage("ConfigHelper", "Caught JsonSyntax Exception, config is set to null.");
                }
                MintEventLogger.logException(jse);

            }
        }
        return null;
    }
}
