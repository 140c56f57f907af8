/*
 * Holds one operator trip details reply: a response status, an enrollment date kept as a string, a
 * list of trips and a bean of attribute key-value pairs. Each field is mapped by JsonField under
 * the name shown, and each has a plain getter and setter.
 */
package com.syvadex.model.webservices.drivewise.triphistory.response;

import com.syvadex.model.webservices.drivewise.ResponseStatus;

import java.util.ArrayList;

import unnamed.JsonField;

public class OperatorTripDetailsResponse {
    /**
     * Member variables
     */
    @JsonField(name = "responseStatus")
    ResponseStatus responseStatus;
    @JsonField(name = "enrollmentDate")
    String enrollmentDate;
    /**
     * The getter hands back this same list, so a caller's changes to it show in this object; the
     * field stays null until it is set.
     */
    @JsonField(name = "tripsLst")
    ArrayList<TripDetailBean> tripsLst;
    @JsonField(name = "attrInfoLst")
    AttrInfoLstResponseBean attrInfoLst;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getEnrollmentDate() {
        return enrollmentDate;
    }

    public void setEnrollmentDate(String enrollmentDate) {
        this.enrollmentDate = enrollmentDate;
    }

    public ArrayList<TripDetailBean> getTripsLst() {
        return tripsLst;
    }

    public void setTripsLst(ArrayList<TripDetailBean> tripsLst) {
        this.tripsLst = tripsLst;
    }

    public AttrInfoLstResponseBean getAttrInfoLst() {
        return attrInfoLst;
    }

    public void setAttrInfoLst(AttrInfoLstResponseBean attrInfoLst) {
        this.attrInfoLst = attrInfoLst;
    }

    @Override
    public String toString() {
        // Nested beans and the trip list print through their own toString, so a long trip history
        // gives a long string.
        return "OperatorTripDetailsResponse{" + "responseStatus=" + responseStatus + ", enrollmentDate='"
                + enrollmentDate + '\'' + ", tripsLst=" + tripsLst + ", attrInfoLst=" + attrInfoLst + '}';
    }


}
