package unnamed;

/**
 * Model of a transparent card with two lines of text (card type 15): a top line and a bottom line.
 */
public class TextPairItem extends BaseScreenState {
    private String title;
    private String subtitle;

    /**
     * The bottom line.
     */
    public String getPrimaryText() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The top line.
     */
    public String getSecondaryText() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
