/*
 * Text view that sets its typeface from a font file name given in XML: the constructors that take
 * an attribute set read the first attribute of the DwCustomTvAttrs styleable and pass it to
 * TextFonts.applyFont.
 */
package com.syvadex.drivewise.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvadex.drivewisemobile.R;
import unnamed.TextFonts;

public class DwTextView extends TextView {

	public DwTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	public DwTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	/**
	 * Code-only construction has no attribute set, so no custom font is applied.
	 */
	public DwTextView(Context context) {
		super(context);
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray customAttrs = context.obtainStyledAttributes(attrs, R.styleable.DwCustomTvAttrs);
		String fontFileName = customAttrs.getString(0);
		TextFonts.applyFont(context, fontFileName, this);
		customAttrs.recycle();
	}
}
