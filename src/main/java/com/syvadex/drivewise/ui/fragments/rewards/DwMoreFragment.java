/*
 * Builds and handles the "More" menu. onResume filters a string-array resource into menuItems and
 * binds it, together with a click listener, to the list view inflated in onCreateView. The
 * listener compares the tapped item's text case-insensitively against string resources to open the
 * simulator, the mechanic dashboard, a roadside or privacy page in a custom tab, the stored terms
 * of service, promo screens or the activation flow. Anything unmatched opens DwGenericActivity
 * with the item name and position. The listener indexes menuItems, so the array must be the same
 * one bound to the list in onResume.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewise.ui.WebContentActivity;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.eula.response.DocumentInfo;
import com.syvadex.simulation.SimulationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ConfigHelper;
import unnamed.ConfigStore;
import unnamed.CustomTabsHelper;
import unnamed.DashboardNavigator;
import unnamed.DebugConfig;
import unnamed.DeviceUtils;
import unnamed.DwDatabaseHandler;
import unnamed.EnrollmentUtil;
import unnamed.EventLogger;
import unnamed.IntentNavigator;
import unnamed.ItemAdapter;
import unnamed.PromoRouter;
import unnamed.PrefsStore;
import unnamed.TabFilter;

/**
 * Class which implements the more options screen
 *
 */
public class DwMoreFragment extends BaseFragment{

	private ListView moreList;
	/**
	 * Rebuilt on every onResume; positions reported by the list view index into this array.
	 */
	private String[] menuItems;

	@Override
	public int getLayoutRes() {
		// Returns 0 because the layout is inflated directly in onCreateView.
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dw_more_fragment, container, false);

		// Kept for onResume, which sets the adapter and listener each time the screen is shown
		// again.
		moreList = (ListView)view.findViewById(R.id.more_list);

