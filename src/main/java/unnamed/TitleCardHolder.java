/*
 * Looks up the title card's views once, when the holder is built, and exposes them through
 * getters. A tap on the card is passed, together with the holder itself, to the click handler from
 * CardItem.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvadex.drivewisemobile.R;

/**
 * Holder of the title card (card type 3): a title between an icon and an end icon, a side image
 * with a subtitle, and the trigger row.
 */
public class TitleCardHolder extends CardHolder implements View.OnClickListener {
    private ImageView iconView, sideIconView, endIconView;
    private TextView titleText, subtitleText;

    public TitleCardHolder(CardView card, CardItem callbacks) {
        super(card, callbacks);
        // The whole card is the click target, so a tap on any child view without its own listener
        // ends up in onClick.
        card.setOnClickListener(this);
        // findViewById returns null for an id missing from the card layout, and the matching
        // getter then returns null. The end icon uses the right image view and the side icon the
        // left one.
        iconView = (ImageView) card.findViewById(R.id.layoutAlertPattern_alert_title_icon);
        endIconView = (ImageView) card.findViewById(R.id.layoutAlertPattern_imgview_right);
        titleText = (TextView) card.findViewById(R.id.layoutAlertPattern_alert_title_text);
        sideIconView = (ImageView) card.findViewById(R.id.layoutAlertPattern_imgview_left);
        subtitleText = (TextView) card.findViewById(R.id.layoutAlertPattern_alert_sub_title);
    }

    @Override
    public void onClick(View v) {
        // Passing this lets the handler reach the card's views through the getters below.
        callbacks.getClickHandler().onCardClick(this);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public ImageView getSideIconView() {
        return sideIconView;
    }

    public ImageView getEndIconView() {
        return endIconView;
    }

    public TextView getSubtitleText() {
        return subtitleText;
    }
}
