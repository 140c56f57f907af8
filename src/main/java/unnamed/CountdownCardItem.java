/*
 * Holds the data one countdown card needs for display, set and read through plain accessors:
 * texts, an image, a value and an end time. The remaining time is not stored. It is computed from
 * the end time on each read, so repeated reads while the card is shown count down. The launch
 * intent lives in BaseScreenState and is reached here through setSecondaryIntent.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Model of a countdown card such as the sweepstakes card (card type 24). Its type is the display
 * mode: 1 details without countdown, 2 progress bar only, anything else the value and, when there
 * is a prefix, a countdown to its end time.
 */
public class CountdownCardItem extends BaseScreenState {
    private int type;
    private Bitmap bitmap;
    private String cardTitle, subtitle, actionText, description;
    private String valueText, value, countdownPrefix;
    /**
     * End time as an absolute wall-clock value in milliseconds, on the same scale as
     * System.currentTimeMillis, so the countdown can be derived from it at any moment.
     */
    private long endsAt;

    /**
     * The display mode.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The value label; shown with the value.
     */
    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    /**
     * The value; null or empty hides it and its label.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Put before the remaining time; null or empty shows no countdown.
     */
    public String getCountdownPrefix() {
        return countdownPrefix;
    }

    public void setCountdownPrefix(String countdownPrefix) {
        this.countdownPrefix = countdownPrefix;
    }

    /**
     * Milliseconds from now to the end time.
     */
    public long getCountdownMillis() {
        // Recomputed on every call, so it falls as time passes and turns negative once the end
        // time is past. For example, an end time 10,000 ms ahead gives 10000, and 2 s later it
        // gives 8000. An end time never set stays 0, which gives a large negative value.
        return endsAt - System.currentTimeMillis();
    }

    public void setEndsAt(long endsAt) {
        this.endsAt = endsAt;
    }

    /**
     * End text of the trigger row.
     */
    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    /**
     * Start text of the trigger row.
     */
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Sets the launch intent.
     */
    public void setSecondaryIntent(Intent intent) {
        // Delegates to the inherited setLaunchIntent, because this class has no field of its own
        // for a second intent.
        setLaunchIntent(intent);
    }
}
