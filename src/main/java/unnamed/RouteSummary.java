/*
 * Plain holder of the braking chart card's data. Each setter stores one field and its getter
 * returns it unchanged, with no checks or defaults, so unset fields read as null.
 */
package unnamed;

import java.util.List;

/**
 * Model of the braking line chart card (built by CardModelFactory.createBrakingCard, bound by
 * CardBinder.bindLineChart): the chart (labels and one series per braking kind), one colour per
 * series, the title, the chart subtitle, the explanation text and the two action texts.
 */
public class RouteSummary extends BaseScreenState {

    /**
     * Kept by reference, so later changes the caller makes to this ChartData show on the card too.
     */
    private ChartData chart;
    /**
     * Stored as given; nothing here checks that its length matches the chart's number of series,
     * so the one-colour-per-series pairing rests on whoever sets both.
     */
    private List<Integer> seriesColors;
    private String heading;
    private String subtitle;
    private String explanation;
    private String primaryText;
    private String secondaryText;

    /**
     * The chart: month labels and the series values.
     */
    public ChartData getChart() {
        return chart;
    }

    public void setChart(ChartData chart) {
        this.chart = chart;
    }

    /**
     * One ARGB colour per series, in series order.
     */
    public List<Integer> getSeriesColors() {
        return seriesColors;
    }

    public void setSeriesColors(List<Integer> seriesColors) {
        this.seriesColors = seriesColors;
    }

    /**
     * The card title.
     */
    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    /**
     * The chart subtitle, e.g. "By month".
     */
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The explanation text shown when the card is expanded.
     */
    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    /**
     * Action text while the card is expanded.
     */
    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * Action text while the card is collapsed.
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }
}
