/*
 * Plain holder of the simple challenge card's texts and image id. Each setter stores one field and
 * its getter returns it unchanged, with no checks, so unset texts read as null and the image id as
 * 0.
 */
package unnamed;

/**
 * Model of the simple challenge card (card type 11): an image, a title, a subject and a details
 * line, and the two texts of the trigger row.
 */
public class ShareTarget extends BaseScreenState {
    /**
     * The five string fields share one declaration; the getter comments say which line of the card
     * each one fills.
     */
    private String label, category, activityName, mimeType, packageName;
    private int iconRes;

    /**
     * The details line.
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The subject line.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The title.
     */
    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Drawable resource id of the challenge image.
     */
    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * Start text of the trigger row; null leaves it empty.
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * End text of the trigger row.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
