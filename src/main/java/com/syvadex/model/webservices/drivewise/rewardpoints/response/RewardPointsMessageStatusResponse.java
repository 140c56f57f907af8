/*
 * Message status block of a reward points response. It holds a description plus status and error
 * code objects. isSuccess derives the outcome from the status code alone and does not read the
 * error code.
 */
package com.syvadex.model.webservices.drivewise.rewardpoints.response;

import java.io.Serializable;

import unnamed.JsonField;

public class RewardPointsMessageStatusResponse implements Serializable {

    @JsonField(value = "MsgStatusDesc")
    private String statusDesc;

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    @JsonField(value = "MsgStatusCd")
    private RewardsPointsMessageResponse statusCode;

    public RewardsPointsMessageResponse getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(RewardsPointsMessageResponse statusCode) {
        this.statusCode = statusCode;
    }


    @JsonField(value = "MsgErrorCd")
    private RewardsPointsMessageResponse errorCode;

    public RewardsPointsMessageResponse getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(RewardsPointsMessageResponse errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns true only when the status code object exists and its value equals "200". For
     * example, a value of "500" or a null status code gives false. The value must be non-null
     * whenever the code object is present, because equals is called on it.
     */
    public boolean isSuccess(){
        RewardsPointsMessageResponse rewardsPointsMessageResponse = getStatusCode();
        return rewardsPointsMessageResponse != null &&  rewardsPointsMessageResponse.getValue().equals("200");
    }

}
