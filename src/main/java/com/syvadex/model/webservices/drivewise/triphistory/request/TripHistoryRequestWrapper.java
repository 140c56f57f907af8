/*
 * Holds the member device id for a trip history request; it is set once in the constructor and has
 * no setter.
 */
package com.syvadex.model.webservices.drivewise.triphistory.request;

/**
 * Wrapper class for the Trip history request.
 */
public class TripHistoryRequestWrapper {
    private String memberDeviceId;

    public TripHistoryRequestWrapper(String memberDeviceIdVal) {
        memberDeviceId = memberDeviceIdVal;
    }

    public String getMemberDeviceId() {
        return memberDeviceId;
    }
}
