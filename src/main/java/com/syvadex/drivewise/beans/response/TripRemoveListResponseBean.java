/*
 * Holds the array of per-trip results, each pairing trip info with a status; the array is stored
 * and returned by reference.
 */
package com.syvadex.drivewise.beans.response;

public class TripRemoveListResponseBean {

    private TripResponseBean[] responseRemoveTrip;

    public TripResponseBean[] getRemovedTripList() {
        return responseRemoveTrip;
    }

    public void setRemovedTripList(TripResponseBean[] responseRemoveTrip) {
        this.responseRemoveTrip = responseRemoveTrip;
    }

}
