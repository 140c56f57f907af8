/*
 * Carries one trip's summary results, mostly as strings, plus two lists of violations. Fields are
 * read and written only through plain getters and setters, with no derived values.
 */
package com.syvadex.drivewise.beans.response;

import com.syvadex.drivewise.beans.ViolatedPathBean;

import java.util.ArrayList;

public class TripSummaryDetailsBean {
    /**
     * Both violation lists are stored and returned by reference, so edits by a caller show
     * through; speedViolations holds strings while geoFenceViolations holds ViolatedPathBean
     * entries.
     */
    private ArrayList<String> speedViolations;
    private ArrayList<ViolatedPathBean> geoFenceViolations;
    private String tripTimeViolation;
    /**
     * Unlike the other string fields, tripTip and tripTrophy start as empty strings, so a bean
     * never given them reads "" rather than null; their setters still accept null.
     */
    private String tripTip = "";
    /**
     * Points and miles are kept as text; callers parse them and must handle null, since neither
     * has a default.
     */
    private String tripPoints;
    private String tripTrophy = "";
    private String tripId;
    /**
     * This single string is kept apart from the geoFenceViolations list, and nothing here keeps
     * the two consistent; tripSpeedViolation and speedViolations are likewise independent.
     */
    private String tripGeoFenceViolation;
    private String totalTripMiles;
    private String tripSpeedViolation;

    public ArrayList<ViolatedPathBean> getGeoFenceViolations() {
        return geoFenceViolations;
    }

    public void setGeoFenceViolations(ArrayList<ViolatedPathBean> geoFenceViolations) {
        this.geoFenceViolations = geoFenceViolations;
    }

    public ArrayList<String> getSpeedViolations() {
        return speedViolations;
    }

    public void setSpeedViolations(ArrayList<String> speedViolations) {
        this.speedViolations = speedViolations;
    }

    public String getTripGeoFenceViolation() {
        return tripGeoFenceViolation;
    }

    public void setTripGeoFenceViolation(String tripGeoFenceViolation) {
        this.tripGeoFenceViolation = tripGeoFenceViolation;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTripPoints() {
        return tripPoints;
    }

    public void setTripPoints(String tripPoints) {
        this.tripPoints = tripPoints;
    }

    public String getTripSpeedViolation() {
        return tripSpeedViolation;
    }

    public void setTripSpeedViolation(String tripSpeedViolation) {
        this.tripSpeedViolation = tripSpeedViolation;
    }

    public String getTripTimeViolation() {
        return tripTimeViolation;
    }

    public void setTripTimeViolation(String tripTimeViolation) {
        this.tripTimeViolation = tripTimeViolation;
    }

    public String getTripTip() {
        return tripTip;
    }

    public void setTripTip(String tripTip) {
        this.tripTip = tripTip;
    }

    public String getTripTrophy() {
        return tripTrophy;
    }

    public void setTripTrophy(String tripTrophy) {
        this.tripTrophy = tripTrophy;
    }

    public String getTotalTripMiles() {
        return totalTripMiles;
    }

    public void setTotalTripMiles(String totalTripMiles) {
        this.totalTripMiles = totalTripMiles;
    }
}
