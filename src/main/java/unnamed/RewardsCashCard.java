/*
 * Binds a rewards cash card: a balance block, a title and body with a promo image, a projected
 * rewards block, and a message block with two disclaimers. The constructor looks up each view once
 * and keeps it, and getters give binding code direct access to fill or hide each block. A tap on
 * the card is passed with this holder to the shared click handler.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ResourceIds.ViewIds;

public class RewardsCashCard extends CardHolder implements View.OnClickListener {
    private TextView balanceLabel, balanceValue, balanceMoment,
            titleText, bodyText, projectedLabel, projectedValue, projectedMoment, message, messageDisclaimer,stateDisclaimer;
    private ImageView promoImage;
    /**
     * Typed as RelativeLayout, so the view found under its id must be a RelativeLayout or the cast
     * in the constructor throws.
     */
    private RelativeLayout projectedRewardsLayout;
    private CardView card;
    /**
     * Typed only as ViewGroup, so the message block can use any layout container.
     */
    private ViewGroup messageLayout;

    public RewardsCashCard(CardView card, CardItem cardData) {
        super(card, cardData);
        this.card = card;
        // The card root is the only view given a listener here, so every tap lands in the same
        // onClick.
        card.setOnClickListener(this);
        // Each lookup happens once; an id the inflated layout does not contain leaves its field
        // null, and getters then return null.
        balanceLabel = (TextView) card.findViewById(ViewIds.cardLayoutRewardsCash_balanceLabelTV);
        balanceValue = (TextView) card.findViewById(ViewIds.cardLayoutRewardsCash_balanceValueTV);
        balanceMoment = (TextView) card.findViewById(ViewIds.cardLayoutRewardsCash_balanceMomentTV);
        titleText = (TextView) card.findViewById(ViewIds.cardLayoutRewardsCash_titleTV);
        bodyText = (TextView) card.findViewById(ViewIds.cardLayoutRewardsCash_bodyTV);
        promoImage = (ImageView) card.findViewById(ViewIds.cardLayoutRewardsCash_promoIV);
        // The projected block is looked up with an id from the alert pattern layout group, while
        // its three text views use ids from the rewards card group.
        projectedRewardsLayout = (RelativeLayout) card.findViewById(ViewIds.layoutAlertPattern_projectedRewardsRL);
        projectedLabel = (TextView) card.findViewById(ViewIds.cardLayoutRewardsCard_projectedLabelTV);
        projectedValue = (TextView) card.findViewById(ViewIds.cardLayoutRewardsCard_projectedValueTV);
        projectedMoment = (TextView) card.findViewById(ViewIds.cardLayoutRewardsCard_projectedMomentTV);
        message = (TextView) card.findViewById(ViewIds.cardLayoutRewardsCash_message);
        messageDisclaimer = (TextView) card.findViewById(ViewIds.cardLayoutRewardsCash_message_disclaimer);
        messageLayout = (ViewGroup) card.findViewById(ViewIds.cardLayoutRewardsCash_MessageLayout);
        stateDisclaimer = (TextView) card.findViewById(ViewIds.cardLayoutRewardsCash_state_wise_disclaimer);
    }

    @Override
    public void onClick(View v) {
        callbacks.getClickHandler().onCardClick(this);
    }

    public TextView getBalanceMoment() {
        return balanceMoment;
    }

    public TextView getBalanceValue() {
        return balanceValue;
    }

    public ImageView getPromoImage() {
        return promoImage;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getBodyText() {
        return bodyText;
    }

    public TextView getBalanceLabel() {
        return balanceLabel;
    }

    public RelativeLayout getProjectedRewardsLayout() {
        return projectedRewardsLayout;
    }

    public TextView getProjectedLabel() {
        return projectedLabel;
    }

    public TextView getProjectedValue() {
        return projectedValue;
    }

    public TextView getProjectedMoment() {
        return projectedMoment;
    }

    public TextView getMessage() {
        return message;
    }

    public TextView getMessageDisclaimer() {
        return messageDisclaimer;
    }

    public ViewGroup getMessageLayout() {
        return messageLayout;
    }

    public TextView getStateDisclaimer() {
        return stateDisclaimer;
    }
}
