package unnamed;

/**
 * Model of a chart card that has no data to plot (card type 22): a title, an explanation text and
 * the two action texts of the trigger row. Its request code is the chart kind (1 speed, 2 braking,
 * 3 time of day).
 */
public class ChatMessage extends BaseScreenState {
    private String body;
    private String sender;
    private String primaryText;
    private String secondaryText;

    /**
     * The card title.
     */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * The explanation text shown when the card is expanded.
     */
    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Action text while the card is expanded.
     */
    public String getPrimaryText() {
        return primaryText;
    }

    public void setSubject(String subject) {
        this.primaryText = subject;
    }

    /**
     * Action text while the card is collapsed.
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    public void setTimestamp(String timestamp) {
        this.secondaryText = timestamp;
    }

    /**
     * Same as setTimestamp.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.secondaryText = avatarUrl;
    }

    /**
     * Sets the request code, the chart kind.
     */
    public void setPriority(int priority) {
        setLayoutType(priority);
    }
}
