/*
 * Shows a discount card with title, description, value and disclaimer text views, and reports a
 * tap anywhere on the card to the card listener.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

public class DiscountCard extends CardHolder implements View.OnClickListener {
    private CardView cardView;
    private TextView discountTitle;
    private TextView discountDescription;
    private TextView discountValue;

    public TextView getDiscountDisclaimer() {
        return discountDisclaimer;
    }

    private TextView discountDisclaimer;

    public DiscountCard(CardView cardView, CardItem callbacks) {
        super(cardView, callbacks);

        this.cardView = cardView;
        // The whole card is the click target, so any tap that child views don't handle reaches
        // onClick below.
        cardView.setOnClickListener(this);

        this.discountTitle = (TextView) cardView.findViewById(ResourceIds.ViewIds.layoutDiscountCard_discount_title);
        this.discountDescription = (TextView) cardView.findViewById(ResourceIds.ViewIds.layoutDiscountCard_discount_description);
        this.discountValue = (TextView) cardView.findViewById(ResourceIds.ViewIds.layoutDiscountCard_discount_value);
        this.discountDisclaimer = (TextView) cardView.findViewById(ResourceIds.ViewIds.layoutDiscountCard_discount_discalimer);
    }

    @Override
    public void onClick(View v) {
        // Callbacks must be non-null here, because they are dereferenced without a check.
        callbacks.getCardListener().onCardClicked(this);
    }

    public TextView getDiscountTitle() {
        return discountTitle;
    }

    public TextView getDiscountDescription() {
        return discountDescription;
    }

    public TextView getDiscountValue() {
        return discountValue;
    }
}
