/*
 * Carries one agreement's terms as plain strings and string arrays, with no parsing, defaults or
 * checks: every field stays null until its setter runs, and each getter returns exactly what was
 * last set.
 */
package com.syvadex.drivewise.beans.response;

public class AgreementContractBean {
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String agreementCreated_TS;
    /**
     * The setter stores the caller's array itself and the getter hands back that same array, so
     * changing its elements later changes what this bean reports; pledges works the same way.
     */
    private String[] drivingLocations;
    private String weekdayET;
    private String weekendST;
    private String weekdayST;
    private String weekendET;
    private String[] pledges;
    private String dailyST;
    private String dailyET;
    /**
     * Held as a string rather than a number, so callers must parse it themselves and handle null
     * or non-numeric text; speedLimit below follows the same rule.
     */
    private String passengerAllowedCount;
    private String speedLimit;

    public String getAgreementCreated_TS() {
        return agreementCreated_TS;
    }

    public void setAgreementCreated_TS(String agreementCreated_TS) {
        this.agreementCreated_TS = agreementCreated_TS;
    }

    public String getPassengerAllowedCount() {
        return passengerAllowedCount;
    }

    public void setPassengerAllowedCount(String passengerAllowedCount) {
        this.passengerAllowedCount = passengerAllowedCount;
    }

    public String getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(String speedLimit) {
        this.speedLimit = speedLimit;
    }

    public String getWeekendET() {
        return weekendET;
    }

    public void setWeekendET(String weekendET) {
        this.weekendET = weekendET;
    }

    public String[] getDrivingLocations() {
        return drivingLocations;
    }

    public void setDrivingLocations(String[] drivingLocations) {
        this.drivingLocations = drivingLocations;
    }

    public String getWeekdayET() {
        return weekdayET;
    }

    public void setWeekdayET(String weekdayET) {
        this.weekdayET = weekdayET;
    }

    public String getWeekendST() {
        return weekendST;
    }

    public void setWeekendST(String weekendST) {
        this.weekendST = weekendST;
    }

    public String getDailyET() {
        return dailyET;
    }

    public void setDailyET(String dailyET) {
        this.dailyET = dailyET;
    }

    public String getWeekdayST() {
        return weekdayST;
    }

    public void setWeekdayST(String weekdayST) {
        this.weekdayST = weekdayST;
    }

    public String[] getPledges() {
        return pledges;
    }

    public void setPledges(String[] pledges) {
        this.pledges = pledges;
    }

    public String getDailyST() {
        return dailyST;
    }

    public void setDailyST(String dailyST) {
        this.dailyST = dailyST;
    }
}
