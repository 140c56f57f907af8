/*
 * Holds the statistics for one interval of a trip: speeds, acceleration and deceleration peaks and
 * counts, course variance, distance, and start and end times. It also carries the interval id and
 * the list of TsiEvent entries in that interval. Fields with JsonField keys form the exchanged
 * data, while tripId is transient and set separately to tie the record to its trip in memory.
 * Accessors store and return references, so the event list passed to setTsiEvent is shared with
 * the caller.
 */
package com.syvadex.cctmodeldatamanager.beans;

import com.syvadex.cctmodeldatamanager.db.core.BeanBase;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonField;

/**
 * Bean class for TripSequence
 */

public class TripSequence extends BeanBase {

    /**
     * Measures are primitive floats that default to 0.0, while counts and ids are Integer and
     * default to null, so an absent count reads as null and needs a check before unboxing.
     */
    @JsonField(name = "maxSpeed")
    private float maxSpeed;

    @JsonField(name = "relativespeedchgcnt")
    private Integer relativespeedchgcnt;

    @JsonField(name = "starttime")
    private String starttime;

    @JsonField(name = "endtime")
    private String endtime;

    /**
     * Key tripevent maps to this list. It starts empty, so getTsiEvent returns a list unless
     * setTsiEvent was given null.
     */
    @JsonField(name = "tripevent")
    private List<TsiEvent> tsiEvent = new ArrayList<TsiEvent>();

    @JsonField(name = "maxAccel")
    private float maxAccel;

    @JsonField(name = "tripseqintervalid")
    private Integer tripseqintervalid;

    @JsonField(name = "decelEventcnt")
    private Integer decelEventcnt;

    @JsonField(name = "coursevariance")
    private float coursevariance;

    @JsonField(name = "avgSpeed")
    private float avgSpeed;

    @JsonField(name = "distance")
    private float distance;

    @JsonField(name = "accelEventcnt")
    private Integer accelEventcnt;

    @JsonField(name = "maxDecel")
    private float maxDecel;

    /**
     * transient keeps tripId out of Java serialization, and it has no JsonField key, so after Java
     * deserialization it reads null until setTripId is called again.
     */
    private transient String tripId;


    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Integer getRelativespeedchgcnt() {
        return relativespeedchgcnt;
    }

    public void setRelativespeedchgcnt(Integer relativespeedchgcnt) {
        this.relativespeedchgcnt = relativespeedchgcnt;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public List<TsiEvent> getTsiEvent() {
        return tsiEvent;
    }

    public void setTsiEvent(List<TsiEvent> tsiEvent) {
        this.tsiEvent = tsiEvent;
    }

    public float getMaxAccel() {
        return maxAccel;
    }

    public void setMaxAccel(float maxAccel) {
        this.maxAccel = maxAccel;
    }

    public Integer getTripseqintervalid() {
        return tripseqintervalid;
    }

    public void setTripseqintervalid(Integer tripseqintervalid) {
        this.tripseqintervalid = tripseqintervalid;
    }

    public Integer getDecelEventcnt() {
        return decelEventcnt;
    }

    public void setDecelEventcnt(Integer decelEventcnt) {
        this.decelEventcnt = decelEventcnt;
    }

    public float getCoursevariance() {
        return coursevariance;
    }

    public void setCoursevariance(float coursevariance) {
        this.coursevariance = coursevariance;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public Integer getAccelEventcnt() {
        return accelEventcnt;
    }

    public void setAccelEventcnt(Integer accelEventcnt) {
        this.accelEventcnt = accelEventcnt;
    }

    public float getMaxDecel() {
        return maxDecel;
    }

    public void setMaxDecel(float maxDecel) {
        this.maxDecel = maxDecel;
    }

    /**
     * Prints every keyed field, including the event list through each entry's own toString, but
     * not tripId.
     */
    @Override
    public String toString() {
        return "TripSequence{" +
                "maxSpeed=" + maxSpeed +
                ", relativespeedchgcnt=" + relativespeedchgcnt +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", tsiEvent=" + tsiEvent +
                ", maxAccel=" + maxAccel +
                ", tripseqintervalid=" + tripseqintervalid +
                ", decelEventcnt=" + decelEventcnt +
                ", coursevariance=" + coursevariance +
                ", avgSpeed=" + avgSpeed +
                ", distance=" + distance +
                ", accelEventcnt=" + accelEventcnt +
                ", maxDecel=" + maxDecel +
                '}';
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
