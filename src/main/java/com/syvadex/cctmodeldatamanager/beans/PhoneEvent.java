/*
 * Plain bean for one phone event: a code, a time, a speed and a location marked with JsonField for
 * upload, plus two transient fields kept only in the app, the event type and the trip id. It
 * extends BeanBase for the row id.
 */
package com.syvadex.cctmodeldatamanager.beans;

import com.syvadex.cctmodeldatamanager.db.core.BeanBase;

import unnamed.JsonField;

/**
 * An event seen on the phone during a trip: braking ("B"), turning ("T"), screen lock ("L"), user
 * present ("U") or movement ("M"), with its time, speed and location. Sent among the black box
 * events and stored in the phone_events table.
 */
public class PhoneEvent extends BeanBase {

    /**
     * Kind of phone event; kept in the app only, not sent.
     */
    public enum EventType {
        PHONE_USAGE,
        PHONE_MOVEMENT
    }

    @JsonField(name = "code")
    private String code;

    /**
     * The field is named time, but it is uploaded under the key timestamp.
     */
    @JsonField(name = "timestamp")
    private String time;

    @JsonField(name = "speed")
    private float speed;

    /**
     * A single string, unlike the float latitude and longitude of GpsLocation; its format is
     * whatever the caller sets.
     */
    @JsonField(name = "location")
    private String location;

    /**
     * Null until setEventType is called; code and eventType are set separately, so nothing keeps
     * the two consistent.
     */
    private transient EventType eventType;

    /**
     * Not sent: the trip id only keys the row in the local table.
     */
    private transient String tripId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    @Override
    public String toString() {
        // Leaves out eventType, tripId and the row id.
        return "PhoneEvent{" + "code='" + code + '\'' + ", time='" + time + '\'' + ", speed=" + speed
                + ", location='" + location + '\'' + '}';
    }
}
