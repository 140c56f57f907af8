/*
 * Pairs one trip's details, typed as a request-side TripRemoveDetailRequestBean, with the
 * TripResponseStatusBean that reports its outcome. Both start null, and this bean is the element
 * type for TripRemoveListResponseBean and TripUploadResponseWrapper.
 */
package com.syvadex.drivewise.beans.response;

import com.syvadex.drivewise.beans.request.TripRemoveDetailRequestBean;

public class TripResponseBean {

    private TripRemoveDetailRequestBean tripInfo;
    private TripResponseStatusBean responseStatus;

    public TripRemoveDetailRequestBean getTripInfo() {
        return tripInfo;
    }

    public void setTripInfo(TripRemoveDetailRequestBean tripInfo) {
        this.tripInfo = tripInfo;
    }

    public TripResponseStatusBean getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(TripResponseStatusBean responseStatus) {
        this.responseStatus = responseStatus;
    }

}
