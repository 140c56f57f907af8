/*
 * Describes one trip's feature summary: trip, sensor and member device ids, build and app
 * versions, and uncompressed and compressed sizes in kilobytes. It also holds the BlackBoxDetails
 * payload for the trip. Each field has a JsonField key. Nothing here derives the sizes, so
 * whatever fills this bean must compute them itself.
 */
package com.syvadex.cctmodeldatamanager.beans;

import com.syvadex.cctmodeldatamanager.db.core.BeanBase;

import unnamed.JsonField;

/**
 * Bean class to have the features of CCT
 */

public class BlackBoxFeatureSummary extends BeanBase {

    /**
     * The field tripID maps to key tripId and is reached through getTripID and setTripID.
     */
    @JsonField(name = "tripId")
    private String tripID;

    @JsonField(name = "sensorid")
    private String sensorId;

    @JsonField(name = "memberdeviceID")
    private String memberdeviceID;

    @JsonField(name = "buildversion")
    private String buildVersion;

    @JsonField(name = "appversion")
    private String appVersion;

    /**
     * Primitive floats default to 0.0, so an unset size reads as 0 rather than null; dividing by
     * an unset actualsizeinkb gives Infinity or NaN instead of throwing.
     */
    @JsonField(name = "actualsizeinkb")
    private float actualsizeinkb;

    @JsonField(name = "compressedsizeinkb")
    private float compressedsizeinkb;

    /**
     * The accessors are named getBlackBoxDetails and setBlackBoxDetails, although the field and
     * key are blackboxdetail.
     */
    @JsonField(name = "blackboxdetail")
    private BlackBoxDetails blackboxdetail;

    public BlackBoxDetails getBlackBoxDetails() {
        return blackboxdetail;
    }

    public void setBlackBoxDetails(BlackBoxDetails blackBoxDetails) {
        this.blackboxdetail = blackBoxDetails;
    }

    public float getActualsizeinkb() {
        return actualsizeinkb;
    }

    public void setActualsizeinkb(float actualsizeinkb) {
        this.actualsizeinkb = actualsizeinkb;
    }

    public float getCompressedsizeinkb() {
        return compressedsizeinkb;
    }

    public void setCompressedsizeinkb(float compressedsizeinkb) {
        this.compressedsizeinkb = compressedsizeinkb;
    }

    public String getTripID() {
        return tripID;
    }

    public void setTripID(String tripID) {
        this.tripID = tripID;
    }

    public String getMemberdeviceID() {
        return memberdeviceID;
    }

    public void setMemberdeviceID(String memberdeviceID) {
        this.memberdeviceID = memberdeviceID;
    }


    public String getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }


}
