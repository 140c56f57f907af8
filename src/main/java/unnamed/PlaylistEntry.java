/*
 * Holds the parts of one donut chart card as plain fields; slices and sliceColors are parallel
 * lists matched by index, so the colour of slice i is sliceColors.get(i). The lists are stored as
 * given, not copied, and nothing here checks that they have the same size or are non-null.
 */
package unnamed;

import java.util.List;

/**
 * Model of the speed donut chart card (card type 19): one ChartData per slice with its colour,
 * the title, the chart subtitle, the explanation text and the two action texts.
 */
public class PlaylistEntry extends BaseScreenState {
    /**
     * Null until set; setSlices keeps the caller's list, so later changes to that list show here.
     */
    private List<ChartData> slices;
    private List<Integer> sliceColors;
    /**
     * Texts stay null until set; no setter checks for empty or null values.
     */
    private String heading, subtitle, explanation;
    private String primaryText, secondaryText;

    /**
     * The slices, in drawing order.
     */
    public List<ChartData> getSlices() {
        return slices;
    }

    public void setSlices(List<ChartData> slices) {
        this.slices = slices;
    }

    /**
     * One ARGB colour per slice, in slice order.
     */
    public List<Integer> getSliceColors() {
        return sliceColors;
    }

    public void setSliceColors(List<Integer> sliceColors) {
        this.sliceColors = sliceColors;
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
     * The chart subtitle.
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
