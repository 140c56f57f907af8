/*
 * Carries the data of one alert card as plain fields, while the request code and launch intent are
 * not stored here but forwarded to BaseScreenState.
 */
package unnamed;

import android.content.Intent;

/**
 * Model of the rewards alert card (card type 1): an icon, a message and a right icon whose tap
 * applies the card's mode.
 */
public class MenuEntry extends BaseScreenState {
    /**
     * Resource ids default to 0 and the text and mode to null until set; no setter validates its
     * value.
     */
    private int leftIconRes;
    private int rightIconRes;
    private String heading;
    private ActionCardHolder.MapMode mode;

    /**
     * Drawable resource id of the left icon.
     */
    public int getLeftIconRes() {
        return leftIconRes;
    }

    public void setLeftIconRes(int leftIconRes) {
        this.leftIconRes = leftIconRes;
    }

    /**
     * Drawable resource id of the right icon.
     */
    public int getRightIconRes() {
        return rightIconRes;
    }

    public void setRightIconRes(int rightIconRes) {
        this.rightIconRes = rightIconRes;
    }

    /**
     * The message.
     */
    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    /**
     * Applied when the right icon is tapped.
     */
    public ActionCardHolder.MapMode getMode() {
        return mode;
    }

    public void setMode(ActionCardHolder.MapMode mode) {
        this.mode = mode;
    }

    /**
     * Sets the request code.
     */
    public void setRequestCode(int requestCode) {
        // Passes the request code to the inherited setLayoutType, so it is stored as the layout
        // type rather than in a field of its own.
        setLayoutType(requestCode);
    }

    /**
     * Sets the launch intent.
     */
    public void setIntent(Intent intent) {
        // Forwards to the inherited setLaunchIntent with no checks, so a null intent is passed on
        // as well.
        setLaunchIntent(intent);
    }
}
