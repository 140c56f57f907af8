/*
 * Binds the four views of one card layout, found by id once in the constructor, and passes a tap
 * on the card to the click handler of its callbacks; MapMode lets a caller plug in what an action
 * on a holder does.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvadex.drivewisemobile.R;

/**
 * Holder of the rewards alert card (card type 1): a left icon, a message, the date and a right
 * icon whose tap applies the card's mode.
 */
public class ActionCardHolder extends CardHolder implements View.OnClickListener {
    private CardView cardView;
    private ImageView leftIcon, rightIcon;
    private TextView titleText, dateText;

    public ActionCardHolder(CardView card, CardItem callbacks) {
        super(card, callbacks);
        cardView = card;
        // The listener is set on the whole card view, so a tap on the card view reaches onClick,
        // which reports this holder to the click handler.
        card.setOnClickListener(this);
        // Each lookup casts to the expected view type; a layout lacking one of these ids leaves
        // that field null.
        leftIcon = (ImageView) card.findViewById(R.id.cardLayoutAlertTwo_alertIV);
        rightIcon = (ImageView) card.findViewById(R.id.cardLayoutAlertTwo_closeIV);
        titleText = (TextView) card.findViewById(R.id.cardLayoutAlertTwo_bodyTV);
        dateText = (TextView) card.findViewById(R.id.cardLayoutAlertTwo_momentTV);
    }

    @Override
    public void onClick(View v) {
        callbacks.getClickHandler().onCardClick(this);
    }

    public CardView getCardView() {
        return cardView;
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getDateText() {
        return dateText;
    }

    /**
     * This holder, as reported to the card listener after the right icon of the card was tapped.
     */
    public CardHolder getTag() {
        return this;
    }

    /**
     * What a tap on the right icon of the card does; subclasses say it in onCardAction.
     */
    public abstract static class MapMode {

        public abstract void onCardAction(CardHolder card);

        /**
         * apply only forwards to onCardAction, so a subclass puts its whole behaviour there.
         */
        public void apply(CardHolder card) {
            onCardAction(card);
        }
    }
}
