package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;

import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.ui.WebContentActivity;
import com.syvadex.drivewise.ui.chromeCustomTabs.KeepAliveService;
import com.syvadex.drivewisemobile.R;

// Helpers for opening urls in Chrome Custom Tabs.
public class CustomTabsHelper {
    /**
     * Attaches an intent naming KeepAliveService under the custom-tabs keep-alive extra key. The
     * browser can use it to keep this app's process alive while the tab is open.
     */
    public static void addKeepAliveExtra(Context context, Intent intent) {
        Intent keepAliveIntent = new Intent().setClassName(
                context.getPackageName(), KeepAliveService.class.getCanonicalName());

        intent.putExtra("android.support.customtabs.extra.KEEP_ALIVE", keepAliveIntent);
    }

    /**
     * Opens a url with custom tabs, or in WebContentActivity when custom tabs are not supported
     */
    public static void openUrl(Activity activity, String url) {
        // Falls back to WebContentActivity, which reads the url from the "WEBSITE_URL" extra.
        if (supportsCustomTabs(activity)) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            // The toolbar colour comes from the application context, not from activity.
            builder.setToolbarColor(ContextCompat.getColor(DrivewiseApplication.getAppContext(), R.color.primary_dark)).setShowTitle(true);

            // Start and exit use the same pair of animations.
            builder.setStartAnimations(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            builder.setExitAnimations(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            builder.setCloseButtonIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_menu_up));
            CustomTabsIntent customTabsIntent = builder.build();
            addKeepAliveExtra(activity, customTabsIntent.intent);
            customTabsIntent.launchUrl(activity, Uri.parse(url));
        } else {
            Intent i = new Intent(activity, WebContentActivity.class);
            i.setAction(Intent.ACTION_VIEW);
            i.putExtra("WEBSITE_URL", url);
            activity.startActivity(i);
        }
    }

    /**
     * This method returns whether or not you can use Custom Chrome Tabs on the user's Android device.
     *
     * @param activity - The activity that wants to open the link
     * @return true if the chrome package is installed and its major version is at least 45
     */
    public static boolean supportsCustomTabs(Activity activity) {
        boolean supportsTabs = false;

        // Only the Chrome package is checked. Other browsers never enable tabs here.
        if (DeviceUtils.isPackageInstalled(activity, "com.android.chrome")) {
            String version = DeviceUtils.getPackageVersion(activity, "com.android.chrome");

            if (!TextUtils.isEmpty(version)) {
                // For example, "58.0.3029.83" splits to "58", and 58 is at least 45, so tabs are
                // used. A first part with non-digit characters leaves the result false.
                String[] versionParts = TextUtils.split(version, "\\.");
                if (TextUtils.isDigitsOnly(versionParts[0])) {
                    int majorVersion = Integer.parseInt(versionParts[0]);

                    if (majorVersion >= 45) {
                        supportsTabs = true;
                    }
                }
            }
        }
        return supportsTabs;
    }
}
