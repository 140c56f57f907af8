/*
 * Static helper with a private constructor that turns an HTML string into styled text on a view.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

/**
 * Sets card texts that may hold simple HTML markup (bold, italics, line breaks).
 */
public final class CardTextHelper {

    private CardTextHelper() {
    }

    /**
     * A null text clears the view.
     */
    public static void setStyledText(Context context, TextView textView, String text) {
        // Html.fromHtml parses the markup into a Spanned that the view renders with its text
        // styles.
        textView.setText(text == null ? null : Html.fromHtml(text));
    }
}
