/*
 * Binds a detailed challenge card and draws its progress. The constructor caches the title,
 * subtitle, subject, details, points and progress views, the image and a share button, and getters
 * expose them to the binding code. renderChallengeProgress rebuilds a row of icons plus a count
 * text and decides whether the completion marker shows. findSharedView maps one numeric id to the
 * share button, and taps on the card go to the shared click handler with this holder.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.share.widget.ShareButton;

import unnamed.ResourceIds.DimenIds;
import unnamed.ResourceIds.ViewIds;

public class ChallengeDetailCard extends CardHolder implements View.OnClickListener {
    private CardView card;
    private LinearLayout progressLayout;

    private TextView progressText, hyphenText, completedText, titleText, subTitleText, subjectText,
            detailsText, progressLeftText, pointsText;
    private ImageView challengeImage;
    private ShareButton shareButton;

    public ChallengeDetailCard(CardView card, CardItem cardData) {
        super(card, cardData);
        this.card = card;
        card.setOnClickListener(this);
        progressLayout = (LinearLayout) card.findViewById(ViewIds.layoutGamification_layout_progress);
        progressText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_progress);
        hyphenText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_hyphen);
        completedText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_completed);
        titleText = (TextView) card.findViewById(ViewIds.layoutGamification_txtview_challenge_title);
        subTitleText = (TextView) card.findViewById(ViewIds.layoutGamification_txtview_challenge_sub_title);
        challengeImage = (ImageView) card.findViewById(ViewIds.layoutGamification_challenge_image);
        pointsText = (TextView) card.findViewById(ViewIds.layoutGamification_challenge_points);
        subjectText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_subject);
        detailsText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_details);
        progressLeftText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_progress_left_text);
        shareButton = (ShareButton) card.findViewById(ViewIds.shareButton);
    }

    @Override
    public void onClick(View v) {
        callbacks.getClickHandler().onCardClick(this);
    }

    /**
     * Rebuilds the progress row from scratch on each call: one icon per unit of total, filled for
     * the first completed units and empty after that. The count text always has the form "
     * (completed / total)", with withProgressText appended when it is not empty.
     */
    public void renderChallengeProgress(int total, int completed, int drawableFillId, int drawableEmptyId,
                                        String withProgressText) {
        // With total 5 and completed 3 this gives " (3 / 5)"; adding "left" makes " (3 / 5)left",
        // with no separator added between them.
        String str = " (" + Integer.toString(completed) + " / " + Integer.toString(total) + ")";

        if(!TextUtils.isEmpty(withProgressText))
            str += withProgressText;

        progressText.setText(str);
        // Clearing first keeps repeated calls from appending a second set of icons to the first.
        progressLayout.removeAllViews();
        // Only total icons are drawn, so a completed value above total still shows every icon
        // filled, and a total of zero or less leaves the row empty.
        for (int i = 0; i < total; i++) {
            ImageView imageView = new ImageView(itemView.getContext());
            // Weight 1 on every icon makes the layout share leftover row width equally among them.
            LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            imageView.setLayoutParams(linearLayoutParam);
            // The first icon gets no left padding so the row starts flush with the layout edge;
            // later icons get side padding on both sides.
            imageView.setPadding((i == 0) ? 0 : getDimensionPixel(DimenIds.progress_icon_side_padding)
                    , getDimensionPixel(DimenIds.progress_icon_top_padding)
                    , getDimensionPixel(DimenIds.progress_icon_side_padding)
                    , getDimensionPixel(DimenIds.progress_icon_bottom_padding));
            if(i < completed) {
                imageView.setImageResource(drawableFillId);
            } else {
                imageView.setImageResource(drawableEmptyId);
                // Empty icons are drawn at half opacity so they read as not yet earned.
                imageView.setAlpha(0.5f);
            }

            progressLayout.addView(imageView);
        }

        // The completion marker shows only when every unit is done and no extra progress text was
        // passed; with total 4, completed 4 and an empty text it becomes visible.
        if (total == completed && TextUtils.isEmpty(withProgressText)) {
            hyphenText.setVisibility(View.VISIBLE);
            completedText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of these views, so the rest of the row
            // does not shift when they toggle.
            hyphenText.setVisibility(View.INVISIBLE);
            completedText.setVisibility(View.INVISIBLE);
        }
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

    public ImageView getChallengeImage() {
        return challengeImage;
    }

    public TextView getPointsText() {
        return pointsText;
    }

    public TextView getProgressLeftText() {
        return progressLeftText;
    }

    /**
     * The completion text right of the progress count.
     */
    public TextView getProgressRightText() {
        return completedText;
    }

    public ShareButton getShareButton() {
        return shareButton;
    }

    /**
     * Returns the share button only for viewId 1; any other value gives null, which callers must
     * handle.
     */
    public View findSharedView(int viewId) {
        View viewToAdd = null;
        switch (viewId) {
            case 1: viewToAdd = shareButton; break;
        }
        return viewToAdd;
    }
}
