/*
 * Turns links inside TextView text into clickable, non-underlined spans that open through an
 * ACTION_VIEW intent. styleLinks, styleLinksText and setHtmlLinkText differ only in their text
 * source (current text, a given string, parsed HTML). Each swaps every URLSpan for a ClickableSpan
 * through replaceUrlSpan, sets the text, runs linkifyUrls to catch plain web, email and phone
 * text, sets the link color and attaches LinkMovementMethod. setHtmlLinkText also turns bullet
 * characters into BulletSpans. Clicks go through openUrl, where appendTrackingParam may add a
 * query parameter and log an event for certain addresses.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.syvadex.drivewisemobile.R;

/**
 * This class is responsible for enabling generic styling
 * of hyperlinks in Textviews
 */
public class LinkStyler {

    /**
     * Auto linkify all urls within the text of passed in text view
     * @param textView A fully initialized text view with text already set
     */
    private static void linkifyUrls(TextView textView) {
        // Linkify adds URLSpans for matched text; the ClickableSpans placed by replaceUrlSpan are
        // not URLSpans, so the loop below leaves them alone.
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

        // The cast holds because every public caller sets the text with BufferType.SPANNABLE
        // before calling this.
        Spannable sp = (Spannable) textView.getText();
        URLSpan[] urls = sp.getSpans(0, sp.length(), URLSpan.class);
        for (URLSpan span : urls) {
            int start = sp.getSpanStart(span);
            int end = sp.getSpanEnd(span);
            sp.removeSpan(span);
            // The new span keeps the original URL and range; only drawing changes, since
            // NoUnderlineUrlSpan turns the underline off.
            span = new NoUnderlineUrlSpan(span.getURL());
            sp.setSpan(span, start, end, 0);
        }
        textView.setText(sp);
    }

    /**
     * Style any existing {@link android.text.style.URLSpan} within a passed in textview
     * @param context Context used to open urls when clicked
     * @param textView A fully initialized text view with text already set
     */
    public static void styleLinks(final Context context, TextView textView) {
        CharSequence text = textView.getText();
        // Working on a copy lets spans be swapped before the view receives the result in a single
        // setText.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
        URLSpan[] spans = strBuilder.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            replaceUrlSpan(context, strBuilder, span);
        }
        textView.setText(strBuilder, TextView.BufferType.SPANNABLE);

        // Auto link what ever remains
        linkifyUrls(textView);

