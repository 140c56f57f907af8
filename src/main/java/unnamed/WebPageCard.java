/*
 * Binds a web card's views in the constructor. It finds the WebView and the title, routes taps on
 * the right-hand text to onClick, and attaches the sizing listener with heights read from
 * dimensions. It also installs a touch listener so the WebView can scroll inside a scrolling
 * parent.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import unnamed.ResourceIds.DimenIds;
import unnamed.ResourceIds.ViewIds;

/**
 * Selectable card that hosts a WebView under a title. WebCardSizer sizes it between the min and
 * max height dimensions.
 */
public class WebPageCard extends SelectableCard implements View.OnClickListener {
    private CardView card;
    private WebView webView;
    private TextView titleText;

    public WebPageCard(CardView card, CardItem cardData) {
        super(card, cardData);
        this.card = card;

        webView = (WebView)  card.findViewById(ViewIds.layout_webcard_webview);
        titleText = (TextView) card.findViewById(ViewIds.layout_webcard_title);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        bindClickListener(getRightTextView());
        // Both heights are read in pixels before the listener is built: min first, max second, in
        // the order createListener takes them.
        setSelectionListener(WebCardSizer.createListener(getDimensionOffset(DimenIds.webcard_min_height),
                getDimensionOffset(DimenIds.webcard_max_height), webView, this));

        // Keep the parent from intercepting touches until the finger is lifted
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Every action except ACTION_UP, including ACTION_CANCEL, asks the parent again
                // not to intercept.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    webView.getParent()
                            .requestDisallowInterceptTouchEvent(false);
                } else {
                    webView.getParent()
                            .requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the WebView still handle the touch for its own scrolling
                // and taps.
                return false;
            }
        });
    }

    /**
     * The pixel offset truncates, so a dimension of 99.7px gives 99.
     */
    private int getDimensionOffset(int dimensionId) {
        return itemView.getContext().getResources().getDimensionPixelOffset(dimensionId);
    }

    @Override
    public void onClick(View v) {
        // Passes this card rather than the clicked view, so the handler can reach the WebView and
        // the title through the getters.
        callbacks.getClickHandler().onCardClick(this);
    }

    public WebView getWebView() {
        return webView;
    }

    public TextView getTitleText() {
        return titleText;
    }
}
