/*
 * Plain holder of one text and one int, with accessors and no logic. Until set, the text is null
 * and the int is 0.
 */
package unnamed;

/**
 * Model of the sticky points strip shown above the card list: the points text and its icon.
 */
public class CounterItem {
    private String label;
    private int count;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Drawable resource id of the icon drawn before the text.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
