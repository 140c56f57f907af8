/*
 * Both times are kept as the strings they were set to; nothing here parses or checks them, and
 * either may be null.
 */
package com.syvadex.drivewise.beans;

/**
 * One stretch of a trip that violated a geofence, as a start and an end time.
 */
public class ViolatedPathBean {

    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
