/*
 * Plain bean for one GPS fix: position and motion values plus a time string, each marked with
 * JsonField for upload, a transient trip id for the local row, and the row id from BeanBase.
 * Values are stored as set, with no conversion or range check.
 */
package com.syvadex.cctmodeldatamanager.beans;

import com.syvadex.cctmodeldatamanager.db.core.BeanBase;

import unnamed.JsonField;

/**
 * One raw GPS fix of a trip, stored in the gps_trails table and sent in the black box details.
 */
public class GpsLocation extends BeanBase {

    /**
     * A float holds about seven significant digits, so a latitude such as 12.3456789 is kept only
     * to roughly 12.34568.
     */
    @JsonField(name = "latitude")
    private float latitude;

    @JsonField(name = "longitude")
    private float longitude;

    @JsonField(name = "speed")
    private float speed;

    /**
     * Kept as a string in whatever format the caller sets; nothing here parses it.
     */
    @JsonField(name = "time")
    private String time;

    @JsonField(name = "course")
    private float course;

    @JsonField(name = "altitude")
    private float altitude;

    /**
     * Uploaded under the key haccuracy; an int, unlike the float fields above.
     */
    @JsonField(name = "haccuracy")
    private int hA;

    /**
     * Not sent: the trip id only keys the row in the local table.
     */
    private transient String tripId;

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getCourse() {
        return course;
    }

    public void setCourse(float course) {
        this.course = course;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public int getHA() {
        return hA;
    }

    public void setHA(int hA) {
        this.hA = hA;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    @Override
    public String toString() {
        // Leaves out tripId and the row id.
        return "GpsLocation{" + "latitude=" + latitude + ", longitude=" + longitude + ", speed=" + speed
                + ", time='" + time + '\'' + ", course=" + course + ", altitude=" + altitude + ", hA=" + hA + '}';
    }
}
