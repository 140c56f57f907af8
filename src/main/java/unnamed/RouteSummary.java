package unnamed;

import java.util.List;

/**
 * Model of the braking line chart card (built by CardModelFactory.createBrakingCard, bound by
 * CardBinder.bindLineChart): the chart (labels and one series per braking kind), one colour per
 * series, the title, the chart subtitle, the explanation text and the two action texts.
 */
public class RouteSummary extends BaseScreenState {

    private ChartData stop;
    private List<Integer> ids;
    private String region;
    private String subtitle;
    private String label;
    private String primaryText;
    private String secondaryText;

    /**
     * The chart: month labels and the series values.
     */
    public ChartData getStop() {
        return stop;
    }

    public void setStop(ChartData stop) {
        this.stop = stop;
    }

    /**
     * One ARGB colour per series, in series order.
     */
    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    /**
     * The card title.
     */
    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * The chart subtitle, e.g. "By month".
     */
    public String getDescription() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The explanation text shown when the card is expanded.
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Action text while the card is expanded.
     */
    public String getPrimaryText() {
        return primaryText;
    }

    public void setName(String name) {
        this.primaryText = name;
    }

    /**
     * Action text while the card is collapsed.
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    public void setDescription(String description) {
        this.secondaryText = description;
    }
}
