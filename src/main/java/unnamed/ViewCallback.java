/*
 * A single-method callback that hands a view and its window-insets listener to an implementation.
 */
package unnamed;

import android.support.v4.view.OnApplyWindowInsetsListener;
import android.view.View;

/**
 * Sets a view up to receive window insets through the given listener.
 */
public interface ViewCallback {

    void onAction(View view, OnApplyWindowInsetsListener listener);
}
