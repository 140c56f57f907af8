/*
 * One element of the "CashPolicyInfo" list: a cash amount tied to a policy number, with both bound
 * from capitalised JSON keys.
 */
package com.syvadex.model.webservices.drivewise.rewardpoints.response;

import java.io.Serializable;

import unnamed.JsonField;

public class RewardPointsCashPolicyInfoResponse implements Serializable {

    /**
     * Same RewardCashAmountResponse type as the balance-level CashAmt, so both are bound the same
     * way.
     */
    @JsonField(value = "CashAmt")
    private RewardCashAmountResponse rewardCashAmountResponse;

    public RewardCashAmountResponse getRewardCashAmountResponse() {
        return rewardCashAmountResponse;
    }

    public void setRewardCashAmountResponse(RewardCashAmountResponse rewardCashAmountResponse) {
        this.rewardCashAmountResponse = rewardCashAmountResponse;
    }

    @JsonField(value = "PolicyNumber")
    private String policyNumber;

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }
}
