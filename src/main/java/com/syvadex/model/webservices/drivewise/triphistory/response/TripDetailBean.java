package com.syvadex.model.webservices.drivewise.triphistory.response;

import java.util.ArrayList;

import unnamed.JsonField;

/**
 * Model class for trip details view.
 */
public class TripDetailBean {
    /**
     * Member variables
     */
    @JsonField(name = "tripId")
    String tripId;
    /**
     * The date and times are kept as text, with no parsing or time-zone handling here. Sorting by
     * them is plain string ordering.
     */
    @JsonField(name = "tripDate")
    String tripDate;
    @JsonField(name = "tripStartTime")
    String tripStartTime;
    @JsonField(name = "tripEndTime")
    String tripEndTime;
    /**
     * The numeric fields are primitive doubles, so any value never set reads as 0.0. A missing
     * distance cannot be told apart from a zero one.
     */
    @JsonField(name = "tripDistance")
    double tripDistance;
    @JsonField(name = "tripDuration")
    double tripDuration;
    /**
     * The grade is text, not a number. It is compared and shown as given.
     */
    @JsonField(name = "tripTotalGrade")
    String tripTotalGrade;
    /**
     * Average and maximum speed are stored independently. Nothing here checks that the average
     * does not exceed the maximum.
     */
    @JsonField(name = "avgSpeedDuringTrip")
    double avgSpeedDuringTrip;
    @JsonField(name = "maxSpeedDuringTrip")
    double maxSpeedDuringTrip;
    /**
     * Hard and extreme braking are separate totals. Neither value is derived from the other or
     * from the event list.
     */
    @JsonField(name = "tripHardBrakingTotal")
    double tripHardBrakingTotal;
    @JsonField(name = "tripExtremeBrakingTotal")
    double tripExtremeBrakingTotal;
    /**
     * The event and GPS lists stay null until they are set. Check them before iterating.
     */
    @JsonField(name = "eventLst")
    ArrayList<EventDetailBean> eventLst;
    @JsonField(name = "gpsTrailLst")
    ArrayList<GpsTrailBean> gpsTrailLst;

    /**
     * Retrieves the trip id.
     *
     * @return
     */
    public String getTripId() {
        return tripId;
    }

    /**
     * Sets the trip id.
     *
     * @param tripId
     */
    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    /**
     * Retrieves the trip total grade.
     *
     * @return
     */
    public String getTripTotalGrade() {
        return tripTotalGrade;
    }

    /**
     * Sets the trip total grade.
     *
     * @param tripTotalGrade
     */
    public void setTripTotalGrade(String tripTotalGrade) {
        this.tripTotalGrade = tripTotalGrade;
    }

    /**
     * Retrieves the trip date.
     *
     * @return
     */
    public String getTripDate() {
        return tripDate;
    }

    /**
     * Sets the trip date.
     *
     * @param tripDate
     */
    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    /**
     * Retrieves the trip start time.
     *
     * @return
     */
    public String getTripStartTime() {
        return tripStartTime;
    }

    /**
     * Sets the trip start time.
     *
     * @param tripStartTime
     */
    public void setTripStartTime(String tripStartTime) {
        this.tripStartTime = tripStartTime;
    }

    /**
     * Retrieves the Trip end time.
     *
     * @return
     */
    public String getTripEndTime() {
        return tripEndTime;
    }

    /**
     * Sets the trip end time.
     *
     * @param tripEndTime
     */
    public void setTripEndTime(String tripEndTime) {
        this.tripEndTime = tripEndTime;
    }

    /**
     * Retrieves the trip distance.
     *
     * @return
     */
    public double getTripDistance() {
        return tripDistance;
    }

    /**
     * Sets the trip distance.
     *
     * @param tripDistance
     */
    public void setTripDistance(double tripDistance) {
        this.tripDistance = tripDistance;
    }

    /**
     * Retrieves the trip duration.
     *
     * @return
     */
    public double getTripDuration() {
        return tripDuration;
    }

