/*
 * Static helpers that clear or set the error and background state of views in a screen, and set an
 * EditText's right-hand drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import com.syvadex.drivewise.beans.ErrorMessageBean;

/**
 * Utility class to close errors raised in the screens
 * 
 */
public class ErrorViewUtils {

	/**
	 * Looks up each id in the bean under the given root and clears the error on those that are
	 * EditTexts; a null bean does nothing and ids that are not found are skipped.
	 */
	public static void clearErrors(View view, ErrorMessageBean messageBean) {
		if (messageBean != null) {
			for (Integer errorView : messageBean.getErrorView()) {
				View viewById = view.findViewById(errorView);
				if (viewById != null && viewById instanceof EditText) {
					((EditText) viewById).setError("");
				}
			}
		}
	}

	/**
	 * A valid view only has its error cleared, and only if it is an EditText; an invalid view of
	 * any type gets pFocusBgId as its background.
	 */
	public static void setErrorOrBackground(View pEditText, boolean pIsValid,
			int pFocusBgId) {
		if (pIsValid) {
			if (pEditText instanceof EditText) {
				((EditText) pEditText).setError("");
			}
		} else {
			pEditText.setBackgroundResource(pFocusBgId);
		}
	}

	/**
	 * Sets the end drawable and clears the left, top and bottom ones.
	 */
	public static void setRightDrawable(EditText editText, Drawable drawable) {
		editText.setCompoundDrawablesWithIntrinsicBounds(null, null,
				drawable, null);
	}

}
