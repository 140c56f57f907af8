/*
 * Plain data holder for a reward card: heading, subtitle, link and time text, plus point, total
 * and progress counts.
 */
package unnamed;

public class RewardCardModel  extends BaseScreenState {
    private String heading, link;
    /**
     * All three start at 0, as Java int fields do, and of them only progress can be changed
     * through this class.
     */
    private int points, total, progress;
    private String subtitle, moment;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public int getPoints() {
        return points;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getTotal() {
        return total;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getMoment() {
        return moment;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
