/*
 * Vertical layout that wraps one input view and shows a small red error label under it, and tints
 * the input's background red while an error is shown. The label is built at construction but is
 * attached only when the first child arrives, and that child's background is captured at the same
 * moment. setError and hideError then switch the label's visibility and the background's color
 * filter, so a child must be added before either is called.
 */
package com.syvadex.drivewise.components;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewisemobile.R;

import android.support.v4.content.ContextCompat;

public class EditTextWithErrorLabel extends LinearLayout implements ViewGroup.OnHierarchyChangeListener {
	private int errorColor;

	private Drawable errorBackground;
	private TextView errorLabel;

	public EditTextWithErrorLabel(Context context) {
		super(context);
		initView();
	}

	public EditTextWithErrorLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public EditTextWithErrorLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setOnHierarchyChangeListener(this);
		setOrientation(LinearLayout.VERTICAL);
		errorColor = ContextCompat.getColor(DrivewiseApplication.getAppContext(), R.color.red);
		createErrorLabel();
	}

	private void createErrorLabel() {

		errorLabel = new TextView(getContext());
		errorLabel.setFocusable(false);
		errorLabel.setFocusableInTouchMode(false);
		errorLabel.setTextSize(12);
		errorLabel.setTextColor(errorColor);
		errorLabel.setPadding(dpToPx(4), 0, dpToPx(4), 0);
	}

	public void hideError() {
		errorLabel.setVisibility(View.GONE);
		errorBackground.clearColorFilter();
	}

	public void setError(String error) {
		errorLabel.setVisibility(View.VISIBLE);
		errorLabel.setText(error);
		errorBackground.setColorFilter(errorColor, PorterDuff.Mode.SRC_ATOP);
		errorLabel.requestFocus();
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		// the first child is the wrapped input; the label goes below it
		if (getChildCount() == 1) {
			// The label is added only when the count is 1, so later children don't add it again.
			// Adding the label fires this callback again with a count of 2, which is ignored.
			errorBackground = getChildAt(0).getBackground();
			addView(errorLabel);
		}
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {

	}

	/**
	 * Converts density-independent pixels to pixels and truncates the result, so 4 dp at density
	 * 2.0 gives 8.
	 */
	private int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
