package unnamed;

/**
 * Model of the policy discount card (card type 25): a title, the discount value, a description
 * and an optional disclaimer.
 */
public class AttachmentInfo extends BaseScreenState {
    private String mimeType, checksum, extension, fileName;

    /**
     * Sets the request code.
     */
    public void setWidth(int requestCode) {
        setLayoutType(requestCode);
    }

    /**
     * The title.
     */
    public String getMimeType() {
        return mimeType;
    }

    public void setSubtitle(String subtitle) {
        this.mimeType = subtitle;
    }

    /**
     * The discount value text.
     */
    public String getChecksum() {
        return checksum;
    }

    public void setLink(String link) {
        this.checksum = link;
    }

    /**
     * The description.
     */
    public String getExtension() {
        return extension;
    }

    public void setCaption(String caption) {
        this.extension = caption;
    }

    /**
     * The disclaimer, null when there is none.
     */
    public String getFileName() {
        return fileName;
    }

    public void setAnalyticsTag(String analyticsTag) {
        this.fileName = analyticsTag;
    }
}
