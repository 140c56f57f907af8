/*
 * Balance section of a reward points response, held under "RewardBalanceInfo" in
 * RewardPointsResponseWrapper. It binds capitalised JSON keys to a program status code object, a
 * points count, a total cash amount, two dates kept as raw strings, and a per-policy cash list
 * whose entries are RewardPointsCashPolicyInfoResponse.
 */
package com.syvadex.model.webservices.drivewise.rewardpoints.response;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonField;

public class RewardPointsBalanceInfoResponse implements Serializable {

    /**
     * Uses the same RewardsPointsMessageResponse type as the status and error codes in
     * RewardPointsMessageStatusResponse.
     */
    @JsonField(value = "RewardProgramStatusCd")
    private RewardsPointsMessageResponse rewardProgramStatusCd;

    public RewardsPointsMessageResponse getRewardProgramStatusCd() {
        return rewardProgramStatusCd;
    }

    public void setRewardProgramStatusCd(RewardsPointsMessageResponse rewardProgramStatusCd) {
        this.rewardProgramStatusCd = rewardProgramStatusCd;
    }

    /**
     * A primitive int, so it reads 0 unless it is set, and a missing NumPoints cannot be told
     * apart from a balance of zero.
     */
    @JsonField(value = "NumPoints")
    private int rewardPointsBalance;

    public int getRewardPointsBalance() {
        return rewardPointsBalance;
    }

    public void setRewardPointsBalance(int rewardPointsBalance) {
        this.rewardPointsBalance = rewardPointsBalance;
    }


    @JsonField(value = "CashAmt")
    private RewardCashAmountResponse rewardCashAmountResponse;

    public RewardCashAmountResponse getRewardCashAmountResponse() {
        return rewardCashAmountResponse;
    }

    public void setRewardCashAmountResponse(RewardCashAmountResponse rewardCashAmountResponse) {
        this.rewardCashAmountResponse = rewardCashAmountResponse;
    }

    /**
     * Both dates stay as unparsed strings; any format handling is left to the code that reads
     * them.
     */
    @JsonField(value = "RegistrationDt")
    private String registrationDate;

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    @JsonField(value = "RedemptionDt")
    private String redemptionDate;

    public String getRedemptionDate() {
        return redemptionDate;
    }

    public void setRedemptionDate(String redemptionDate) {
        this.redemptionDate = redemptionDate;
    }

    /**
     * Each entry pairs a policy number with its own CashAmt, which has the same type as the
     * balance-level cash amount above.
     */
    @JsonField(value = "CashPolicyInfo")
    private List<RewardPointsCashPolicyInfoResponse> cashPolicyInfoResponseList;

    public List<RewardPointsCashPolicyInfoResponse> getCashPolicyInfoResponseList() {
        return cashPolicyInfoResponseList;
    }

    public void setCashPolicyInfoResponseList(List<RewardPointsCashPolicyInfoResponse> cashPolicyInfoResponseList) {
        this.cashPolicyInfoResponseList = cashPolicyInfoResponseList;
    }
}
