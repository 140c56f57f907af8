/*
 * perform only forwards to onCardClicked, so a subclass defines the tap by overriding
 * onCardClicked, and callers may use either method.
 */
package unnamed;

/**
 * An action bound to one view of a challenge card (a key of OrderRecord.getItems). Subclasses say
 * what a tap does in onCardClicked.
 */
public abstract class ClickAction {

    public abstract void onCardClicked(CardHolder cardHolder);

    /**
     * Runs the action for a tap on the given card.
     */
    public void perform(CardHolder cardHolder) {
        onCardClicked(cardHolder);
    }
}
