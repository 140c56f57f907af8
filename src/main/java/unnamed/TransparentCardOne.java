/*
 * Holder for a transparent card with an image, header and body text, built with no card data.
 * onClick passes this holder to the shared click handler whenever it is called.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ResourceIds.ViewIds;

public class TransparentCardOne extends CardHolder implements View.OnClickListener {
    private ImageView image;
    private TextView headerText, bodyText;

    public TransparentCardOne(CardView cardView) {
        // Passes null as the card data, so these cards carry no CardItem.
        super(cardView, null);

        image = (ImageView) cardView.findViewById(ViewIds.cardLayoutTransparentCardOne_imageIV);
        headerText = (TextView) cardView.findViewById(ViewIds.cardLayoutTransparentCardOne_headerTV);
        bodyText = (TextView) cardView.findViewById(ViewIds.cardLayoutTransparentCardOne_bodyTV);
    }

    @Override
    public void onClick(View v) {
        callbacks.getClickHandler().onCardClick(this);
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getHeaderText() {
        return headerText;
    }

    public TextView getBodyText() {
        return bodyText;
    }
}
