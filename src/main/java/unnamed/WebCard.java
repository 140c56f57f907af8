package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.ResourceIds.DimenIds;
import unnamed.ResourceIds.StyleIds;
import unnamed.ResourceIds.ViewIds;

/**
 * The WebCard shows a pie chart on a card. The chart is displayed using a webview
 * having a javascript code to display a pie chart.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebCard extends SelectableCard implements View.OnClickListener {

    /**
     * Shows a chart rendered by JavaScript in a WebView, with a legend built in code and a
     * selectable text area.
     */
    private WebView webView;
    private TextView title;
    private TextView subTitle;
    private TextView chartText;
    private LinearLayout chartLayout;
    private TextView pieChartSubtitle;

    /**
     * Creates the card
     *
     * @param cardView  : CardView
     * @param callbacks : CardItem
     */
    public WebCard(CardView cardView, CardItem callbacks) {
        super(cardView, callbacks);
        webView = (WebView) cardView.findViewById(ViewIds.layout_webcard_webview);
        title = (TextView) cardView.findViewById(ViewIds.layout_webcard_title);
        subTitle = (TextView) cardView.findViewById(ViewIds.layout_webcard_sub_title);
        chartLayout = (LinearLayout) cardView.findViewById(ViewIds.layout_pie_chart_web_card_layout_text);
        chartText = (TextView) cardView.findViewById(ViewIds.layout_pie_chart_web_card_text);
        pieChartSubtitle = (TextView) cardView.findViewById(ViewIds.subtitle_pie_chart);
        // Setting a WebViewClient keeps page navigation inside this WebView instead of handing
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript must be on for the chart page to run and to reach the "Android" interface
        // added in loadWebContent.
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        this.bindClickListener(getRightTextView());
        this.setSelectionListener(SelectionHandler.attach(chartLayout, this));
    }

    /**
     * The onClick method takes a View as an argument and passes this CardHolder
     * to the card listener for further processing.
     *
     * @param v : View
     */
    @Override
    public void onClick(View v) {
        // callbacks must be non-null when the card is clicked.
        callbacks.getCardListener().onCardClicked(this);
    }

    /**
     * The addLegend method creates a legend using the given description,
     * data and color values.
     *
     * @param description : List<Object>
     * @param data        : List<Object>
     * @param rgbValues   : List<Integer>
     * @param lv          : int
     */
    public void addLegend(List<Object> description, List<Object> data, List<Integer> rgbValues, int lv) {
        // Legend rows are built once per id base lv. If a view with id lv already exists, the rows
        // were built before, so a rebind does not add them twice. Row i gets id lv + i, so ids lv
        // to lv + size - 1 must not clash with other ids in the card.
        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(ViewIds.legends_linear_layout);
        LinearLayout child = (LinearLayout) itemView.findViewById(lv);
        if (child == null) {
            // description sets the row count. data needs at least as many entries or data.get
            // throws, and a null data entry throws on toString.
            for (int num = 0; num < description.size(); num++) {
                LinearLayout linear = new LinearLayout(itemView.getContext());
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linear.setLayoutParams(containerParams);
                linear.setId(lv + num);
                linear.setGravity(Gravity.CENTER_VERTICAL);
                int padding = (int) itemView.getContext().getResources()
                        .getDimension(DimenIds.card_margin_horizontal);
                linear.setPadding(padding, 0, 0, 0);
                LinearLayout.LayoutParams rectParams = new LinearLayout.LayoutParams
                        (0, 15, 0.5f);
                View rect = new View(itemView.getContext());
                int margin = (int) itemView.getContext().getResources()
                        .getDimension(DimenIds.card_margin_horizontal);
                rect.setPadding(margin, 0, 0, 0);
                LinearLayout.LayoutParams voiceParams = new LinearLayout.LayoutParams
                        (0, LinearLayout.LayoutParams.WRAP_CONTENT, 10.0f);
                int color;
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(5);
                try {
                    // A row with no color at its index is skipped entirely, so fewer colors than
                    // descriptions means fewer rows.
                    color = rgbValues.get(num);
                    gd.setColor(color);
                } catch (IndexOutOfBoundsException e) {
                    continue;
                }
                rect.setBackground(gd);
                String desc;
                try {
                    desc = (String) description.get(num);
                } catch (ClassCastException c) {
                    // Non-String descriptions are shown through String.valueOf, so a number shows
                    // as its text and null shows as "null".
                    desc = String.valueOf(description.get(num));
                }
                TextView voice = new TextView(itemView.getContext());
                voice.setText(desc);
                int correctPadding = (int) itemView.getContext().getResources().getDimension(DimenIds.card_margin_horizontal);
                voice.setPadding(correctPadding, 0, 0, 0);
                TextView number = new TextView((itemView.getContext()));
                number.setText(data.get(num).toString());
                number.setGravity(Gravity.RIGHT);
                int correctPadding2 = (int) itemView.getContext().getResources()
                        .getDimension(DimenIds.card_margin_horizontal);
                number.setPadding(0, 0, correctPadding2, 0);
                // Below API 23 only the Context overload of setTextAppearance exists; the
                // single-argument form exists from API 23.
                if (Build.VERSION.SDK_INT < 23)
                {
                    voice.setTextAppearance(itemView.getContext(), StyleIds.card_size14_text);
                    number.setTextAppearance(itemView.getContext(), StyleIds.card_size14_text);
                } else {
                    voice.setTextAppearance(StyleIds.card_size14_text);
                    number.setTextAppearance(StyleIds.card_size14_text);
                }
                LinearLayout.LayoutParams numParams = new LinearLayout.LayoutParams
                        (0, LinearLayout.LayoutParams.WRAP_CONTENT, 6.0f);
                linear.addView(rect, rectParams);
                linear.addView(voice, voiceParams);
                linear.addView(number, numParams);
                linearLayout.addView(linear, containerParams);
            }
        }
    }

    /**
     * Gets the text view contain the cards title
     *
     * @return TextView -> title
     */
    public TextView getTitle() {
        return title;
    }

    /**
     * Makes the pie chart subtitle visible and returns it
     *
     * @return : TextView
     */
    public TextView getPieChartSubtitle() {
        // Getting the subtitle also makes it visible, so calling this just to read it still shows
        // it.
        pieChartSubtitle.setVisibility(View.VISIBLE);
        return pieChartSubtitle;
    }

    /**
     * Gets the text view contain the card sub title
     *
     * @return TextView -> sub title
     */
    public TextView getSubTitle() {
        return subTitle;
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
        CardTextHelper.setStyledText(context, chartText, text);
        selectionListener.updateBackground(0, selCard);
    }

    /**
     * Returns the current card text size
     *
     * @return : float
     */
    public float getCardTextSize() {
        return chartText.getTextSize();
    }

    /**
     * The loadWebContent method load some web content into this cards
     * web view.
     *
     * @param chartConfig : ChartConfig
     * @param url         : String
     */
    public void loadWebContent(ChartConfig chartConfig, String url) {
        // Stop any load in progress so the old page cannot keep running against the new config.
        webView.stopLoading();
        // Replaces the object exposed as "Android" with the new chartConfig. The page loaded next
        // sees it, so it must be added before loadUrl.
        webView.removeJavascriptInterface("Android");
        webView.addJavascriptInterface(chartConfig, "Android");
        webView.loadUrl(url);
    }
}
