/*
 * Binds an alert or deal card layout: the constructor looks up each child view of the card once
 * and keeps it in a field, and the getters hand those views to whatever code fills the card with
 * data. A tap on the card is forwarded, with this holder as the argument, to the click handler
 * reached through the inherited callbacks. The class also keeps a countdown timer slot that
 * outside code sets and reads; nothing here starts, stops or cancels that timer.
 */
package unnamed;

import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvadex.drivewisemobile.R;

import unnamed.ResourceIds.ViewIds;

public class AlertCard extends CardHolder implements View.OnClickListener {
    private CardView card;
    private TextView alertTitleText, labelRight, dealName, baseMessage, dealPrice, dealPoint, dealYouPay,
            priceLabel, pointLabel, youPayLabel, defaultTitle;
    private ProgressBar progressBar;
    private ViewGroup detailsSection, dailyDealLayout, youPayLayout;
    private ImageView imageRight, imageRightOverlay;
    /**
     * Starts as null and changes only through setCountDownTimer, so whatever code creates a timer
     * for this card is also the code that has to manage its lifetime.
     */
    private CountDownTimer countDownTimer;

    public AlertCard(CardView card, CardItem cardData) {
        super(card, cardData);
        // Registering on the card root lets a tap anywhere on the card reach onClick, except on
        // child views that consume their own clicks.
        card.setOnClickListener(this);
        this.card = card;
        // Each lookup runs once here, so binding code never searches the view hierarchy again; an
        // id absent from the inflated layout leaves its field null, and a view of another type
        // fails the cast with ClassCastException.
        defaultTitle = (TextView) this.card.findViewById(ViewIds.layoutAlertcard_default_title);
        alertTitleText = (TextView) this.card.findViewById(ViewIds.layoutAlertPattern_alert_title_text);
        imageRight = (ImageView) this.card.findViewById(ViewIds.layoutAlertPattern_imgview_right);
        imageRightOverlay = (ImageView) this.card.findViewById(ViewIds.layoutAlertPattern_imgview_right_overlay);
        labelRight = (TextView) this.card.findViewById(ViewIds.layoutAlertPattern_label_right);
        dealName = (TextView) this.card.findViewById(ViewIds.layoutAlertcard_deal_name);
        baseMessage = (TextView) this.card.findViewById(ViewIds.layoutAlertcard_image_base_message);
        priceLabel = (TextView) this.card.findViewById(ViewIds.layoutAlertcard_deal_price_label);
        youPayLabel = (TextView) this.card.findViewById(ViewIds.layoutAlertcard_deal_you_pay_label);
        pointLabel = (TextView) this.card.findViewById(ViewIds.layoutAlertcard_deal_point_label);
        dealPrice = (TextView) this.card.findViewById(ViewIds.layoutAlertcard_deal_price);
        dealYouPay = (TextView) this.card.findViewById(ViewIds.layoutAlertcard_deal_you_pay);
        dealPoint = (TextView) this.card.findViewById(ViewIds.layoutAlertcard_deal_point);
        progressBar = (ProgressBar) this.card.findViewById(ViewIds.layoutAlertcard_progress_bar);
        dailyDealLayout = (ViewGroup) this.card.findViewById(ViewIds.daily_deal_layout);
        detailsSection = (ViewGroup) this.card.findViewById(ViewIds.layoutAlertPattern_details_section);
        // This lookup takes its id from R.id rather than from ViewIds, so a rename of that layout
        // id has to be made here as well.
        youPayLayout = (ViewGroup) this.card.findViewById(R.id.layoutAlertcard_you_pay_layout);
    }

    @Override
    public void onClick(View v) {
        // Passing the holder itself lets the handler tell which card was tapped and reach its
        // views through the getters.
        callbacks.getClickHandler().onCardClick(this);
    }

    public TextView getAlertTitleText() {
        return alertTitleText;
    }

    public ImageView getImageRight() {
        return imageRight;
    }

    public TextView getLabelRight() {
        return labelRight;
    }

    public TextView getDealName() {
        return dealName;
    }

    public TextView getBaseMessage() {
        return baseMessage;
    }

    public TextView getDealPrice() {
        return dealPrice;
    }

    public TextView getDealPoint() {
        return dealPoint;
    }

    public TextView getDealYouPay() {
        return dealYouPay;
    }

    public TextView getPriceLabel() {
        return priceLabel;
    }

    public TextView getPointLabel() {
        return pointLabel;
    }

    public TextView getYouPayLabel() {
        return youPayLabel;
    }

    public ViewGroup getDailyDealLayout() {
        return dailyDealLayout;
    }

    public ImageView getImageRightOverlay() {
        return imageRightOverlay;
    }

    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    /**
     * Only replaces the stored reference; a timer held before is simply no longer referenced from
     * here and keeps whatever running state it had.
     */
    public void setCountDownTimer(CountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getDefaultTitle() {
        return defaultTitle;
    }

    public ViewGroup getDetailsSection() {
        return detailsSection;
    }

    /**
     * The row of the you-pay label and value.
     */
    public ViewGroup getYouPayLayout() {
        return youPayLayout;
    }
}
