/*
 * Immutable holder for one member device id that is passed in at construction; its field carries
 * no JSON annotation.
 */
package com.syvadex.model.webservices.drivewise.retrieverewards.request;

public class RetrieveRewardsUrlRequestWrapper {

    private String memberDeviceId;

    public RetrieveRewardsUrlRequestWrapper(String memberDeviceId){
        this.memberDeviceId = memberDeviceId;
    }

    public String getMemberDeviceId() {
        return memberDeviceId;
    }

}
