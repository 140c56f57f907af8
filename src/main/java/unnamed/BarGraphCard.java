package unnamed;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.ResourceIds.ViewIds;

/**
 * Bar graph card
 */
public class BarGraphCard extends SelectableCard {

    /**
     * Holds the views of the bar graph card: one row per risk band, each with miles, percent,
     * progress bar and label, plus weekday views for some bands. The views are looked up once here
     * and handed out through getters, so callers fill them in.
     */
    private TextView highRiskMiles;
    private TextView moderateRiskMiles;
    private TextView moderateRiskPercent;
    private TextView lowRiskMiles;
    private TextView lowRiskPercent;
    private TextView lowestRiskMiles;
    private TextView lowestRiskPercent;
    private TextView totalMiles;
    private ProgressBar highRiskProgress;
    private ProgressBar moderateRiskProgress;
    private ProgressBar lowRiskProgress;
    private ProgressBar lowestRiskProgress;
    private LinearLayout webCardLayout;
    private TextView title;
    private TextView subTitle;
    private TextView highRiskWeekdayOne;
    private TextView highRiskWeekdayTwo;
    private TextView moderateRiskWeekdayOne;
    private TextView lowestRiskWeekdayOne;
    private TextView lowestRiskWeekdayTwo;
    private TextView lowestRiskLabel;
    private TextView lowRiskLabel;
    private TextView moderateRiskLabel;
    private TextView highRiskLabel;
    private TextView highRiskPercent;
    private TextView cardText;

