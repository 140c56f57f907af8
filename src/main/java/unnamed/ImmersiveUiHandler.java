package unnamed;

import android.view.View;

public class ImmersiveUiHandler implements ViewCallback {
    @Override
    public void onAction(View view, ViewEvent event) {
        // Only views that fit system windows get the insets listener and the stable full-screen
        // layout flags.
        if (ViewSupport.getFitsSystemWindows(view)) {
            ViewSupport.setWindowInsetsListener(view, event);

            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
