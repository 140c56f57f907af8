/*
 * Builds the selection listener for a web card's web view and gives it the two pixel heights
 * before returning it.
 */
package unnamed;

import android.view.View;

/**
 * Sizes the web view of a web card: its maximum height while the card is selected, its minimum
 * height otherwise.
 */
public final class WebCardSizer {

    private WebCardSizer() {
    }

    /**
     * Heights are in pixels.
     */
    public static SelectionListener createListener(int minHeight, int maxHeight, View webView, SelectableCard card) {
        SelectionListener listener = SelectionHandler.attach(webView, card);
        // The heights are applied here, so a caller never receives a listener without them.
        listener.updateBackground(minHeight, maxHeight);
        return listener;
    }
}
