/*
 * Holds the two strings of a text-pair card for its holder; both stay null until their setters
 * run, and the setters accept any value.
 */
package unnamed;

/**
 * Model of a transparent card with two lines of text (card type 15): a top line and a bottom line.
 */
public class TextPairItem extends BaseScreenState {
    private String heading;
    private String subtitle;

    /**
     * The bottom line.
     */
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The top line.
     */
    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }
}
