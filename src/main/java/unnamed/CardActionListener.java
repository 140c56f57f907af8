package unnamed;

import com.syvadex.cardframework.cards.triggers.TriggerLayout;

/**
 * Told by the card list (CardItem) what happens to its cards: tapped, toggled, or one of the two
 * texts of their trigger row tapped (onStartClicked for the start text and the share button,
 * onEndClicked for the end text, the card's action).
 */
public interface CardActionListener extends TriggerLayout.TriggerCallbacks {

    /**
     * A selectable card has been checked or unchecked.
     */
    void onCardToggled(CardHolder holder, boolean toggled);

    /**
     * A card has been tapped.
     */
    void onCardClick(CardHolder holder);
}
