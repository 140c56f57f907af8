/*
 * Plain holder of four strings with getters and setters; it has no JSON annotations and no
 * BeanBase parent, so it carries no row id.
 */
package com.syvadex.cctmodeldatamanager.beans;

/**
 * Who is recording: the app's build number and version, the member's device id and the current
 * trip id. The black box recorders copy these into what they store and send.
 */
public class ClientInfo {

    /**
     * All four fields stay null until set; nothing here checks or fills them.
     */
    private String buildNumber;
    private String appVersion;
    private String tripId;
    private String memberDeviceId;

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getMemberDeviceId() {
        return memberDeviceId;
    }

    public void setMemberDeviceId(String memberDeviceId) {
        this.memberDeviceId = memberDeviceId;
    }
}