        // Set link text color
        textView.setLinkTextColor(ContextCompat.getColor(context, R.color.link));

        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links are
        // colored but do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same steps as styleLinks, but the text comes from the argument, which must not be null since
     * its length is read.
     */
    public static void styleLinksText(final Context context, TextView textView, String getString) {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(getString);
        URLSpan[] spans = strBuilder.getSpans(0, getString.length(), URLSpan.class);

        for (URLSpan span : spans) {
            replaceUrlSpan(context, strBuilder, span);
        }

        textView.setText(strBuilder, TextView.BufferType.SPANNABLE);

        // Auto link what ever remains
        linkifyUrls(textView);

        // Set link text color
        textView.setLinkTextColor(ContextCompat.getColor(context, R.color.link));

        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Set html text to a text view after converting all urls to clickable spans and styling them
     * @param context Context used to open urls when clicked
     * @param textView A fully initialized text view to set text on
     * @param htmlString Source html to set to text view
     */
    public static void setHtmlLinkText(final Context context, TextView textView, String htmlString) {
        // Html.fromHtml turns anchor tags into URLSpans, which the loop then replaces.
        CharSequence text = Html.fromHtml(htmlString);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
        URLSpan[] urlSpans = strBuilder.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            replaceUrlSpan(context, strBuilder, urlSpan);
        }

        SpannableStringBuilder htmlStrBuilder;

        // Bullet conversion runs only when the parsed text contains the character the bullet
        // entity produces; otherwise the builder is used as is.
        if (strBuilder.toString().contains(Html.fromHtml("&#8226;"))) {
            htmlStrBuilder = addBullets(strBuilder, 0);
        } else {
            htmlStrBuilder = strBuilder;
        }

        textView.setText(htmlStrBuilder, TextView.BufferType.SPANNABLE);

        // Auto link what ever remains
        linkifyUrls(textView);

        // Set link text color
        textView.setLinkTextColor(ContextCompat.getColor(context, R.color.link));

        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Recursively deletes each bullet character and puts a BulletSpan from its position to the
     * next bullet, else to the next line break, else to length minus one, all measured before the
     * deletion. Example: "•a\n•b" from index 0 deletes the bullet at 0 and spans 0..3 (the next
     * bullet's old position); the next pass finds the bullet now at 2, sees no line break after
     * it, spans 2..3, and the third pass finds no bullet and returns.
     */
    private static SpannableStringBuilder addBullets(SpannableStringBuilder strBuilder, int index) {
        if ((strBuilder.toString().contains(Html.fromHtml("&#8226;").toString()))) {
            if(strBuilder.toString().indexOf(Html.fromHtml("&#8226;").toString(), index) != -1) {
                int currentBulletIndex = strBuilder.toString().indexOf(Html.fromHtml("&#8226;").toString(), index);

                int currentBulletEndIndex = strBuilder.toString().indexOf(Html.fromHtml("<br/>").toString(), currentBulletIndex);

                if (currentBulletEndIndex == -1) {
                    currentBulletEndIndex = strBuilder.toString().length() - 1;
                }
                int nextBulletIndex = strBuilder.toString().indexOf(Html.fromHtml("&#8226;").toString(), currentBulletIndex + 1);
                if (nextBulletIndex != -1) {
                    currentBulletEndIndex = nextBulletIndex;
                }
                strBuilder.delete(currentBulletIndex, currentBulletIndex + 1);
                strBuilder.setSpan(new BulletSpan(20), currentBulletIndex, currentBulletEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resuming one before the computed end accounts for the deleted character, which
                // shifted later text left by one.
                index = currentBulletEndIndex - 1;
                strBuilder = addBullets(strBuilder, index);
            }
        }
        return strBuilder;
    }

    private static void replaceUrlSpan(final Context context, SpannableStringBuilder strBuilder, final URLSpan span) {
        // Start, end and flags are read first because they cannot be read once the span is removed
        // below.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        // The anonymous span captures the original URLSpan, so its URL is still available on click
        // after the span is removed from the text.
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                openUrl(context, span.getURL());
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
        // Adding a NoUnderlineSpan over the same range keeps the link from being drawn underlined.
        strBuilder.setSpan(new NoUnderlineSpan(), start, end, flags);
    }

    private static void openUrl(final Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appendTrackingParam(url))));
    }

    /**
     * An exact match of the first known address only logs an exit click; an exact match of the
     * second appends a cid parameter with ? and logs; any other URL containing the second that
     * already has a query appends the parameter with & and logs. All other URLs return unchanged.
     */
    private static String appendTrackingParam(String url) {

        if (url.equalsIgnoreCase("http://www.datapartner.example/productdetails/appdata.html")) {
            EventLogger.logItemClicked("/mobile_app/drivewise/faqs/data and privacy", "Exit to Partner Insurance App Data");
        } else if (url.equalsIgnoreCase("https://www.insurer.example/drive-wise/main.aspx")) {
            url = url + "?cid=MBL-APP-DW-FAQ-151008";
            EventLogger.logItemClicked("/mobile_app/drivewise/faqs/data and privacy", "Exit to Drivewise Website");
        } else if (url.contains("https://www.insurer.example/drive-wise/main.aspx") && url.contains("?")) {
            url = url + "&cid=MBL-APP-DW-FAQ-15100";
            EventLogger.logItemClicked("/mobile_app/drivewise/faqs/data and privacy", "Exit to Drivewise Website");
        }
        return url;
    }

    /**
     * Used for the links Linkify finds; keeps URLSpan's click and color behavior but clears the
     * underline after super runs.
     */
    static class NoUnderlineUrlSpan extends URLSpan {

        public NoUnderlineUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Overrides updateDrawState without calling super, so it only clears the underline flag
     * instead of setting it.
     */
    static class NoUnderlineSpan extends UnderlineSpan {
        public NoUnderlineSpan() {}

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
        }
    }
}
