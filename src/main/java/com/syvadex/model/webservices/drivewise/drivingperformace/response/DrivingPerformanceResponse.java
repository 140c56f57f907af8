package com.syvadex.model.webservices.drivewise.drivingperformace.response;

import com.syvadex.model.webservices.drivewise.BrakingEvent;
import com.syvadex.model.webservices.drivewise.SpeedEvent;
import com.syvadex.model.webservices.drivewise.TimeOfDayEventBean;

import unnamed.JsonField;

/**
 * model class containing driving performance response
 */
public class DrivingPerformanceResponse {

    /**
     * Braking events
     */
    @JsonField(name = "braking")
    private BrakingEvent braking;

    /**
     * last reward amount
     */
    @JsonField(name = "lastRewardAmt")
    private String lastRewardAmt;

    /**
     * Time of day event details
     */
    @JsonField(name = "drivingTime")
    private TimeOfDayEventBean drivingTime;

    /**
     * projected rewards
     */
    @JsonField(name = "projectedRewards")
    private String projectedRewards;

    /**
     * Speeding Events
     */
    @JsonField(name = "speeding")
    private SpeedEvent speeding;

    /**
     * Driving score of the user
     */
    @JsonField(name = "overallScore")
    private String overallScore;


    /**
     * lastRewardIssueDt
     */
    @JsonField(name = "lastRewardIssueDt")
    private String lastRewardIssueDt;

    /**
     * projectedRewardIssueDt
     */
    @JsonField(name = "projectedRewardIssueDt")
    private String projectedRewardIssueDt;

    /**
     * drivewise discount
     */
    @JsonField(name = "drivewiseDiscount")
    private String drivewiseDiscount;

    /**
     * Returns the projected reward value
     *
     * @return the projected reward value
     */
    public String getProjectedRewards() {
        // Projected rewards, last reward amount and discount are all strings; no numeric parsing
        // happens in this class.
        return projectedRewards;
    }

    /**
     * Sets the projected reward value
     *
     * @param projectedRewards the reward value
     */
    public void setProjectedRewards(String projectedRewards) {
        this.projectedRewards = projectedRewards;
    }

    /**
     * Returns the driving score
     *
     * @return the driving score
     */
    public String getOverallScore() {
        // The score is kept as a string; callers that need a number must parse it themselves and
        // handle a null or non-numeric value.
        return overallScore;
    }

    /**
     * Sets the driving score
     *
     * @param overallScore the driving score
     */
    public void setOverallScore(String overallScore) {
        this.overallScore = overallScore;
    }


    /**
     * @return the lastRewardAmt
     */
    public String getLastRewardAmt() {
        return lastRewardAmt;
    }

    /**
     * @param lastRewardAmt the lastRewardAmt to set
     */
    public void setLastRewardAmt(String lastRewardAmt) {
        this.lastRewardAmt = lastRewardAmt;
    }

    /**
     * @return the braking
     */
    public BrakingEvent getBraking() {
        // The braking, speeding and driving-time objects are held as set; none is created by
        // default, so each may be null.
        return braking;
    }

    /**
     * @param braking the braking to set
     */
    public void setBraking(BrakingEvent braking) {
        this.braking = braking;
    }

    /**
     * @return the drivingTime
     */
    public TimeOfDayEventBean getDrivingTime() {
        return drivingTime;
    }

    /**
     * @param drivingTime the drivingTime to set
     */
    public void setDrivingTime(TimeOfDayEventBean drivingTime) {
        this.drivingTime = drivingTime;
    }

    /**
     * @return the speeding
     */
    public SpeedEvent getSpeeding() {
        return speeding;
    }

    /**
     * @param speeding the speeding to set
     */
    public void setSpeeding(SpeedEvent speeding) {
        this.speeding = speeding;
    }

    /**
     * Returns the last reward issue date
     *
     * @return the last reward issue date
     */
    public String getLastRewardIssueDt() {
        // Issue dates are plain strings; this class fixes no date format and does no parsing.
        return lastRewardIssueDt;
    }

    /**
     * Sets the last reward issue date
     *
     * @param lastRewardIssueDt last reward issue date
     */
    public void setLastRewardIssueDt(String lastRewardIssueDt) {
        this.lastRewardIssueDt = lastRewardIssueDt;
    }

    /**
     * Returns the projected reward issue date
     *
     * @return the projected reward issue date
     */
    public String getProjectedRewardIssueDt() {
        return projectedRewardIssueDt;
    }

    /**
     * Sets the projected reward issue date
     *
     * @param projectedRewardIssueDt projected reward issue date
     */
    public void setProjectedRewardIssueDt(String projectedRewardIssueDt) {
        this.projectedRewardIssueDt = projectedRewardIssueDt;
    }

    /**
     * @return the drivewiseDiscount
     */
    public String getDrivewiseDiscount() {
        // The discount is returned exactly as stored, with no percent or currency handling here.
        return drivewiseDiscount;
    }

    /**
     * @param drivewiseDiscount the drivewiseDiscount to set
     */
    public void setDrivewiseDiscount(String drivewiseDiscount) {
        this.drivewiseDiscount = drivewiseDiscount;
    }
}
