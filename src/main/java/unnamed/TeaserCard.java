/*
 * Holder for a teaser card with a title image, a dropdown image, a content image, a title and a
 * time text, each looked up once in the constructor. onClick forwards this holder to the shared
 * click handler whenever it is called.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ResourceIds.ViewIds;

public class TeaserCard extends CardHolder implements View.OnClickListener  {
    private ImageView titleImage, dropdownImage, contentImage;
    private TextView titleText, momentText;

    /**
     * The view lookups are the only work here; each field keeps its view for the life of the
     * holder.
     */
    public TeaserCard(CardView card,CardItem cardData) {
        super(card, cardData);
        titleImage =  (ImageView) card.findViewById(ViewIds.layout_teaser_imgview_title);
        dropdownImage =  (ImageView) card.findViewById(ViewIds.layout_teaser_txtview_teaser_dropdown);
        contentImage =  (ImageView) card.findViewById(ViewIds.layout_teaser_imgview_teaser_content);
        titleText = (TextView) card.findViewById(ViewIds.layout_teaser_txtview_teaser_title);
        momentText = (TextView) card.findViewById(ViewIds.layout_teaser_txtview_teaser_moment);
    }

    @Override
    public void onClick(View v) {
        callbacks.getClickHandler().onCardClick(this);
    }

    public ImageView getTitleImage() {
        return titleImage;
    }

    public ImageView getDropdownImage() {
        return dropdownImage;
    }


    public TextView getTitleText() {
        return titleText;
    }

    public TextView getMomentText() {
        return momentText;
    }

    public ImageView getContentImage() {
        return contentImage;
    }
}
