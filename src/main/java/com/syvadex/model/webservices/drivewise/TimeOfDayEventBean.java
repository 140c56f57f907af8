/*
 * Summarises miles driven in four risk bands with a grade, optional scaled totals and per-band
 * percentages. Each scaled getter falls back to its band's miles when the stored scaled value is
 * 0. Each percentage getter works out its share of the total miles at call time, so percentages
 * follow any later change to the mile fields.
 */
package com.syvadex.model.webservices.drivewise;

import unnamed.JsonField;

public class TimeOfDayEventBean {
    @JsonField(name = "grade")
    String grade;
    @JsonField(name = "lowestRiskMiles")
    double lowestRiskMiles;
    @JsonField(name = "lowRiskMiles")
    double lowRiskMiles;
    @JsonField(name = "moderateRiskMiles")
    double moderateRiskMiles;
    @JsonField(name = "highRiskMiles")
    double highRiskMiles;
    /**
     * Scaled totals default to 0, which the getters read as absent and replace with the band's raw
     * miles.
     */
    @JsonField(name = "lowestRiskTotalScalledValue")
    private double lowestRiskTotalScalledValue;
    @JsonField(name = "lowRiskTotalScalledValue")
    private double lowRiskTotalScalledValue;
    @JsonField(name = "moderateRiskTotalScalledValue")
    private double moderateRiskTotalScalledValue;
    @JsonField(name = "highRiskTotalScalledValue")
    private double highRiskTotalScalledValue;

    /**
     * The percentage getters compute from the mile fields and never return these stored values.
     */
    @JsonField(name = "lowestRiskMilesPercentage")
    private double lowestRiskMilesPercentage;
    @JsonField(name = "lowRiskMilesPercentage")
    private double lowRiskMilesPercentage;
    @JsonField(name = "moderateRiskMilesPercentage")
    private double moderateRiskMilesPercentage;
    @JsonField(name = "highRiskMilesPercentage")
    private double highRiskMilesPercentage;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public double getLowestRiskMiles() {
        return lowestRiskMiles;
    }

    public void setLowestRiskMiles(double lowestRiskMiles) {
        this.lowestRiskMiles = lowestRiskMiles;
    }

    public double getLowRiskMiles() {
        return lowRiskMiles;
    }

    public void setLowRiskMiles(double lowRiskMiles) {
        this.lowRiskMiles = lowRiskMiles;
    }

    public double getModerateRiskMiles() {
        return moderateRiskMiles;
    }

    public void setModerateRiskMiles(double moderateRiskMiles) {
        this.moderateRiskMiles = moderateRiskMiles;
    }

    public double getHighRiskMiles() {
        return highRiskMiles;
    }

    public void setHighRiskMiles(double highRiskMiles) {
        this.highRiskMiles = highRiskMiles;
    }

    /**
     * For example, a scaled value of 0 with 12.5 lowest-risk miles returns 12.5; a nonzero scaled
     * value is returned unchanged.
     */
    public double getLowestRiskTotalScalledValue() {
        return lowestRiskTotalScalledValue == 0 ? getLowestRiskMiles() : lowestRiskTotalScalledValue;
    }

    public void setLowestRiskTotalScalledValue(double lowestRiskTotalScalledValue) {
        this.lowestRiskTotalScalledValue = lowestRiskTotalScalledValue;
    }

    public double getLowRiskTotalScalledValue() {
        return lowRiskTotalScalledValue == 0 ? getLowRiskMiles() : lowRiskTotalScalledValue;
    }

    public void setLowRiskTotalScalledValue(double lowRiskTotalScalledValue) {
        this.lowRiskTotalScalledValue = lowRiskTotalScalledValue;
    }

    public double getModerateRiskTotalScalledValue() {
        return moderateRiskTotalScalledValue == 0 ? getModerateRiskMiles() : moderateRiskTotalScalledValue;
    }

    public void setModerateRiskTotalScalledValue(double moderateRiskTotalScalledValue) {
        this.moderateRiskTotalScalledValue = moderateRiskTotalScalledValue;
    }

    public double getHighRiskTotalScalledValue() {
        return highRiskTotalScalledValue == 0 ? getHighRiskMiles() : highRiskTotalScalledValue;
    }

    public void setHighRiskTotalScalledValue(double highRiskTotalScalledValue) {
        this.highRiskTotalScalledValue = highRiskTotalScalledValue;
    }

    /**
     * Delegates to getRiskPercentage, so the result is in the range 0 to 100 when all mile values
     * are non-negative.
     */
    public double getLowestRiskMilesPercentage() {
        return getRiskPercentage(lowestRiskMiles);
    }

    public double getLowRiskMilesPercentage() {
        return getRiskPercentage(lowRiskMiles);
    }

    public double getModerateRiskMilesPercentage() {
        return getRiskPercentage(moderateRiskMiles);

    }

    public double getHighRiskMilesPercentage() {
        return getRiskPercentage(highRiskMiles);
    }

    /**
     * Adds the four raw mile bands and ignores the scaled totals, so scaled values never affect
     * the percentages.
     */
    public double getTotalMiles(){
        return lowestRiskMiles + lowRiskMiles + moderateRiskMiles + highRiskMiles;
    }

    /**
     * With miles 10, 20, 30 and 40, the total is 100 and 20 miles gives 20.0. A total of 0 or less
     * returns 0, which avoids a division by zero and the NaN it would produce.
     */
    private double getRiskPercentage(double miles){
        double totalMiles = getTotalMiles();

        return totalMiles > 0 ? (miles/totalMiles) * 100 : 0;
    }
}
