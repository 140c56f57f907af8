/*
 * Holds a speed grade plus miles driven below and above the threshold of 80 in its field names, as
 * mapped from JSON.
 */
package com.syvadex.model.webservices.drivewise;

import unnamed.JsonField;

public class SpeedEvent {
    @JsonField(name = "grade")
    String grade;
    /**
     * Both mile totals default to 0.0 when absent, and nothing here checks that they are
     * non-negative.
     */
    @JsonField(name = "totalMilesBelow80")
    double totalMilesBelow80;
    @JsonField(name = "totalMilesAbove80")
    double totalMilesAbove80;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public double getTotalMilesBelow80() {
        return totalMilesBelow80;
    }

    public void setTotalMilesBelow80(double totalMilesBelow80) {
        this.totalMilesBelow80 = totalMilesBelow80;
    }

    public double getTotalMilesAbove80() {
        return totalMilesAbove80;
    }

    public void setTotalMilesAbove80(double totalMilesAbove80) {
        this.totalMilesAbove80 = totalMilesAbove80;
    }
}
