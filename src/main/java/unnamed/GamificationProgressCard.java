/*
 * Binds a challenge card whose main content is a progress row. The constructor caches the title,
 * subject, progress text, image and the container for the icons. renderProgress fills that
 * container with one icon per step and writes the count, and taps go to the shared click handler
 * along with this holder.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ResourceIds.DimenIds;
import unnamed.ResourceIds.ViewIds;

public class GamificationProgressCard extends CardHolder implements View.OnClickListener {
    private CardView card;
    private LinearLayout progressLayout;
    private TextView progressText, subjectText, titleText;
    private ImageView challengeImage;

    public GamificationProgressCard(CardView card, CardItem cardData) {
        super(card, cardData);
        this.card = card;
        card.setOnClickListener(this);
        progressLayout = (LinearLayout) card.findViewById(ViewIds.layoutGamification_layout_progress);
        progressText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_progress);
        subjectText = (TextView) card.findViewById(ViewIds.layoutGamification_txtView_challenge_subject);
        titleText = (TextView) card.findViewById(ViewIds.layoutGamification_txtview_challenge_title);
        challengeImage = (ImageView) card.findViewById(ViewIds.layoutGamification_challenge_image);
    }

    /**
     * For total 4 and completed 2 the text reads "Your progress: 2 / 4" and the row gets two
     * filled icons followed by two half-opacity empty ones. A completed value above total still
     * draws only total icons.
     */
    public void renderProgress(int total, int completed, int drawableFillId, int drawableEmptyId) {
        progressText.setText("Your progress: " + Integer.toString(completed) + " / " + Integer.toString(total));
        // Removing the old icons first means each call shows exactly total icons, no matter how
        // often it runs.
        progressLayout.removeAllViews();
        for (int i = 0; i < total; i++) {
            ImageView imageView = new ImageView(itemView.getContext());
            // Every icon gets the same padding on all four sides, and no layout params are set, so
            // the container's default params decide its size.
            imageView.setPadding(getDimensionPixel(DimenIds.header_view_padding), getDimensionPixel(DimenIds.header_view_padding), getDimensionPixel(DimenIds.header_view_padding), getDimensionPixel(DimenIds.header_view_padding));
            if(i < completed) {
                imageView.setImageResource(drawableFillId);
            } else {
                imageView.setImageResource(drawableEmptyId);
                imageView.setAlpha(0.5f);
            }
            progressLayout.addView(imageView);
        }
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

    public ImageView getChallengeImage() {
        return challengeImage;
    }
}
