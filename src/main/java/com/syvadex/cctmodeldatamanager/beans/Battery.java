/*
 * Plain bean for one battery reading: three string fields marked with JsonField for upload, plus a
 * transient trip id and the row id from BeanBase. Values are stored exactly as set, with no
 * checks.
 */
package com.syvadex.cctmodeldatamanager.beans;

import com.syvadex.cctmodeldatamanager.db.core.BeanBase;

import unnamed.JsonField;

/**
 * One battery reading of a trip: percent, charging status ("Y", "N", "F" or "Unknown") and the
 * time it was taken. Stored in the battery table and sent in the black box details.
 */
public class Battery extends BeanBase {

    /**
     * Kept as a string, so the percent is carried as given and never parsed or range-checked here.
     */
    @JsonField(name = "battery")
    private String battery;

    @JsonField(name = "charging")
    private String charging;

    @JsonField(name = "time")
    private String time;

    /**
     * Not sent: the trip id only keys the row in the local table.
     */
    private transient String tripId;

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getCharging() {
        return charging;
    }

    public void setCharging(String charging) {
        this.charging = charging;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    @Override
    public String toString() {
        // Lists only the three uploaded fields, leaving out tripId and the row id.
        return "Battery{" + "battery='" + battery + '\'' + ", charging='" + charging + '\'' + ", time='" + time + '\'' + '}';
    }
}
