/*
 * Builds the check-status request body from a member device id and an upgrade flag given to the
 * constructor. localDateTime is stamped by its field initializer when the object is created. There
 * are no setters, so all three values are fixed once built.
 */
package com.syvadex.model.webservices.drivewise.checkstatus.request;

import com.syvadex.model.webservices.drivewise.Utilities;

public class CheckStatusRequestWrapper {
    public CheckStatusRequestWrapper(String memberDeviceId, boolean checkForUpgrade) {
        this.checkForUpgrade = checkForUpgrade;
        this.memberDeviceId = memberDeviceId;
    }

    private String localDateTime = Utilities.getCurrentTimeStamp();
    private String memberDeviceId;
    private boolean checkForUpgrade;

    public boolean isCheckForUpgrade() {
        return checkForUpgrade;
    }

    public String getLocalDateTime() {
        return localDateTime;
    }

    public String getMemberDeviceId() {
        return memberDeviceId;
    }
}