    /**
     * Sets the trip duration.
     *
     * @param tripDuration
     */
    public void setTripDuration(double tripDuration) {
        this.tripDuration = tripDuration;
    }

    /**
     * Retrieves the avg speed.
     *
     * @return
     */
    public double getAvgSpeedDuringTrip() {
        return avgSpeedDuringTrip;
    }

    /**
     * Sets the avg speed details.
     *
     * @param avgSpeedDuringTrip
     */
    public void setAvgSpeedDuringTrip(double avgSpeedDuringTrip) {
        this.avgSpeedDuringTrip = avgSpeedDuringTrip;
    }

    /**
     * Retrieves the max speed details.
     *
     * @return
     */
    public double getMaxSpeedDuringTrip() {
        return maxSpeedDuringTrip;
    }

    /**
     * Sets the max speed during trip.
     *
     * @param maxSpeedDuringTrip
     */
    public void setMaxSpeedDuringTrip(double maxSpeedDuringTrip) {
        this.maxSpeedDuringTrip = maxSpeedDuringTrip;
    }

    /**
     * Retrieves the trip hard braking total.
     *
     * @return
     */
    public double getTripHardBrakingTotal() {
        return tripHardBrakingTotal;
    }

    /**
     * Sets the trip hard braking total.
     *
     * @param tripHardBrakingTotal
     */
    public void setTripHardBrakingTotal(double tripHardBrakingTotal) {
        this.tripHardBrakingTotal = tripHardBrakingTotal;
    }

    /**
     * Retrieves the trip Extreme braking total
     *
     * @return
     */
    public double getTripExtremeBrakingTotal() {
        return tripExtremeBrakingTotal;
    }

    /**
     * Sets the trip Extreme braking total
     *
     * @param tripExtremeBrakingTotal
     */
    public void setTripExtremeBrakingTotal(double tripExtremeBrakingTotal) {
        this.tripExtremeBrakingTotal = tripExtremeBrakingTotal;
    }

    /**
     * Retrieves the Event list.
     *
     * @return
     */
    public ArrayList<EventDetailBean> getEventLst() {
        // Returns the stored list, not a copy, so changes made by callers stay in this bean.
        return eventLst;
    }

    /**
     * Sets the event list.
     *
     * @param eventLst
     */
    public void setEventLst(ArrayList<EventDetailBean> eventLst) {
        this.eventLst = eventLst;
    }

    /**
     * Retrieves the GPS trail lst.
     *
     * @return
     */
    public ArrayList<GpsTrailBean> getGpsTrailLst() {
        // Returns the stored list, not a copy. Points keep whatever order the list had when it was
        // set.
        return gpsTrailLst;
    }

    /**
     * Sets the GPS Trail list.
     *
     * @param gpsTrailLst
     */
    public void setGpsTrailLst(ArrayList<GpsTrailBean> gpsTrailLst) {
        this.gpsTrailLst = gpsTrailLst;
    }

    @Override
    public String toString() {
        // Includes every event and GPS point in the output. A long trip with many points produces
        // a very long string.
        return "TripDetailBean{" + "tripId='" + tripId + '\'' + ", tripDate='" + tripDate + '\'' + ", tripStartTime='"
                + tripStartTime + '\'' + ", tripEndTime='" + tripEndTime + '\'' + ", tripDistance=" + tripDistance
                + ", tripDuration=" + tripDuration + ", tripTotalGrade='" + tripTotalGrade + '\''
                + ", avgSpeedDuringTrip=" + avgSpeedDuringTrip + ", maxSpeedDuringTrip=" + maxSpeedDuringTrip
                + ", tripHardBrakingTotal=" + tripHardBrakingTotal + ", tripExtremeBrakingTotal="
                + tripExtremeBrakingTotal + ", eventLst=" + eventLst + ", gpsTrailLst=" + gpsTrailLst + '}';
    }
}
