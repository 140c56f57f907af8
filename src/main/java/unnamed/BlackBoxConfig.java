/*
 * Holds the black box tuning values and switches, mostly as static fields, behind a lazily created
 * singleton. The instance getters and setters read and write those statics, so any BlackBoxConfig
 * object changes what every other one sees; only uploading and featureManager belong to each
 * object. Feature checks are passed on to TripManager's enabled and disabled flags.
 * saveConfiguration writes a config as JSON to preferences under blackbox_configuration, and
 * loadUploadState reads back only its uploading value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

public final  class BlackBoxConfig {

    /**
     * Created lazily by getInstance; saveConfiguration may replace it with the object passed in.
     */
    public static BlackBoxConfig instance;
    /**
     * Static defaults shared by all instances; a setter called on any object overwrites the value
     * for the whole process.
     */
    public static float brakeThreshold = 8;
    public static double tripDistanceScale = 2.240000009536743;
    public static float smoothingFactor = 1;
    public static float turnThreshold = -1.0f;
    public static float filterWeight = 0.1f;
    public static float maxSpeed = 10.0f;
    public static float decelerationLimit = -6.0f;
    public static int sampleRate =10;
    public static int batchSize = 10;

      public static int maxPacketCount = 20;
    /**
     * Static, so isEnabled returns this shared flag whatever object it is called on; the branch in
     * saveConfiguration therefore depends on the global flag, not on the config passed in.
     */
    private static boolean enabled = false;

    public int getMaxPacketCount() {
        return maxPacketCount;
    }

    public void setMaxPacketCount(int maxPacketCount) {
        BlackBoxConfig.maxPacketCount = maxPacketCount;
    }

    /**
     * Static and volatile, and read through the static accessors; BlackBoxRecorder checks
     * isSensorEnabled before logging each packet as JSON.
     */
    private volatile static boolean locationEnabled = true;

    private volatile static boolean sensorEnabled = true;


    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        BlackBoxConfig.batchSize = batchSize;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        BlackBoxConfig.maxSpeed = maxSpeed;
    }

    public float getFilterWeight() {
        return filterWeight;
    }

    public void setFilterWeight(float filterWeight) {
        BlackBoxConfig.filterWeight = filterWeight;
    }

    public float getTurnThreshold() {
        return turnThreshold;
    }

    public void setTurnThreshold(float turnThreshold) {
        BlackBoxConfig.turnThreshold = turnThreshold;
    }

    public float getSmoothingFactor() {
        return smoothingFactor;
    }

    public void setSmoothingFactor(float smoothingFactor) {
        BlackBoxConfig.smoothingFactor = smoothingFactor;
    }

    public double getTripDistanceScale() {
        return tripDistanceScale;
    }

    public void setTripDistanceScale(double tripDistanceScale) {
        BlackBoxConfig.tripDistanceScale = tripDistanceScale;
    }

    public float getBrakeThreshold() {
        return brakeThreshold;
    }

    public void setBrakeThreshold(float brakeThreshold) {
        BlackBoxConfig.brakeThreshold = brakeThreshold;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * This method and hasFeature4 both ask for flag 4, so they always return the same result.
     */
    public boolean hasGpsFeature() {
        return featureManager.hasEnabledFlag(4);
    }

    public boolean hasFeature4() {
        return featureManager.hasEnabledFlag(4);
    }

    public boolean hasFeature2() {
        return featureManager.hasEnabledFlag(2);
    }

    public boolean hasFeature8() {
        return featureManager.hasEnabledFlag(8);
    }

    public boolean hasFeature16() {
        return featureManager.hasEnabledFlag(16);
    }

    /**
     * The lacks checks call TripManager's hasDisabledFlag, not hasEnabledFlag, with the same bit
     * values.
     */
    public boolean lacksFeature2() {
        return featureManager.hasDisabledFlag(2);
    }

    public boolean lacksFeature8() {
        return featureManager.hasDisabledFlag(8);
    }

    public boolean lacksFeature32() {
        return featureManager.hasDisabledFlag(32);
    }

    public static void setEnabled(boolean enabled) {
        BlackBoxConfig.enabled = enabled;
    }

    /**
     * Taken from the TripManager singleton when each object is built.
     */
    private TripManager featureManager = TripManager.getInstance();

    /**
     * Unlike the tuning values this flag belongs to each object, so saveConfiguration copies it
     * onto the singleton when it keeps the existing one.
     */
    private volatile boolean uploading = false;

    public float getDecelerationLimit(){
        return decelerationLimit;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    /**
     * Creates the object on the first call and then returns that same one, until saveConfiguration
     * replaces it.
     */
    public static BlackBoxConfig getInstance(){

        if(instance == null)
            instance = new BlackBoxConfig();

        return instance;
    }


    public static boolean isLocationEnabled() {
        return locationEnabled;
    }

    public static void setLocationEnabled(boolean locationEnabled) {
        BlackBoxConfig.locationEnabled = locationEnabled;
    }

    public static boolean isSensorEnabled() {
        return sensorEnabled;
    }

    public static void setSensorEnabled(boolean sensorEnabled) {
        BlackBoxConfig.sensorEnabled = sensorEnabled;
    }

    /**
     * Returns false only for a null config. If the shared enabled flag is already true, the
     * existing singleton is kept, only the config's uploading value is copied onto it, and the
     * singleton is saved; otherwise the passed object becomes the singleton and is saved. The
     * method is synchronized on the class, so two saves never interleave.
     */
    public static synchronized boolean saveConfiguration(BlackBoxConfig config, Context context){

        if(config != null) {

            if (config.isEnabled()) {
               BlackBoxConfig.getInstance();
                BlackBoxConfig.setEnabled(true);
                BlackBoxConfig.getInstance().setUploading(config.isUploading());
                PreferenceUtils.put(context, "blackbox_configuration", JsonUtils.toJson(BlackBoxConfig.getInstance()));
            } else{
                instance = config;
                PreferenceUtils.put(context, "blackbox_configuration", JsonUtils.toJson(instance));
            }

                return true;
        }

        return false;
    }

    /**
     * Returns false when nothing is stored, when parsing yields null, or when parsing throws JsonSyntaxException.
     */
    public static boolean loadUploadState(Context context){

        // The stored value is turned into text with String.valueOf, and the empty default means
        // nothing has been saved yet.
        String configFromDB = String.valueOf(PreferenceUtils.get(context, "blackbox_configuration", ""));
        if(!TextUtils.isEmpty(configFromDB)) {

            boolean state = false;

            try {


                // Only the uploading flag of the parsed object is used; its other fields are
                // ignored here.
                BlackBoxConfig config = JsonUtils.fromJson(BlackBoxConfig.class, configFromDB);
                if (config != null)
                    return config.isUploading();

            }catch (JsonSyntaxException parseError){
                return state;
            }
        }

        return false;
    }

}
