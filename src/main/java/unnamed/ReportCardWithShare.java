/*
 * Binds a report card that carries a share button. The constructor caches the text views for
 * title, subtitle, subject, details, totals, progress, points and time, plus the image, star and
 * arrow images and the share button; getters expose them to the binding code. findSharedView maps
 * one numeric id to the share button, and taps on the card reach the shared click handler with
 * this holder.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.share.widget.ShareButton;

import unnamed.ResourceIds.ViewIds;

public class ReportCardWithShare extends CardHolder implements View.OnClickListener {
    /**
     * Public, so outside code can reach the card view directly as well as through the inherited
     * holder.
     */
    public CardView card;
    private TextView titleText, subTitleText, subjectText, detailsText, totalPoints, progressText, pointsText;
    private TextView momentText, progressLeftText;
    private ImageView challengeImage, starImage, leftArrow, rightArrow;
    private ShareButton shareButton;

    public ShareButton getShareButton() {
        return shareButton;
    }

    public ReportCardWithShare(CardView card, CardItem cardData) {
        super(card, cardData);
        this.card = card;
        // Registering on the card root makes a tap anywhere on the card call onClick, except on
        // children such as the share button that handle their own clicks.
        card.setOnClickListener(this);
        // Several ids here are the same ones the challenge cards use, so this layout must define
        // the same ids for those lookups to succeed.
        titleText = (TextView) card.findViewById(ViewIds.layoutGamification_txtview_challenge_title);
        subTitleText = (TextView) card.findViewById(ViewIds.layoutGamification_txtview_challenge_sub_title);
        subjectText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_subject);
        detailsText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_details);
        totalPoints = (TextView) card.findViewById(ViewIds.challenge_total_points);
        progressText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_progress);
        pointsText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_points);
        challengeImage = (ImageView) card.findViewById(ViewIds.layoutGamification_challenge_image);
        starImage = (ImageView) card.findViewById(ViewIds.layoutGamification_imgView_star);
        momentText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_moment);
        progressLeftText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_progress_left_text);
        leftArrow = (ImageView) card.findViewById(ViewIds.left_arrow);
        rightArrow = (ImageView) card.findViewById(ViewIds.right_arrow);
        // This share button id differs from the one ChallengeDetailCard looks up, so the two
        // layouts can each hold their own button.
        shareButton = (ShareButton) card.findViewById(ViewIds.shareButtonReportCardTwo);
    }

    @Override
    public void onClick(View v) {
        callbacks.getClickHandler().onCardClick(this);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getSubTitleText() {
        return subTitleText;
    }

    public TextView getSubjectText() {
        return subjectText;
    }

    public TextView getDetailsText() {
        return detailsText;
    }

    public TextView getTotalPoints() {
        return totalPoints;
    }

    public TextView getProgressText() {
        return progressText;
    }

    public TextView getPointsText() {
        return pointsText;
    }

    public ImageView getChallengeImage() {
        return challengeImage;
    }

    public ImageView getStarImage() {
        return starImage;
    }

    public TextView getMomentText() {
        return momentText;
    }

    public TextView getProgressLeftText() {
        return progressLeftText;
    }

    public ImageView getLeftArrow() {
        return leftArrow;
    }

    public ImageView getRightArrow() {
        return rightArrow;
    }

    /**
     * Returns the share button only for viewId 2; every other value, including 1, gives null.
     */
    public View findSharedView(int viewId) {
        View viewToAdd = null;

        switch (viewId) {
            case 2: viewToAdd = shareButton; break;
        }

        return viewToAdd;
    }
}