    /**
     * Every id looked up below must exist in the inflated layout. A missing id leaves its field
     * null, and the failure only shows when a caller uses that getter.
     */
    public BarGraphCard(CardView cardView, CardItem callbacks) {
        super(cardView, callbacks);
        title = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_TitleTV);
        subTitle = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_SubTitleTV);
        highRiskMiles = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_highRiskMilesTV);
        highRiskProgress = (ProgressBar) cardView.findViewById(ViewIds.layoutBarGraph_highRiskPB);
        highRiskPercent = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_highRiskPercentTV);
        highRiskWeekdayOne = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_highRisk_weekdays_one_TV);
        highRiskWeekdayTwo = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_highRisk_weekdays_two_TV);
        highRiskLabel = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_highRiskTV);

        moderateRiskMiles = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_moderateRiskMilesTV);
        moderateRiskPercent = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_moderateRiskPercentTV);
        moderateRiskProgress = (ProgressBar) cardView.findViewById(ViewIds.layoutBarGraph_moderateRiskPB);
        moderateRiskWeekdayOne = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_moderateRisk_weekdays_one_TV);
        moderateRiskLabel = (TextView)cardView.findViewById(ViewIds.layoutBarGraph_moderateRiskTV);

        lowRiskMiles = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_lowRiskMilesTV);
        lowRiskPercent = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_lowRiskPercentTV);
        lowRiskProgress = (ProgressBar) cardView.findViewById(ViewIds.layoutBarGraph_lowRiskPB);
        lowestRiskWeekdayOne = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_lowRisk_weekdays_one_TV);
        lowRiskLabel = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_lowRiskTV);

        lowestRiskMiles = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_LowestRiskMilesTV);
        lowestRiskPercent = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_LowestRiskPercentTV);
        lowestRiskProgress = (ProgressBar) cardView.findViewById(ViewIds.layoutBarGraph_lowestRiskPB);
        lowestRiskWeekdayTwo = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_lowestRisk_weekdays_one_TV);
        lowestRiskLabel = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_lowestRiskTV);

        totalMiles = (TextView) cardView.findViewById(ViewIds.layoutBarGraph_totalMilesTV);
        webCardLayout = (LinearLayout) cardView.findViewById(ViewIds.layoutBarGraph_web_card_layout_text);
        cardText = (TextView) cardView.findViewById(ViewIds.layoutBargraph_card_text);
        // Clicking the trigger's right text toggles this card's selection. getRightTextView()
        // needs a trigger layout in this card's layout.
        this.bindClickListener(getRightTextView());
        // The selection listener must be set here, because setCardText uses it without a null
        // check.
        this.setSelectionListener(SelectionHandler.attach(webCardLayout, this));
    }

    /**
     * Obtains High risk miles text view
     *
     * @return TextView-> high risk miles
     */
    public TextView getHighRiskMiles() {
        return highRiskMiles;
    }

    /**
     * Returns the moderate risk miles text view
     *
     * @return TextView-> moderate risk miles
     */
    public TextView getModerateRiskMiles() {
        return moderateRiskMiles;
    }

    /**
     * Returns the moderate risk percent text view
     *
     * @return TextView -> moderate risk percent
     */
    public TextView getModerateRiskPercent() {
        return moderateRiskPercent;
    }

    /**
     * Returns miles in low risk category
     *
     * @return TextView -> Low risk miles
     */
    public TextView getLowRiskMiles() {
        return lowRiskMiles;
    }

    /**
     * Returns Low risk percent
     *
     * @return TextView -> Low risk percent
     */
    public TextView getLowRiskPercent() {
        return lowRiskPercent;
    }

    /**
     * Returns the lowest risk miles
     *
     * @return TextView -> lowest risk miles
     */
    public TextView getLowestRiskMiles() {
        return lowestRiskMiles;
    }

    /**
     * Returns the lowest risk percent
     *
     * @return TextView -> lowest risk percent
     */
    public TextView getLowestRiskPercent() {
        return lowestRiskPercent;
    }

    /**
     * Returns the total miles text view
     *
     * @return TextView -> total miles
     */
    public TextView getTotalMiles() {
        return totalMiles;
    }

    /**
     * Returns the progress bar for high risk miles
     *
     * @return ProgressBar -> high risk miles
     */
    public ProgressBar getHighRiskProgress() {
        return highRiskProgress;
    }

    /**
     * Returns the progress bar for modetate risk miles
     *
     * @return ProgressBar -> moderate risk miles
     */
    public ProgressBar getModerateRiskProgress() {
        return moderateRiskProgress;
    }

    /**
     * Returns the progress bat for low risk miles
     *
     * @return ProgressBar -> low risk miles
     */
    public ProgressBar getLowRiskProgress() {
        return lowRiskProgress;
    }

    /**
     * Returns the progress bar for lowest risk miles
     *
     * @return ProgressBar -> lowest risk miles
     */
    public ProgressBar getLowestRiskProgress() {
        return lowestRiskProgress;
    }

    /**
     * The setCardText method sets the card text and passes the given card value
     * to the selection listener
     *
     * @param context : Context
     * @param text    : String
     * @param selCard : int
     */
    public void setCardText(Context context, String text, int selCard) {
        CardTextHelper.setStyledText(context, cardText, text);
        // Refreshes the selection background after the text changes. 0 is passed as is and selCard
        // is passed through unchanged.
        selectionListener.updateBackground(0, selCard);
    }

    /**
     * Returns the current card text size
     *
     * @return : float
     */
    public float getCardTextSize() {
        // TextView.getTextSize() returns pixels, not scaled points, so compare the result with
        // pixel values only.
        return cardText.getTextSize();
    }

    /**
     * Returns the TextView for the highRiskWeekdayOne
     * @return : TextView
     */
    public TextView getHighRiskWeekdayOne() { return highRiskWeekdayOne; }

    /**
     * Returns the TextView for the highRiskWeekdayTwo
     * @return : TextView
     */
    public TextView getHighRiskWeekdayTwo(){ return highRiskWeekdayTwo; }

    /**
     * Returns the TextView for the moderateRiskWeekdayOne
     * @return : TextView
     */
    public TextView getModerateRiskWeekdayOne() { return moderateRiskWeekdayOne; }

    /**
     * Returns the TextView for the lowestRiskWeekdayOne
     * @return : TextView
     */
    public TextView getLowestRiskWeekdayOne() { return lowestRiskWeekdayOne; }

    /**
     * Returns the TextView for the lowestRiskWeekdayTwo
     * @return : TextView
     */
    public TextView getLowestRiskWeekdayTwo(){ return lowestRiskWeekdayTwo; }

    /**
     * The label getters return the views found in the constructor. Each may be null if the layout
     * lacks its id.
     */
    public TextView getLowestRiskLabel(){ return lowestRiskLabel; }

    public TextView getLowRiskLabel(){ return lowRiskLabel; }

    public TextView getModerateRiskLabel(){ return moderateRiskLabel; }

    public TextView getHighRiskLabel(){ return highRiskLabel; }

    public TextView getHighRiskPercent(){ return highRiskPercent; }

    public TextView getSubTitle(){ return subTitle; }



}
