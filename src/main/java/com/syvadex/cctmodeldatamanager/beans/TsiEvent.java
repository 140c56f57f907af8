/*
 * Records one trip event: an id, the time since the last stop, horizontal and vertical accuracy, a
 * location and timestamp as strings, and a speed. tripId and sequenceId are transient fields with
 * no JsonField key. Callers set them to tag the event with a trip and sequence in memory.
 */
package com.syvadex.cctmodeldatamanager.beans;

import com.syvadex.cctmodeldatamanager.db.core.BeanBase;

import unnamed.JsonField;

/**
 * Bean class for TsiEvent
 */

public class TsiEvent extends BeanBase {

    @JsonField(name = "eventid")
    private Integer eventid;

    @JsonField(name = "timesincelaststop")
    private Integer timesincelaststop;

    /**
     * Ids, elapsed time and accuracies are Integer and may be null, while speed is a primitive
     * float that reads 0.0 when never set.
     */
    @JsonField(name = "haccuracy")
    private Integer haccuracy;

    /**
     * location and timestamp stay raw strings; nothing here parses them or checks their format.
     */
    @JsonField(name = "location")
    private String location;

    @JsonField(name = "timestamp")
    private String timestamp;

    @JsonField(name = "speed")
    private float speed;

    @JsonField(name = "vaccuracy")
    private Integer vaccuracy;

    /**
     * transient keeps these out of Java serialization, so after Java deserialization both read
     * null and must be set again.
     */
    private transient String tripId;
    private transient Integer sequenceId;

    public Integer getEventid() {
        return eventid;
    }

    public void setEventid(Integer eventid) {
        this.eventid = eventid;
    }

    public Integer getTimesincelaststop() {
        return timesincelaststop;
    }

    public void setTimesincelaststop(Integer timesincelaststop) {
        this.timesincelaststop = timesincelaststop;
    }

    public Integer getHaccuracy() {
        return haccuracy;
    }

    public void setHaccuracy(Integer haccuracy) {
        this.haccuracy = haccuracy;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public Integer getVaccuracy() {
        return vaccuracy;
    }

    public void setVaccuracy(Integer vaccuracy) {
        this.vaccuracy = vaccuracy;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public Integer getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(Integer sequenceId) {
        this.sequenceId = sequenceId;
    }
}
