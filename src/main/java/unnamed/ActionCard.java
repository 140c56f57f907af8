/*
 * Plain holder for a card's texts, an int and a flag; screen code fills it through the setters and
 * reads it back through the getters, with no checks on the values.
 */
package unnamed;

/**
 * Model of the rewards cash card (card type 4): the cash balance with its labels, the projected
 * reward, an optional promo image, disclaimer and message, and the two texts of the trigger row.
 */
public class ActionCard extends BaseScreenState {
    /**
     * All fields start as null, 0 or false and keep those values until their setters run; the
     * setters store strings exactly as given, with no trimming or copying.
     */
    private String id, caption, detail, iconUrl, color;
    private String analyticsTag, actionLabel, actionUrl, shareText;
    private String groupKey, tooltip, footer, badge;
    private int priority;
    private boolean dismissible;

    /**
     * The cash balance.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Drawable resource id of the promo image; 0 hides it.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Stores any int with no range check; getPriority returns it unchanged.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * True hides the trigger row.
     */
    public boolean isDismissible() {
        return dismissible;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    /**
     * The disclaimer, null when there is none.
     */
    public String getAnalyticsTag() {
        return analyticsTag;
    }

    /**
     * Passing null clears the value, which the getter then reports as no disclaimer.
     */
    public void setAnalyticsTag(String analyticsTag) {
        this.analyticsTag = analyticsTag;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * A non-empty message switches the card to its message layout.
     */
    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * Start text of the trigger row; null leaves it empty.
     */
    public String getFooter() {
        return footer;
    }

    /**
     * End text of the trigger row.
     */
    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }
}
