/*
 * Plain holder of the state that every card model shares; subclasses add their own fields, and
 * adapters and fragments read these through the getters. Setters hold no logic beyond storing the
 * value. Several setters are aliases that write the same field, so whichever of them runs last
 * decides the value.
 */
package unnamed;

import android.content.Intent;

/**
 * Base model of one card in a card list: its name (used for tracking and as the card's content
 * description), its request code (the id screens look cards up by), whether it needs the rewards
 * login, and the intents for a tap on the card and for its action.
 */
public class BaseScreenState {
    private String title;
    /**
     * Stays 0 until set; setLayoutType, setLayoutStyle and the setRequestCode of subclasses all
     * write this one field.
     */
    private int requestCode;
    /**
     * Written by both setEnabled and setLinkEnabled; it is false by default, so a card skips the
     * rewards login unless a builder enables it.
     */
    private boolean enabled;
    private Intent launchIntent;
    /**
     * Shared by setReturnIntent, setLinkIntent and setActionIntent, so a card carries at most one
     * action intent and a later call replaces an earlier one.
     */
    private Intent returnIntent;

    /**
     * The card name, for example "My Points Card"; null for cards without one.
     */
    public String getTitle() {
        return title;
    }

    public void setCardName(String title) {
        this.title = title;
    }

    /**
     * The code that DwBaseCardFragment.getCardById looks the card up by, 0 when none was set.
     */
    public int getRequestCode() {
        return requestCode;
    }

    public void setLayoutType(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Same as setLayoutType.
     */
    public void setLayoutStyle(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * True for cards that lead to the rewards site, so that a tap runs the rewards login first.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Same as setEnabled, used for the shop link of the points card.
     */
    public void setLinkEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Started when the card itself is tapped.
     */
    public Intent getLaunchIntent() {
        return launchIntent;
    }

    public void setLaunchIntent(Intent launchIntent) {
        this.launchIntent = launchIntent;
    }

    /**
     * Started when the card's action (the end text of its trigger row) is tapped.
     */
    public Intent getReturnIntent() {
        return returnIntent;
    }

    public void setReturnIntent(Intent returnIntent) {
        this.returnIntent = returnIntent;
    }

    /**
     * Same as setReturnIntent.
     */
    public void setLinkIntent(Intent returnIntent) {
        this.returnIntent = returnIntent;
    }

    /**
     * Same as setReturnIntent.
     */
    public void setActionIntent(Intent returnIntent) {
        this.returnIntent = returnIntent;
    }
}
