/*
 * Holder for a compact challenge card showing a title, subject, details text and image, with taps
 * forwarded to the shared click handler along with this holder.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ResourceIds.ViewIds;

public class ChallengeSimpleCard extends CardHolder implements View.OnClickListener {
    public CardView card;
    private TextView titleText, subjectText, detailsText;
    private ImageView challengeImage;

    public ChallengeSimpleCard(CardView card, CardItem cardData) {
        super(card, cardData);
        // Replaces the card's layout params with full width, content height and weight 1, so
        // inside a LinearLayout parent several of these cards split the space evenly; any params
        // set on the card before this point are lost.
        card.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1f));
        this.card = card;
        card.setOnClickListener(this);
        titleText = (TextView) card.findViewById(ViewIds.layoutGamification_txtview_challenge_title);
        subjectText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_subject);
        detailsText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_details);
        challengeImage = (ImageView) card.findViewById(ViewIds.layoutGamification_challenge_image);
    }

    @Override
    public void onClick(View v) {
        callbacks.getClickHandler().onCardClick(this);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getSubjectText() {
        return subjectText;
    }

    public TextView getDetailsText() {
        return detailsText;
    }

    public ImageView getChallengeImage() {
        return challengeImage;
    }
}
