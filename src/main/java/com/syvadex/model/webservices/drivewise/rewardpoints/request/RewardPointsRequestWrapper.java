/*
 * Immutable holder for a member id supplied at construction; its field carries no JSON annotation.
 */
package com.syvadex.model.webservices.drivewise.rewardpoints.request;

public class RewardPointsRequestWrapper {

    private String memberId;

    public RewardPointsRequestWrapper(String memberId){
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

}
