package unnamed;

import android.app.Activity;

import com.syvadex.drivewise.ui.fragments.dashboard.DwDashBoardFragment;

/**
 * Opens the rewards url from the dashboard, or shows a server error when there is none.
 */

public class DashboardNavigator {
    public static void navigate(Activity activity) {

        String openRewardUrl = DwDashBoardFragment.openRewards();
        // openRewards must not return null. Only an empty string selects the server-error dialog.
        if (openRewardUrl.length() == 0) {
            MessageDialog.showServerError(activity);
        } else {
            CustomTabsHelper.openUrl(activity, openRewardUrl);
        }
    }
}
