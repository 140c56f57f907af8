/*
 * Carries braking results mapped from JSON: a grade, hard and extreme event counts, optional
 * scaled totals, and per-key chart values for each kind. Readers of the scaled totals always get a
 * usable number, because each scaled getter falls back to the matching raw count whenever the
 * scaled value is exactly zero.
 */
package com.syvadex.model.webservices.drivewise;

import java.util.Map;

import unnamed.JsonField;

public class BrakingEvent {
    @JsonField(name = "grade")
    String grade;
    @JsonField(name = "extemeBrakingCount")
    double extremeBrakingCount;
    @JsonField(name = "hardBrakingCount")
    double hardBrakingCount;
    /**
     * Scaled totals default to 0, which the getters treat as "not provided" and replace with the
     * raw count.
     */
    @JsonField(name = "extremeBrakingTotalScaledValue")
    private double extremeBrakingTotalScaledValue;
    @JsonField(name = "hardBrakingTotalScaledValue")
    private double hardBrakingTotalScaledValue;
    /**
     * Chart maps are stored and returned by reference, so a caller that changes a returned map
     * changes this object; they stay null if the JSON has no such key.
     */
    @JsonField(name = "hardBrakingChart")
    private Map<Integer, Double> hardBrakingChart;
    @JsonField(name = "extemeBrakingChart")
    private Map<Integer, Double> extremeBrakingChart;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public double getExtremeBrakingCount() {
        return extremeBrakingCount;
    }

    public void setExtremeBrakingCount(double extremeBrakingCount) {
        this.extremeBrakingCount = extremeBrakingCount;
    }

    public double getHardBrakingCount() {
        return hardBrakingCount;
    }

    public void setHardBrakingCount(double hardBrakingCount) {
        this.hardBrakingCount = hardBrakingCount;
    }

    /**
     * Returns the count when the scaled value is exactly 0, for example scaled 0 and count 3 gives
     * 3, while scaled 2.5 gives 2.5. A genuine scaled result of zero cannot be told apart from a
     * missing one.
     */
    public double getExtremeBrakingTotalScaledValue() {
        return extremeBrakingTotalScaledValue == 0 ? getExtremeBrakingCount() : extremeBrakingTotalScaledValue;
    }

    public void setExtremeBrakingTotalScaledValue(double extremeBrakingTotalScaledValue) {
        this.extremeBrakingTotalScaledValue = extremeBrakingTotalScaledValue;
    }

    /**
     * Uses the same zero-means-absent rule as the extreme-braking getter, falling back to
     * hardBrakingCount.
     */
    public double getHardBrakingTotalScaledValue() {
        return hardBrakingTotalScaledValue == 0 ? getHardBrakingCount() : hardBrakingTotalScaledValue;
    }

    public void setHardBrakingTotalScaledValue(double hardBrakingTotalScaledValue) {
        this.hardBrakingTotalScaledValue = hardBrakingTotalScaledValue;
    }

    public Map<Integer, Double> getHardBrakingChart() {
        return hardBrakingChart;
    }

    public void setHardBrakingChart(Map<Integer, Double> hardBrakingChart) {
        this.hardBrakingChart = hardBrakingChart;
    }

    public Map<Integer, Double> getExtremeBrakingChart() {
        return extremeBrakingChart;
    }

    public void setExtremeBrakingChart(Map<Integer, Double> extremeBrakingChart) {
        this.extremeBrakingChart = extremeBrakingChart;
    }
}
