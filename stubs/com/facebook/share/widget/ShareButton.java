// Stand-in for the Facebook SDK's ShareButton: a plain Button placed in the card layouts; the app
// only shows or hides it.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Facebook share button view.
 */
public class ShareButton extends Button {

    public ShareButton(Context context) {
        super(context);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
