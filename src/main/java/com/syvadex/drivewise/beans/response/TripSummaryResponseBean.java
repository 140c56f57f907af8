/*
 * Models a trip summary response. isSuccess turns the textual success flag into a boolean, true
 * only for "true" in any case, while trips and errors are returned as set, with no link to that
 * flag.
 */
package com.syvadex.drivewise.beans.response;

import java.util.ArrayList;

public class TripSummaryResponseBean {
    private String success;
    private ArrayList<TripSummaryDetailsBean> trips;
    private com.syvadex.model.webservices.drivewise.Error errors;

    public boolean isSuccess() {
        return "true".equalsIgnoreCase(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public ArrayList<TripSummaryDetailsBean> getTrips() {
        return trips;
    }

    public void setTrips(ArrayList<TripSummaryDetailsBean> trips) {
        this.trips = trips;
    }

    public com.syvadex.model.webservices.drivewise.Error getErrors() {
        return errors;
    }

    public void setErrors(com.syvadex.model.webservices.drivewise.Error errors) {
        this.errors = errors;
    }


}
