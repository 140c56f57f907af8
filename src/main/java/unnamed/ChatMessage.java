/*
 * Plain holder of four texts on top of the base screen state; the chart kind is not a field here
 * but goes through the inherited setLayoutType. Each getter returns null until its setter has been
 * called.
 */
package unnamed;

/**
 * Model of a chart card that has no data to plot (card type 22): a title, an explanation text and
 * the two action texts of the trigger row. Its request code is the chart kind (1 speed, 2 braking,
 * 3 time of day).
 */
public class ChatMessage extends BaseScreenState {
    private String heading;
    private String explanation;
    private String primaryText;
    private String secondaryText;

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

    /**
     * Same as setSecondaryText.
     */
    public void setCollapsedActionText(String secondaryText) {
        // Writes the same field as setSecondaryText, so whichever of the two runs last decides the
        // collapsed text.
        this.secondaryText = secondaryText;
    }

    /**
     * Sets the request code, the chart kind.
     */
    public void setChartKind(int priority) {
        // Passes the value unchanged to setLayoutType, so it is read back through the base class
        // and not through a getter here; e.g. setChartKind(2) marks a braking chart.
        setLayoutType(priority);
    }
}
