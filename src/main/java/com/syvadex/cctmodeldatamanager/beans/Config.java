/*
 * Builds a snapshot of the black box settings at construction time. It reads the BlackBoxConfig
 * singleton, formats numeric settings as strings with units, and copies feature flags into
 * booleans. Values do not follow later changes to BlackBoxConfig, so a new Config must be built to
 * pick them up. Only braking and turning have setters; every other field is fixed once the
 * constructor returns.
 */
package com.syvadex.cctmodeldatamanager.beans;

import unnamed.BlackBoxConfig;
import unnamed.CommonUtils;
import unnamed.JsonField;

/**
 * Configuration Bean class
 */

public class Config {

    /**
     * The threshold and timing strings carry their unit in the text (m/s, m/s2, sec, secs or Hz),
     * so a reader must strip it before parsing a number.
     */
    @JsonField(name = "courseVarianceThreshold")
    private String courseVarianceThreshold;

    @JsonField(name = "relativeSpeedThreshold")
    private String relativeSpeedThreshold;

    @JsonField(name = "stopThreshold")
    private String stopThreshold;

    @JsonField(name = "stopResetThreshold")
    private String stopResetThreshold;

    @JsonField(name = "speedSmootheningTime")
    private String speedSmootheningTime;

    @JsonField(name = "decelerationThreshold")
    private String decelerationThreshold;

    @JsonField(name = "accelerationThresold")
    private String accelerationThresold;

    @JsonField(name = "dataSnapshot")
    private String dataSnapshot;

    @JsonField(name = "memsFrequency")
    private String memsFrequency;

    @JsonField(name = "TSI")
    private boolean tsiEnabled;

    @JsonField(name = "gpsCollection")
    private boolean gpsCollection;

    @JsonField(name = "phoneUsage")
    private boolean phoneUsage;

    @JsonField(name = "sensorCollection")
    private boolean sensorCollection;

    @JsonField(name = "phoneMovement")
    private boolean phoneMovement;

    @JsonField(name = "batteryLog")
    private boolean batteryLog;

    @JsonField(name = "braking")
    private boolean braking;

    @JsonField(name = "turning")
    private boolean turning;


    /**
     * The constructor needs BlackBoxConfig.getInstance() ready before it runs. A string field
     * whose guarding check fails keeps null, while all eight booleans are assigned whatever the
     * checks return.
     */
    public Config() {
        if (BlackBoxConfig.getInstance().hasFeature2()) {
            // The value goes through CommonUtils.toMetersPerSecond, is cast to float, passed to
            // CommonUtils.roundDown with 2, and then gets " m/s" appended; stopThreshold and
            // stopResetThreshold follow the same steps with other getters.
            this.courseVarianceThreshold = CommonUtils.roundDown((float) CommonUtils.toMetersPerSecond(BlackBoxConfig.getInstance().getMaxSpeed()), 2) + " m/s";
            // String.valueOf keeps the getter's own text form, with no rounding and no unit
            // suffix.
            this.relativeSpeedThreshold = String.valueOf(BlackBoxConfig.getInstance().getFilterWeight()); //relative speed
            this.stopThreshold = CommonUtils.roundDown((float) CommonUtils.toMetersPerSecond(BlackBoxConfig.getInstance().getTripDistanceScale()), 2) + " m/s";
            this.stopResetThreshold = CommonUtils.roundDown((float) CommonUtils.toMetersPerSecond(BlackBoxConfig.getInstance().getBrakeThreshold()), 2) + " m/s";
            this.speedSmootheningTime = BlackBoxConfig.getInstance().getSampleRate() + " sec";
            // The (int) cast drops any fraction, so a fractional value such as 2.7 is stored as "2
            // m/s2"; the accelerationThresold line below works the same way.
            this.decelerationThreshold = (int) BlackBoxConfig.getInstance().getTurnThreshold() + " m/s2"; //decel threshold
            this.accelerationThresold = (int) BlackBoxConfig.getInstance().getSmoothingFactor() + " m/s2"; //accel threshold
        }
        // This check is separate from the one above, not an else branch, so whether each block
        // runs depends only on what hasFeature2 and lacksFeature2 each return.
        if (BlackBoxConfig.getInstance().lacksFeature2()) {
            this.dataSnapshot = BlackBoxConfig.getInstance().getBatchSize() + " secs";//datasnapshot
            this.memsFrequency = BlackBoxConfig.getInstance().getMaxPacketCount() + " Hz";//mems frequency
        }
        // tsiEnabled reuses the hasFeature2 result that guards the threshold block, and
        // phoneMovement reuses the lacksFeature2 result that guards dataSnapshot and
        // memsFrequency.
        this.tsiEnabled = BlackBoxConfig.getInstance().hasFeature2();
        this.gpsCollection = BlackBoxConfig.getInstance().hasGpsFeature();
        this.phoneUsage = BlackBoxConfig.getInstance().hasFeature4();
        this.sensorCollection = BlackBoxConfig.getInstance().hasFeature8();
        this.phoneMovement = BlackBoxConfig.getInstance().lacksFeature2();
        this.batteryLog = BlackBoxConfig.getInstance().hasFeature16();
        this.braking = BlackBoxConfig.getInstance().lacksFeature8();
        this.turning = BlackBoxConfig.getInstance().lacksFeature32();

    }

    public String getCourseVarianceThreshold() {
        return courseVarianceThreshold;
    }

    public String getRelativeSpeedThreshold() {
        return relativeSpeedThreshold;
    }

    public String getStopThreshold() {
        return stopThreshold;
    }

    public String getStopResetThreshold() {
        return stopResetThreshold;
    }

    public String getSpeedSmootheningTime() {
        return speedSmootheningTime;
    }

    public String getDecelerationThreshold() {
        return decelerationThreshold;
    }

    public String getDataSnapshot() {
        return dataSnapshot;
    }

    public String getMemsFrequency() {
        return memsFrequency;
    }

    public String getAccelerationThresold() {
        return accelerationThresold;
    }

    public boolean isTsiEnabled() {
        return tsiEnabled;
    }

    public boolean isGpsCollection() {
        return gpsCollection;
    }

    public boolean isPhoneUsage() {
        return phoneUsage;
    }

    public boolean isSensorCollection() {
        return sensorCollection;
    }

    public boolean isPhoneMovement() {
        return phoneMovement;
    }

    public boolean isBatteryLog() {
        return batteryLog;
    }

    public boolean isBraking() {
        return braking;
    }

    /**
     * Only braking and turning can change after construction, overriding the values taken from
     * lacksFeature8 and lacksFeature32.
     */
    public void setBraking(boolean braking) {
        this.braking = braking;
    }

    public boolean isTurning() {
        return turning;
    }

    public void setTurning(boolean turning) {
        this.turning = turning;
    }
}
