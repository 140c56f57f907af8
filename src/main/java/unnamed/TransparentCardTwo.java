/*
 * Holder for a transparent card with one image and a top and bottom text, built without card data
 * and with no click handling; getters expose the three views for binding.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ResourceIds.ViewIds;

public class TransparentCardTwo extends CardHolder {
    private ImageView image;
    private TextView topText, bottomText;

    public TransparentCardTwo(CardView cardView) {
        // Passes null as the card data; the three lookups are the only other setup.
        super(cardView, null);

        image = (ImageView) cardView.findViewById(ViewIds.cardLayoutTransparentTwo_imageIV);
        topText = (TextView) cardView.findViewById(ViewIds.cardLayoutTransparentTwo_topTV);
        bottomText = (TextView) cardView.findViewById(ViewIds.cardLayoutTransparentTwo_bottomTV);
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getTopText() {
        return topText;
    }

    public TextView getBottomText() {
        return bottomText;
    }
}
