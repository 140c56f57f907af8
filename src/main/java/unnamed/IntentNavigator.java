/*
 * Starts screens and outside apps through Intents: the dashboard, optionally at a given tab; a URL
 * in whatever app handles it; three promo screens hosted by a generic activity; and an email
 * draft. The dashboard methods use FLAG_ACTIVITY_CLEAR_TOP and finish the calling activity, so the
 * caller does not stay on the back stack. Each promo method records its screen type both in
 * preferences under "promoScreenType" and as an intent extra.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.ui.DwDashboardTabActivity;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewisemobile.R;

public class IntentNavigator {

    public static void openDashboard(Activity activity, boolean isFromNewCard) {
        Intent intent = new Intent(activity, DwDashboardTabActivity.class);
        // CLEAR_TOP removes any activities stacked above an existing dashboard instance, and
        // finish then closes the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

	public static void openDashboardAtTab(Activity activity, boolean openDefaultTab, int tabIndex) {

		Intent intent = new Intent(activity, DwDashboardTabActivity.class);		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if(openDefaultTab){
			// -102 is sent in place of a tab index when the default tab is requested; tabIndex is
			// then not used.
			intent.putExtra("tab_name", -102);
		}else{
			intent.putExtra("tab_name", tabIndex);
		}
		
		activity.startActivity(intent);
		activity.finish();

	}
	
	public static void openDashboardTab(Activity activity, int tabIndex) {

		Intent intent = new Intent(activity, DwDashboardTabActivity.class);		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tab_name", tabIndex);	
		activity.startActivity(intent);
		activity.finish();

	}

	public static void openUrl(Activity activity, String url) {
		try {
			// Backslashes become forward slashes and every space is removed before parsing, so
			// "a\b c" becomes "a/bc". Only ActivityNotFoundException is caught, so a null url
			// throws.
			url = url.replace("\\", "/");
			url = url.replace(" ", "");
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(browserIntent);

		} catch (ActivityNotFoundException e) {
			if (BuildConstants.isLogEnabled) {
				FileLogger.logException("Utility",e);
			}
		}
	}

	public static void openIntegrationPromo(Context context, int numLaunchTabOnDone) {
		if (context != null) {
			// Type 0 is stored through the application context as well as sent as an extra.
			PrefsStore.putPref(DrivewiseApplication.getAppContext(), "promoScreenType", 0);
			Intent intent = new Intent(context,
					DwGenericActivity.class);
			intent.putExtra(
					context.getResources().getString(R.string.dwmorefragmentname),
					context.getResources().getString(R.string.integration_promo_screen_flip_flop));
			intent.putExtra(
					context.getResources().getString(R.string.dwmorefragmentid), 0);
			intent.putExtra("backButtonVisibilityFlag", false);
			intent.putExtra("promoScreenType", 0);
			intent.putExtra("sourceToIntegrationPromo", numLaunchTabOnDone);
			// NEW_TASK combined with CLEAR_TASK replaces the whole current task, so back cannot
			// reach earlier screens. NEW_TASK also lets a non-Activity context start it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
	}

	public static void openCreateAccountPromo(Context context, int numTapLaunchDashboard) {
		if (context != null) {
			PrefsStore.putPref(DrivewiseApplication.getAppContext(), "promoScreenType", 1);
			Intent intent = new Intent(context,
					DwGenericActivity.class);
			intent.putExtra(
					context.getResources().getString(R.string.dwmorefragmentname),
					context.getResources().getString(R.string.integration_promo_screen_create_account_more));
			intent.putExtra(
					context.getResources().getString(R.string.dwmorefragmentid), 0);
			intent.putExtra("backButtonVisibilityFlag", true);
			intent.putExtra("promoScreenType", 1);
			intent.putExtra("sourceToIntegrationPromo", numTapLaunchDashboard);
			// Unlike the other two promos, no task flags are set and the back button is shown, so
			// this screen opens on top of the current stack.
			context.startActivity(intent);
		}
	}

    public static void openCreateAccountRedirectPromo(Context context) {
        if (context != null) {
            PrefsStore.putPref(DrivewiseApplication.getAppContext(), "promoScreenType", 2);
            Intent intent = new Intent(context,
                    DwGenericActivity.class);
            intent.putExtra(
                    context.getResources().getString(R.string.dwmorefragmentname),
                    context.getResources().getString(R.string.integration_promo_screen_create_account_redirect));
            intent.putExtra(
                    context.getResources().getString(R.string.dwmorefragmentid), 0);
            intent.putExtra("backButtonVisibilityFlag", false);
            intent.putExtra("promoScreenType", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
	}

    public static void sendEmail(Context context, String emailId, String subject, String body) {

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps; the recipient
        // comes from EXTRA_EMAIL.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the intent, a short toast is shown instead of letting the
            // exception escape.
            Toast.makeText(context, R.string.no_email_client_toast_message, Toast.LENGTH_SHORT).show();
        }
    }
}
