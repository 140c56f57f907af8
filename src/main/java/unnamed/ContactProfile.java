/*
 * Flat data holder for a card to bind from: each band's values are separate strings and an int
 * with no logic linking them. A band's percentage text and its bar value therefore have to be set
 * consistently by the caller, and the total miles is not derived from the band miles. Several
 * setters are named differently from their getters, so setters and getters have to be paired by
 * field rather than by name. Unset strings read as null and unset bar values as 0.
 */
package unnamed;

/**
 * Model of the time-of-day bar graph card (card type 8): for each risk band (high, moderate, low,
 * lowest) a label, the miles, the percentage as text and as a bar value, and the day-time ranges;
 * plus the total miles, the title, the explanation text and the two action texts.
 */
public class ContactProfile extends BaseScreenState {
    /**
     * Title, explanation, then the expanded and the collapsed action texts.
     */
    private String identifier, cardText, primaryText, secondaryText;
    /**
     * High risk is the only band with both a weekday and a weekend range.
     */
    private String highRiskLabel, highRiskMiles, highRiskPercent, highRiskWeekdays, highRiskWeekends;
    /**
     * Moderate risk carries only a weekday range.
     */
    private String moderateRiskLabel, moderateRiskMiles, moderateRiskPercent, moderateRiskWeekdays;
    /**
     * Low risk also carries only a weekday range.
     */
    private String lowRiskLabel, lowRiskMiles, lowRiskPercent, lowRiskWeekdays;
    /**
     * Lowest risk carries only a weekend range.
     */
    private String lowestRiskLabel, lowestRiskMiles, lowestRiskPercent, lowestRiskWeekends;
    /**
     * Stored as text, so any formatting the caller applies is kept as given.
     */
    private String totalMiles;
    /**
     * Bar values kept apart from the percentage texts; a band at 37.5% could have the text 37.5%
     * and a bar of 37 or 38, since the caller does the rounding.
     */
    private int highRiskProgress, moderateRiskProgress, lowRiskProgress, lowestRiskProgress;

    /**
     * The card title.
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Stores into identifier, read back by getIdentifier.
     */
    public void setTitle(String identifier) {
        this.identifier = identifier;
    }

    /**
     * The explanation text shown when the card is expanded.
     */
    public String getCardText() {
        return cardText;
    }

    /**
     * Stores into cardText, read back by getCardText.
     */
    public void setDetailText(String cardText) {
        this.cardText = cardText;
    }

