/*
 * Edit text that can be switched into a mode where neither the selection menu nor the insertion
 * menu appears, so cut, copy and paste cannot be reached. setCopyPasteDisabled only turns these
 * off; nothing here turns them back on.
 */
package com.syvadex.drivewise.components;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Text field of the app's forms. Fields such as e-mail or password confirmation can turn off copy
 * and paste, so their value has to be typed.
 */
public class DwEditText extends AppCompatEditText {

	public DwEditText(Context context) {
		super(context);
	}

	public DwEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DwEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Removes the long-press selection and the cut, copy and paste actions from this field.
	 */
	public void setCopyPasteDisabled() {
		// Stops a long press from starting the selection that would lead to the menu.
		setLongClickable(false);
		ActionMode.Callback noActions = new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Returning false cancels the action mode, so no menu is shown.
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		};
		setCustomSelectionActionModeCallback(noActions);
		// The insertion callback covers the paste action offered at the cursor, and it exists only
		// from API 23.
		if (Build.VERSION.SDK_INT >= 23) {
			setCustomInsertionActionModeCallback(noActions);
		}
	}
}
