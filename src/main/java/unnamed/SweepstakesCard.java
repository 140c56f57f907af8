/*
 * Binds a sweepstakes card: title, right label and image, description, a value with its caption, a
 * details section and a progress bar. The constructor caches these views and getters expose them.
 * Like the alert card it keeps a countdown timer slot that outside code sets and reads, and taps
 * go to the shared click handler with this holder.
 */
package unnamed;

import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.ResourceIds.ViewIds;

public class SweepstakesCard extends CardHolder implements View.OnClickListener {
    private TextView titleText, labelRight, description, valueText, value;
    private ProgressBar progressBar;
    private ViewGroup detailsSection;
    private ImageView imageRight;
    /**
     * Null until setCountDownTimer is called; this class never starts or cancels the timer, so the
     * code that sets it manages it.
     */
    private CountDownTimer countDownTimer;
    private CardView card;

    public SweepstakesCard(CardView card, CardItem cardData) {
        super(card, cardData);
        // The listener is set on the parameter before this.card is assigned; both refer to the
        // same view, so the order makes no difference.
        card.setOnClickListener(this);
        this.card = card;
        // Lookups run once; a missing id leaves its field null and a view of another type fails
        // the cast.
        titleText =  (TextView) this.card.findViewById(ViewIds.layoutSweepStakes_alert_title_text);
        labelRight = (TextView) this.card.findViewById(ViewIds.layoutSweepStakes_label_right);
        description = (TextView) this.card.findViewById(ViewIds.layoutSweepStakes_Description);
        valueText = (TextView) this.card.findViewById(ViewIds.layoutSweepStakes_value_text);
        value = (TextView) this.card.findViewById(ViewIds.layoutSweepStakes_value);
        detailsSection = (ViewGroup) this.card.findViewById(ViewIds.layoutSweepStakes_details_section);
        imageRight = (ImageView) this.card.findViewById(ViewIds.layoutSweepStakes_imgview_right);
        progressBar = (ProgressBar) this.card.findViewById(ViewIds.layoutSweepStakes_progress_bar);
    }

    @Override
    public void onClick(View v) {
        callbacks.getClickHandler().onCardClick(this);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getImageRight() {
        return imageRight;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ViewGroup getDetailsSection() {
        return detailsSection;
    }

    public TextView getDescription() {
        return description;
    }

    public TextView getLabelRight() {
        return labelRight;
    }

    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    /**
     * Only swaps the reference, so a timer stored earlier keeps whatever running state it had.
     */
    public void setCountDownTimer(CountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    public TextView getValueText() {
        return valueText;
    }

    public TextView getValue() {
        return value;
    }
}