    /**
     * Action text while the card is expanded.
     */
    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * Stores into primaryText, the expanded action text read by getPrimaryText.
     */
    public void setActionText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * Action text while the card is collapsed.
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    /**
     * Stores into secondaryText, the collapsed action text read by getSecondaryText.
     */
    public void setHeader(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    // High risk band: label, miles, percentage text and bar value, weekday and weekend ranges.

    public String getHighRiskLabel() {
        return highRiskLabel;
    }

    public void setHighRiskLabel(String highRiskLabel) {
        this.highRiskLabel = highRiskLabel;
    }

    public String getHighRiskMiles() {
        return highRiskMiles;
    }

    public void setHighRiskMiles(String highRiskMiles) {
        this.highRiskMiles = highRiskMiles;
    }

    public String getHighRiskPercent() {
        return highRiskPercent;
    }

    /**
     * Text only; the bar value is set separately through setHighRiskProgress.
     */
    public void setHighRiskPercent(String highRiskPercent) {
        this.highRiskPercent = highRiskPercent;
    }

    public int getHighRiskProgress() {
        return highRiskProgress;
    }

    /**
     * Stored as given with no range check, and it does not update the percentage text.
     */
    public void setHighRiskProgress(int highRiskProgress) {
        this.highRiskProgress = highRiskProgress;
    }

    public String getHighRiskWeekdays() {
        return highRiskWeekdays;
    }

    public void setHighRiskWeekdays(String highRiskWeekdays) {
        this.highRiskWeekdays = highRiskWeekdays;
    }

    public String getHighRiskWeekends() {
        return highRiskWeekends;
    }

    public void setHighRiskWeekends(String highRiskWeekends) {
        // The weekend range of the high band; every other band has at most one of the two ranges.
        this.highRiskWeekends = highRiskWeekends;
    }

    // Moderate risk band: label, miles, percentage text and bar value, weekday range.

    public String getModerateRiskLabel() {
        return moderateRiskLabel;
    }

    public void setModerateRiskLabel(String moderateRiskLabel) {
        this.moderateRiskLabel = moderateRiskLabel;
    }

    public String getModerateRiskMiles() {
        return moderateRiskMiles;
    }

    public void setModerateRiskMiles(String moderateRiskMiles) {
        this.moderateRiskMiles = moderateRiskMiles;
    }

    public String getModerateRiskPercent() {
        return moderateRiskPercent;
    }

    public void setModerateRiskPercent(String moderateRiskPercent) {
        this.moderateRiskPercent = moderateRiskPercent;
    }

    public int getModerateRiskProgress() {
        return moderateRiskProgress;
    }

    /**
     * Stored unchecked, like the other bar values.
     */
    public void setModerateRiskProgress(int moderateRiskProgress) {
        this.moderateRiskProgress = moderateRiskProgress;
    }

    public String getModerateRiskWeekdays() {
        return moderateRiskWeekdays;
    }

    public void setModerateRiskWeekdays(String moderateRiskWeekdays) {
        this.moderateRiskWeekdays = moderateRiskWeekdays;
    }

    // Low risk band: label, miles, percentage text and bar value, weekday range.

    public String getLowRiskLabel() {
        return lowRiskLabel;
    }

    public void setLowRiskLabel(String lowRiskLabel) {
        this.lowRiskLabel = lowRiskLabel;
    }

    public String getLowRiskMiles() {
        return lowRiskMiles;
    }

    public void setLowRiskMiles(String lowRiskMiles) {
        this.lowRiskMiles = lowRiskMiles;
    }

    public String getLowRiskPercent() {
        return lowRiskPercent;
    }

    public void setLowRiskPercent(String lowRiskPercent) {
        this.lowRiskPercent = lowRiskPercent;
    }

    public int getLowRiskProgress() {
        return lowRiskProgress;
    }

    /**
     * Stored unchecked, like the other bar values.
     */
    public void setLowRiskProgress(int lowRiskProgress) {
        this.lowRiskProgress = lowRiskProgress;
    }

    public String getLowRiskWeekdays() {
        return lowRiskWeekdays;
    }

    public void setLowRiskWeekdays(String lowRiskWeekdays) {
        this.lowRiskWeekdays = lowRiskWeekdays;
    }

    // Lowest risk band: label, miles, percentage text and bar value, weekend range.

    public String getLowestRiskLabel() {
        return lowestRiskLabel;
    }

    public void setLowestRiskLabel(String lowestRiskLabel) {
        this.lowestRiskLabel = lowestRiskLabel;
    }

    public String getLowestRiskMiles() {
        return lowestRiskMiles;
    }

    public void setLowestRiskMiles(String lowestRiskMiles) {
        this.lowestRiskMiles = lowestRiskMiles;
    }

    public String getLowestRiskPercent() {
        return lowestRiskPercent;
    }

    public void setLowestRiskPercent(String lowestRiskPercent) {
        this.lowestRiskPercent = lowestRiskPercent;
    }

    public int getLowestRiskProgress() {
        return lowestRiskProgress;
    }

    /**
     * Stored unchecked, like the other bar values.
     */
    public void setLowestRiskProgress(int lowestRiskProgress) {
        this.lowestRiskProgress = lowestRiskProgress;
    }

    public String getLowestRiskWeekends() {
        return lowestRiskWeekends;
    }

    public void setLowestRiskWeekends(String lowestRiskWeekends) {
        // The only weekend range outside the high band.
        this.lowestRiskWeekends = lowestRiskWeekends;
    }

    /**
     * The total miles text.
     */
    public String getTotalMiles() {
        return totalMiles;
    }

    /**
     * Not summed from the band miles; it has to be set on its own.
     */
    public void setTotalMiles(String totalMiles) {
        this.totalMiles = totalMiles;
    }
}
