/*
 * When the view fits system windows, installs the given insets listener on it and asks for a
 * stable fullscreen layout, so content draws behind the system bars; other views are left
 * unchanged.
 */
package unnamed;

import android.view.View;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;

public class ImmersiveUiHandler implements ViewCallback {
    @Override
    public void onAction(View view, OnApplyWindowInsetsListener event) {
        if (ViewCompat.getFitsSystemWindows(view)) {
            ViewCompat.setOnApplyWindowInsetsListener(view, event);

            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
