/*
 * Holds the display values of one teaser card for its holder to read; the class has only getters.
 */
package unnamed;

/**
 * Model of a teaser card (card type 5): title and dropdown icons, a moment line, a content text
 * and image, and the two texts of the trigger row.
 */
public class StatCardItem extends BaseScreenState {
    /**
     * The resource ids stay 0 until assigned, so an unset icon reads as hidden by the rule the
     * getters state; the strings stay null.
     */
    private int titleIconRes, dropdownIconRes, contentImageRes;
    private String moment, content, rightText, leftText;

    /**
     * Drawable resource id of the title icon; 0 hides the icon.
     */
    public int getTitleIconRes() {
        return titleIconRes;
    }

    /**
     * Drawable resource id of the dropdown icon; 0 hides the icon.
     */
    public int getDropdownIconRes() {
        return dropdownIconRes;
    }

    public String getMoment() {
        return moment;
    }

    public String getContent() {
        return content;
    }

    public int getContentImageRes() {
        return contentImageRes;
    }

    public String getRightText() {
        return rightText;
    }

    public String getLeftText() {
        return leftText;
    }
}
