/*
 * Builds the view holder for one card view type by choosing a layout from the number, inflating it
 * and wrapping the root view in the matching card class. Only the cards built for numbers 1 to 12,
 * 17 and 19 to 25 receive the CardItem callbacks; those for 13 to 16 get the bare view. A number
 * with no case, such as 0, 7, 18 or 26, yields null.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import unnamed.ResourceIds.LayoutIds;

/**
 * The CardFactory returns the card to be displayed in
 * a given view type.
 */
public class CardFactory {

    /**
     * The createCard method checks the number param and returns the card
     * occupying a space in the recycler view.
     *
     * @param layoutInflater : LayoutInflater
     * @param callbacks      : CardItem
     * @param number         : int
     * @return : CardHolder
     */

    public static CardHolder createCard(LayoutInflater layoutInflater, CardItem callbacks, int number) {
        // Starts as null and stays null when no case matches, so callers must check the result
        // before binding or using it.
        CardHolder cardHolder = null;
        switch (number) {
            case 1:
                // Each layout is inflated with a null parent, so the parent's layout params are
                // not applied to it. The root must be a CardView for the cast to succeed, or a
                // ClassCastException is thrown here.
                cardHolder = new ActionCardHolder((CardView) (layoutInflater.inflate(LayoutIds.card_layout_alertcard_two, null)), callbacks);
                break;

            case 2:
                cardHolder = new BasicCardHolder((CardView) (layoutInflater.inflate(LayoutIds.card_layout_alertcard_one, null)), callbacks);
                break;

            case 3:
                cardHolder = new TitleCardHolder((CardView) (layoutInflater.inflate(LayoutIds.card_layout_alertcard_three, null)), callbacks);
                break;

            case 4:
                // Cases 4 to 12 pass the same callbacks object through. The holder hooks its
                // trigger layout to the card listener when one exists.
                cardHolder = new RewardsCashCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_rewards_cash, null)), callbacks);
                break;

            case 5:
                cardHolder = new TeaserCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_teaser_pattern, null)), callbacks);
                break;

            case 6:
                cardHolder = new RecordCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_record_pattern, null)), callbacks);
                break;

            case 8:
                // Case 8 builds a BarGraphCard, which is a selectable card; its constructor also
                // wires the selection click listener and background handler.
                cardHolder = new BarGraphCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_bar_graph_card, null)), callbacks);
                break;

            case 9:
                cardHolder = new ChallengeDetailCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_reportcard_one, null)), callbacks);
                break;

            case 10:
                cardHolder = new ReportCardWithShare((CardView) (layoutInflater.inflate(LayoutIds.card_layout_reportcard_two, null)), callbacks);
                break;

            case 11:
                cardHolder = new ChallengeSimpleCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_reportcard_three, null)), callbacks);
                break;

            case 12:
                cardHolder = new GamificationProgressCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_reportcard_four, null)), callbacks);
                break;

            case 13:
                // Cases 13 to 15 pass no callbacks, so these holders have no card listener to
                // report clicks to.
                cardHolder = new TransparentCardOne((CardView) (layoutInflater.inflate(LayoutIds.card_layout_transparent_one, null)));
                break;

            case 14:
                cardHolder = new TransparentCardTwo((CardView) (layoutInflater.inflate(LayoutIds.card_layout_transparent_two, null)));
                break;

            case 15:
                cardHolder = new TransparentCardThree((CardView) (layoutInflater.inflate(LayoutIds.card_layout_transparent_three, null)));
                break;

            case 16:
                // Case 16 differs from the others because its layout root is a RelativeLayout, not
                // a CardView.
                cardHolder = new StickyCardPoints((RelativeLayout) (layoutInflater.inflate(LayoutIds.card_layout_sticky_card, null)));
                break;

            case 17:
                cardHolder = new WebPageCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_webcard, null)), callbacks);
                break;

            case 19:
                // Cases 19 to 22 build identical WebCard holders from the same chart layout, so
                // content set after creation is the only thing that tells them apart.
                cardHolder = new WebCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_chart_web_card, null)), callbacks);
                break;

            case 20:
                cardHolder = new WebCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_chart_web_card, null)), callbacks);
                break;

            case 21:
                cardHolder = new WebCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_chart_web_card, null)), callbacks);
                break;

            case 22:
                cardHolder = new WebCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_chart_web_card, null)), callbacks);
                break;

            case 23:
                // Case 23 wraps the reward widget layout in an AlertCard.
                cardHolder = new AlertCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_reward_widget, null)), callbacks);
                break;

            case 24:
                cardHolder = new SweepstakesCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_sweep_stakes, null)), callbacks);
                break;

            case 25:
                cardHolder = new DiscountCard((CardView) (layoutInflater.inflate(LayoutIds.card_layout_discount_card, null)), callbacks);
                break;

        }
        // The holder is returned whether or not it was created, so null passes through unchanged.
        return cardHolder;
    }
}
