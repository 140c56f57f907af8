/*
 * Holder for a transparent card with a top and a bottom text view, built without card data and
 * with no click handling.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.widget.TextView;

import unnamed.ResourceIds.ViewIds;

public class TransparentCardThree extends CardHolder {
    private TextView topText, bottomText;

    public TransparentCardThree(CardView cardView) {
        // Passes null as the card data, so this card carries no CardItem.
        super(cardView, null);

        topText = (TextView) cardView.findViewById(ViewIds.cardLayoutTransparentThree_topTV);
        bottomText = (TextView) cardView.findViewById(ViewIds.cardLayoutTransparentThree_bottomTV);
    }

    public TextView getBottomText() {
        return bottomText;
    }

    public TextView getTopText() {
        return topText;
    }
}
