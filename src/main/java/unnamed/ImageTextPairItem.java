/*
 * Holds an image resource id and two lines of text. setTitle fills the top line, setSubtitle the
 * bottom one and setIconRes the image, and the getters return them under the other names.
 */
package unnamed;

/**
 * Model of a transparent card with an image over two lines of text (card type 14).
 */
public class ImageTextPairItem extends BaseScreenState {
    /**
     * Zero until setIconRes is called. The strings stay null until set.
     */
    private int imageRes;
    private String topText;
    private String bottomText;

    /**
     * Drawable resource id of the image.
     */
    public int getImageRes() {
        return imageRes;
    }

    public void setIconRes(int iconRes) {
        this.imageRes = iconRes;
    }

    public String getTopText() {
        return topText;
    }

    public void setTitle(String title) {
        this.topText = title;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setSubtitle(String subtitle) {
        this.bottomText = subtitle;
    }
}
