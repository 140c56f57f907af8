/*
 * Holds one upload result; it is written through setTripRemoveResponseBean and read through
 * getTripUploadResponse, both using the same field.
 */
package com.syvadex.drivewise.beans.response;

public class TripUploadResponseWrapper {

    private TripResponseBean responseTripSummaryUpload;

    public TripResponseBean getTripUploadResponse() {
        return responseTripSummaryUpload;
    }

    public void setTripRemoveResponseBean(TripResponseBean response) {
        this.responseTripSummaryUpload = response;
    }

}
