/*
 * Caches Typeface objects by asset file name in a static map, so repeated views share one loaded
 * font.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies fonts from the app's assets folder "fonts/" to text views. Each font file is loaded
 * once and then reused.
 */
public class TextFonts {

    /**
     * Lives as long as the process and never evicts an entry.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    /**
     * A null or empty file name leaves the view's font as it is.
     */
    public static void applyFont(Context context, String fontFileName, TextView textView) {
        if (TextUtils.isEmpty(fontFileName)) {
            return;
        }
        // The key is the bare file name; the "fonts/" prefix is added only when the font is loaded
        // from the assets.
        Typeface typeface = typefaces.get(fontFileName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFileName);
            typefaces.put(fontFileName, typeface);
        }
        textView.setTypeface(typeface);
    }
}
