/*
 * Top-level reward points response. JSON "MsgStatus" maps to a RewardPointsMessageStatusResponse,
 * whose isSuccess reports the outcome, and "RewardBalanceInfo" maps to the balance details. The
 * two are independent fields, and nothing here ties the presence of a balance to the status.
 */
package com.syvadex.model.webservices.drivewise.rewardpoints.response;

import java.io.Serializable;

import unnamed.JsonField;

public class RewardPointsResponseWrapper implements Serializable{

    @JsonField(value = "MsgStatus")
    private RewardPointsMessageStatusResponse rewardPointsMessageStatusResponse;

    public RewardPointsMessageStatusResponse getRewardPointsMessageStatusResponse() {
        return rewardPointsMessageStatusResponse;
    }

    public void setRewardPointsMessageStatusResponse(RewardPointsMessageStatusResponse rewardPointsMessageStatusResponse) {
        this.rewardPointsMessageStatusResponse = rewardPointsMessageStatusResponse;
    }


    /**
     * Null unless the JSON supplies RewardBalanceInfo or a caller sets it; the status field above
     * is just as optional.
     */
    @JsonField(value = "RewardBalanceInfo")
    private RewardPointsBalanceInfoResponse rewardPointsBalanceInfoResponse;


    public RewardPointsBalanceInfoResponse getRewardPointsBalanceInfoResponse() {
        return rewardPointsBalanceInfoResponse;
    }

    public void setRewardPointsBalanceInfoResponse(RewardPointsBalanceInfoResponse rewardPointsBalanceInfoResponse) {
        this.rewardPointsBalanceInfoResponse = rewardPointsBalanceInfoResponse;
    }
}
