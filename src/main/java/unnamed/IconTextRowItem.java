/*
 * Holds an image resource id and two strings for one card. The setters are named iconRes, title
 * and subtitle, but they store into imageRes, header and body.
 */
package unnamed;

/**
 * Model of a transparent card with an image beside a header and a body text (card type 13).
 */
public class IconTextRowItem extends BaseScreenState {
    /**
     * Zero until setIconRes is called.
     */
    private int imageRes;
    private String header;
    private String body;

    /**
     * Drawable resource id of the image.
     */
    public int getImageRes() {
        return imageRes;
    }

    public void setIconRes(int iconRes) {
        this.imageRes = iconRes;
    }

    public String getHeader() {
        return header;
    }

    public void setTitle(String title) {
        this.header = title;
    }

    public String getBody() {
        return body;
    }

    public void setSubtitle(String subtitle) {
        this.body = subtitle;
    }
}
