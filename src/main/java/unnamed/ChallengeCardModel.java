/*
 * Plain data holder for a challenge card: text fields, a count, an id array, an icon flag and an
 * optional numeric range. setRange is the only setter with logic, keeping the bounds as given or
 * marking them unset.
 */
package unnamed;

public class ChallengeCardModel extends BaseScreenState {
    private String name, subtitle, footer, headline, link;
    private boolean ranged;
    private int count, rangeMin, rangeMax;
    private boolean iconVisible;
    private int[] ids;

    public boolean isIconVisible() {
        return iconVisible;
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getIds.
     */
    public void setIds(int[] ids) {
        this.ids = ids;
    }

    public int[] getIds() {
        return ids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getHeadline() {
        return headline;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isRanged() {
        return ranged;
    }

    /**
     * Bounds are kept only when ranged is true and min is strictly below max; otherwise both
     * become -1. For example setRange(true, 2, 8) stores 2 and 8, while setRange(true, 8, 8)
     * stores -1 and -1 even though isRanged then returns true.
     */
    public void setRange(boolean ranged, int min, int max) {
        this.ranged = ranged;
        if (ranged && min < max) {
            rangeMin = min;
            rangeMax = max;
        } else {
            rangeMin = -1;
            rangeMax = -1;
        }
    }

    public int getRangeMin() {
        return rangeMin;
    }

    public int getRangeMax() {
        return rangeMax;
    }
}
