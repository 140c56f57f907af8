/*
 * Callback for taps on cards; it also inherits the trigger row's start and end text callbacks from
 * TriggerLayout.
 */
package unnamed;

import com.syvadex.cardframework.cards.triggers.TriggerLayout;

/**
 * Receives the taps of a card list: taps on cards and on the two texts of their trigger rows.
 */
public interface CardClickListener extends TriggerLayout.TriggerCallbacks {

    void onCardClicked(CardHolder holder);
}