		return view;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View itemView,
				int position, long arg3) {

			boolean enableCreateAccount = false;
			boolean enableEnrollment = false;
			boolean showEnterActivationOption;

			getFragmentManager().beginTransaction();

			int enrolledTier = EnrollmentUtil.getEnrollmentTier(DrivewiseApplication.getAppContext());


			// Tier 2 enables the activation entry only when the trial-eligible config exists and
			// has its enter-activation-code flag set. Tier 4 needs both the non-customer and
			// not-eligible configs to be present and either of their flags to be set. Any other
			// tier leaves both flags false.
			if(enrolledTier == 2 &&
					ConfigStore.getTrialEligible(DrivewiseApplication.getAppContext()) != null &&
					ConfigStore.getTrialEligible(DrivewiseApplication.getAppContext()).getTrialEligibleEnterActivationCodeFlag()){
				enableEnrollment = true;
				enableCreateAccount = false;
			}else if(enrolledTier == 4 &&
					ConfigStore.getTrialNonCustomer(DrivewiseApplication.getAppContext()) != null &&
					ConfigStore.getTrialNotEligible(DrivewiseApplication.getAppContext()) != null &&
					(ConfigStore.getTrialNonCustomer(DrivewiseApplication.getAppContext()).getTrialNonCustomerEnterActivationCodeFlag() ||
							ConfigStore.getTrialNotEligible(DrivewiseApplication.getAppContext()).getTrialNotEligibleActivationCodeFlag())){
				enableCreateAccount = true;
				enableEnrollment = false;
			}

			// When false, a tap on the activation-code item matches no branch and falls through to
			// the generic activity at the end.
			showEnterActivationOption = (enableEnrollment || enableCreateAccount);

			if(menuItems[position].equalsIgnoreCase(getResources().getString(R.string.simulation))){

				Intent myIntent = new Intent(getActivity(), SimulationActivity.class);
				startActivity(myIntent);

			}else if (menuItems[position].equalsIgnoreCase(getResources().getString(R.string.find_a_mechanic_powered_by_openbay))) {

				EventLogger.logItemClicked("/mobile_app/drivewise","Openbay Menu Clicks");
				DashboardNavigator.navigate(getActivity());
				return;

			} else if (menuItems[position].equalsIgnoreCase(getResources().getString(R.string.road_assistance))
					&& DeviceUtils.isNetworkConnected(activity)) {

				// Reached only when the network is connected; offline, this item falls through to
				// the final else and opens DwGenericActivity.
				EventLogger.logEvent(getScreenName(), "RoadSide Assistance Btn Click");
				CustomTabsHelper.openUrl(getActivity(), "https://roadside-help.example/m");

				return;
			} else if (menuItems[position].equalsIgnoreCase(getResources().getString(R.string.dw_tos))) {
				// Does nothing when no non-empty TOS document is stored.
				showTermsOfService();
				return;
			} else if (menuItems[position].equalsIgnoreCase(getResources().getString(R.string.drivewise_privacy_policy))) {
				EventLogger.logExitingEvent(getScreenName(), "exit to privacy policy");
				EventLogger.logNewPage("/mobile_app/drivewise/privacy policy");
				CustomTabsHelper.openUrl(getActivity(), "http://www.privacy-policy.example/privacy.html");

				return;
			} else if (menuItems[position].equalsIgnoreCase(getResources().getString(R.string.integration_promo_screen_flip_flop)) ||
					menuItems[position].equalsIgnoreCase(getResources().getString(R.string.integration_promo_screen_create_account_more)) ||
					menuItems[position].equalsIgnoreCase(getResources().getString(R.string.integration_promo_screen_create_account_redirect)) ) {
				// trackMenuEvent logs nothing for these three promo entries. Create-account-more
				// opens the create-account promo with 6, redirect opens the redirect promo, and
				// flip-flop opens the integration promo with 2.
				trackMenuEvent(menuItems[position]);
				if (menuItems[position].equalsIgnoreCase(getResources().getString(R.string.integration_promo_screen_create_account_more))) {
					IntentNavigator.openCreateAccountPromo(getActivity(), 6);
				} else {
					if (menuItems[position].equalsIgnoreCase(getResources().getString(R.string.integration_promo_screen_create_account_redirect))) {
						IntentNavigator.openCreateAccountRedirectPromo(getActivity());
					} else {
						// flip flop promo
						IntentNavigator.openIntegrationPromo(getActivity(), 2);
					}
				}
				return;
			}else if (menuItems[position].equalsIgnoreCase(getResources().getString(R.string.update_to_full_version)) &&
					ConfigStore.getTrialEligible(DrivewiseApplication.getAppContext()) != null &&
					ConfigStore.getTrialEligible(DrivewiseApplication.getAppContext()).getTrialEligibleAddToPolicyFlag()) {
					// Taken only when the trial-eligible config allows adding to the policy;
					// otherwise this entry also falls through to the generic activity.
					trackMenuEvent(menuItems[position]);
					PromoRouter.showPromo(getActivity(), 1, false);
					IntentNavigator.openCreateAccountPromo(getActivity(), 7);
				return;
			}else if (menuItems[position].equalsIgnoreCase(getResources().getString(R.string.menu_enter_activation_code))
					&& showEnterActivationOption) {

					trackMenuEvent(menuItems[position]);
					IntentNavigator.openCreateAccountPromo(getActivity(), 8);

            }else{

				// Every entry not handled above, including those whose guard condition failed,
				// opens DwGenericActivity keyed by the item text and its position in the filtered
				// menuItems array.
				trackMenuEvent(menuItems[position]);
				Intent i = new Intent(getActivity(), DwGenericActivity.class);
				i.putExtra(getResources().getString(R.string.dwmorefragmentname), menuItems[position]);
				i.putExtra(getResources().getString(R.string.dwmorefragmentid), position);
				startActivity(i);
			}
		}
	};

	/**
	 * Sends a page action only for the activation-code and upgrade entries, matched
	 * case-insensitively; other items are ignored.
	 */
	private void trackMenuEvent(String menuItem) {
		if(menuItem.equalsIgnoreCase(getResources().getString(R.string.menu_enter_activation_code))){
			EventLogger.logPageAction("/mobile_app/drivewise/trial", "event203", "eVar203", "Activation: Menu Enter Activation Code");
		}else if(menuItem.equalsIgnoreCase(getResources().getString(R.string.update_to_full_version))){
			EventLogger.logPageAction("/mobile_app/drivewise/trial", "event203", "eVar203", "Activation: Upgrade to Full Version");
		}
	}

	@Override
	public void onResume(){
		super.onResume();

		// Rebuilding here picks up any changes to excluded tabs, roles or preferences made since
		// the screen was last shown.
		menuItems = buildMenuItems();

		moreList.setOnItemClickListener(itemClickListener);
		moreList.setAdapter(new ItemAdapter(DrivewiseApplication.getAppContext(), menuItems, null, true, true));
	}

	/**
	 * Starts from the full resource array and removes entries by exact text. List.remove(Object)
	 * drops the first equal entry and ignores absent ones, and the remaining order is kept.
	 * Example: in a production build with DISPLAY_SECRET_STUFF unset, the simulation entry, the
	 * configuration and data entries, the three promo entries and trip history are all removed.
	 */
	private String[] buildMenuItems() {
		String[] menuItems = getResources().getStringArray(R.array.more_list_items);
		List<String> list = new ArrayList<>(Arrays.asList(menuItems));
		ArrayList<String> excludedTabs = TabFilter.getExcludedTabs(getActivity());
		if (excludedTabs.contains("Challenges")) {
			list.remove(getResources().getString(R.string.my_challenges));
		}
		// The upgrade entry stays only when its tab is not excluded and the user is eligible for
		// the teen tour.
		if (excludedTabs.contains("Upgrade to Full Version") ||
				!EnrollmentUtil.isEligibleForTeenTour(activity)) {
			list.remove(getResources().getString(R.string.update_to_full_version));
		}
		// The activation-code entry stays only for role 105.
		if (!EnrollmentUtil.checkRole(activity, 105)) {
			list.remove(getResources().getString(R.string.menu_enter_activation_code));
		}

		if (DebugConfig.isProdVersion) {
			list.remove(getResources().getString(R.string.simulation));
			list.remove(getResources().getString(R.string.configurationUserInformation));
			list.remove(getResources().getString(R.string.raw_data_settings));
			list.remove(getResources().getString(R.string.blackbox_data));
			list.remove(getResources().getString(R.string.integration_promo_screen_flip_flop));
			list.remove(getResources().getString(R.string.integration_promo_screen_create_account_more));
			list.remove(getResources().getString(R.string.integration_promo_screen_create_account_redirect));
		}
		// The terms and privacy entries appear only when ConfigHelper.dwPlusFlag is set.
		if (!ConfigHelper.dwPlusFlag) {
			list.remove(getResources().getString(R.string.dw_tos));
			list.remove(getResources().getString(R.string.drivewise_privacy_policy));
		}
		// Trip history is hidden in production unless this preference, which defaults to false, is
		// true; non-production builds always keep it.
		boolean displaySecret = PrefsStore.getPref(getActivity(), "DISPLAY_SECRET_STUFF", false).booleanValue();
		if (DebugConfig.isProdVersion && !displaySecret) {
			list.remove(getResources().getString(R.string.trip_history));
		}

		menuItems = new String[list.size()];
		list.toArray(menuItems);
		return menuItems;
	}

	@Override
	public String getScreenName() {
		// Role 105 reports the trial page path; every other role reports the enrolled path.
		return EnrollmentUtil.checkRole(activity, 105) ? "/mobile_app/drivewise/trial" : "/mobile_app/drivewise/enrolled";
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		super.onRestoreState(savedInstanceState);
		// Roles 104 and 109 are checked first, so a user who also has 105 logs the enrolled page;
		// with none of the three roles, no page is logged.
		if (EnrollmentUtil.checkRole(activity, 104)
				|| EnrollmentUtil.checkRole(activity, 109)) {
			EventLogger.logNewPage("/mobile_app/drivewise/enrolled");
		} else if (EnrollmentUtil.checkRole(activity, 105)) {
			EventLogger.logNewPage("/mobile_app/drivewise/trial");
		}
	}

	private void showTermsOfService() {
		String htmlContent = null;

		// Uses the first stored document whose type code equals TOS, ignoring case.
		final DwDatabaseHandler dbHandler = DwDatabaseHandler.getInstance(this.activity);
		List<DocumentInfo> docsList = dbHandler.selectDocuments();
		for(DocumentInfo info : docsList) {
			if(info.getDocumentTypeCd().equalsIgnoreCase("TOS")) {
				htmlContent = info.getDocumentContentInfo();
				break;
			}
		}
		// A missing or empty TOS body opens nothing, so the tap has no visible effect.
		if (!TextUtils.isEmpty(htmlContent)) {
			Intent intent = null;
			intent = new Intent(getActivity(), WebContentActivity.class);
			intent.putExtra("PAGE_TITLE", getString(R.string.tos));
			intent.putExtra("HTML_CONTENT", htmlContent);
			startActivity(intent);
		}
	}
}
