/*
 * Reads a screen name from the launching intent's extras and opens the matching fragment inside
 * this activity, handing it the same extras. onCreate compares the name, ignoring case, against a
 * fixed series of string resources, and the first match picks the fragment class. A few entries
 * also depend on the enrollment status or on whether a promo key is present. Three promo names
 * also set a flag that updateActionBarIcon later reports. getStartupMode chooses the start mode
 * from a trip-in-progress extra, and onBackPressed lets the current fragment act on a back press
 * before the base class does.
 */
package com.syvadex.drivewise.ui;

import android.content.Intent;
import android.os.Bundle;

import com.syvadex.drivewise.core.BaseFragmentActivity;
import com.syvadex.drivewise.ui.fragments.rewards.DWContactUsNonCustomersFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DWSecretTripListFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwAboutFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwActivationFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwAppDiagnostics;
import com.syvadex.drivewise.ui.fragments.rewards.DwBlackBoxConfigDetails;
import com.syvadex.drivewise.ui.fragments.rewards.DwConfigurationUserInformation;
import com.syvadex.drivewise.ui.fragments.rewards.DwContactUSFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwEnrollCustomerFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwErsFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwFAQFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwMyChallengesFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwRawDataSettingfragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwRemoveTripFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwSettingsFragmentPreferences;
import com.syvadex.drivewisemobile.R;

import unnamed.DebugConfig;
import unnamed.EnrollmentUtil;
import unnamed.FileLogger;

public class DwGenericActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Class<? extends com.syvadex.drivewise.core.BaseFragment> className = null;
		Bundle bundle = null;
		String fragmentName = null;

		try {
			if (getIntent() != null) {
				// The extras key is itself a string resource. If the intent has no extras, bundle
				// is null and the get call throws; the catch then leaves fragmentName null, so no
				// fragment is started.
				bundle = getIntent().getExtras();
				fragmentName = (String) bundle.get(getResources().getString(
						R.string.dwmorefragmentname).toString());
			}
		} catch (Exception e) {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logThrowable(getClass().getName(), e);
			}
		}

		// Only the presence of the key counts, not its value. It sends the full-version and
		// activation-code entries to the promo screen instead of their usual fragments.
		boolean fromPromo = bundle != null && bundle.containsKey("promoScreenType");

		if (fragmentName == null) {
			// No name shows no screen.
		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.about))) {

			className = DwAboutFragment.class;

		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.faqs))) {

			className = DwFAQFragment.class;

		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.contact_us))) {
			// An enrollment status of exactly 4 gets the non-customer contact screen; every other
			// status gets the standard one.
			if (EnrollmentUtil.getCurrentEnrollmentStatus(this) == 4) {
				className = DWContactUsNonCustomersFragment.class;
			} else {
				className = DwContactUSFragment.class;
			}
		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.settings))) {

			className = DwSettingsFragmentPreferences.class;

		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.my_challenges))) {

			className = DwMyChallengesFragment.class;

		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.update_to_full_version))) {

			if (fromPromo) {
				className = IntegrationPromoScreen.class;
			} else {
				className = DwEnrollCustomerFragment.class;
			}

		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.road_assistance))) {

			className = DwErsFragment.class;

		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.remove_trip))) {

			className = DwRemoveTripFragment.class;

		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.configurationUserInformation))) {

			className = DwConfigurationUserInformation.class;

		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.raw_data_settings))) {

			className = DwRawDataSettingfragment.class;
		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.menu_enter_activation_code))) {

			if (fromPromo) {
				className = IntegrationPromoScreen.class;
			} else {
				className = DwActivationFragment.class;
			}

		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.trip_history))) {

			className = DWSecretTripListFragment.class;
		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.app_diagnostics))) {
			className = DwAppDiagnostics.class;
		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.blackbox_data))) {
			className  =  DwBlackBoxConfigDetails.class;
		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.integration_promo_screen_flip_flop))) {
			// The flag is read later through updateActionBarIcon. Only these three entries set it,
			// not the fromPromo routes to the same screen.
			integrationPromo = true;
			className = IntegrationPromoScreen.class;
		} else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.integration_promo_screen_create_account_more))) {
			integrationPromo = true;
			className = IntegrationPromoScreen.class;
		}
		else if (fragmentName.equalsIgnoreCase(getResources().getString(
				R.string.integration_promo_screen_create_account_redirect))) {
			integrationPromo = true;
			className = IntegrationPromoScreen.class;
		}
		

		// A missing or unmatched name leaves className null, so the activity stays open with no
		// fragment. On a match the whole extras bundle, including the name key, goes to the
		// fragment.
		if (className != null)
			startFragment(className, bundle);
	}
	
	
	@Override
	protected int getStartupMode() {
		// Returns 0 only when the extras carry isFromTripInProgress set to true. A missing intent,
		// missing extras, an absent key or a false value all fall through to 3.
		final Intent intent = getIntent();
		if (intent != null) {
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				final boolean isFromTripInProgress = extras
						.getBoolean("isFromTripInProgress", false);
				if (isFromTripInProgress) {
					return 0;
				}
			}
		}

		return 3;
	}
	

	@Override
	public void onBackPressed() {
		// With no current fragment the press is swallowed and nothing happens. Otherwise the
		// fragment gets first refusal through shouldHandleBundle, and only a false result passes
		// the request on to the base class.
		if (currentFragment != null) {
			if (!currentFragment.shouldHandleBundle(null)) {
				super.onBackRequested(null);
			}
		}
	}
	
	/**
	 * Defaults to false and is written only in onCreate, so it reflects the screen name the
	 * activity was launched with.
	 */
	boolean integrationPromo = false;

	public boolean updateActionBarIcon() {
		return integrationPromo;
	}

}
