/*
 * Builds a read-only diagnostics screen: when the view is created, populateInfo fills the text
 * views of one layout. It shows build settings, app and companion build numbers, member id, OS and
 * screen size, login id, role, enrollment status and tier, trip and integration config dumps, and
 * every entry in the default shared preferences. Values are read once from static helpers and the
 * application context. Nothing is stored on the fragment, so the screen shows the state at the
 * moment the view was created and changes only when the view is recreated.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewisemobile.R;

import java.util.Map;

import unnamed.ConfigHelper;
import unnamed.AuthTokenStore;
import unnamed.BlackBoxManager;
import unnamed.ConfigStore;
import unnamed.DbValues;
import unnamed.DebugConfig;
import unnamed.DeviceUtils;
import unnamed.EnrollmentUtil;
import unnamed.PrefsStore;

/**
 * Shows all the various configurations - user, device, preferences
 * and Integration switches
 */

public class DwConfigurationUserInformation extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Filling the views before returning means the screen is complete when
        // it is first drawn.
        View view = inflater.inflate(R.layout.dw_configuration_user_information, container, false);
        populateInfo(view);
        return view;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.string.configurationUserInformation;
    }

    /**
     * Populates all the user properties data on screen
     *
     * @param v supplies root view
     */
    private void populateInfo(View v) {


        ((TextView) v.findViewById(R.id.configurationUserInformation_environmentTV)).
                setText(DebugConfig.isProdVersion ?
                        "Production" : "Testing");
        ((TextView) v.findViewById(R.id.configurationUserInformation_buildConfigTV)).
                setText(DebugConfig.simpleName);
        ((TextView) v.findViewById(R.id.configurationUserInformation_endpointTypeTV)).
                setText(DebugConfig.buildName);
        ((TextView) v.findViewById(R.id.configurationUserInformation_versionNameTV)).
                setText(DeviceUtils.getAppVersionName(DrivewiseApplication.getAppContext()));
        ((TextView) v.findViewById(R.id.configurationUserInformation_buildNumberTV)).
                setText(DeviceUtils.getBuildNumber(DrivewiseApplication.getAppContext()));
        ((TextView) v.findViewById(R.id.configurationUserInformation_blackBox_buildNumberTV)).
                setText(BlackBoxManager.getBuildNumber(DrivewiseApplication.getAppContext()));

        ((TextView) v.findViewById(R.id.configurationUserInformation_memberDeviceIdTV)).
                setText(AuthTokenStore.getMemberId(DrivewiseApplication.getAppContext()));


        ((TextView) v.findViewById(R.id.configurationUserInformation_operatingSystemTV)).
                setText(Build.VERSION.CODENAME + " / " + Build.VERSION.SDK_INT
                        + " / " + Build.VERSION.RELEASE);


        ((TextView) v.findViewById(R.id.configurationUserInformation_resolutionTV)).
                setText(DeviceUtils.getScreenHeight(DrivewiseApplication.getAppContext()) + "/" +
                        DeviceUtils.getScreenWidth(DrivewiseApplication.getAppContext()));

        ((TextView) v.findViewById(R.id.configurationUserInformation_userLoginIdTV)).
                setText(PrefsStore.getPref(getActivity(), "LoginId", "Unknown"));

        // The role codes are tested in order and the first match wins, so a user who passes both
        // 101 and 102 is shown as User A. Passing neither gives Unknown.
        TextView roleTV = (TextView) v.findViewById(R.id.configurationUserInformation_userRoleTV);
        if (EnrollmentUtil.checkRole(DrivewiseApplication.getAppContext(), 101)) {
            roleTV.setText("User A");
        } else if (EnrollmentUtil.checkRole(DrivewiseApplication.getAppContext(), 102)) {
            roleTV.setText("User B");

        } else {
            roleTV.setText("Unknown");

        }


        // The status checks run top-down and the first true branch picks the label. For example, a
        // user who holds both 104 and 105 is shown as Enrolled, not Trial.
        TextView enrollmentStatusTV = (TextView) v.findViewById
                (R.id.configurationUserInformation_userStatusTV);

        if (EnrollmentUtil.checkRole(DrivewiseApplication.getAppContext(), 109)) {
            enrollmentStatusTV.setText("DW Plus");
        } else if (EnrollmentUtil.checkRole(DrivewiseApplication.getAppContext(), 104)) {
            enrollmentStatusTV.setText("Enrolled");
        } else if (EnrollmentUtil.checkRole(DrivewiseApplication.getAppContext(), 105)) {
            enrollmentStatusTV.setText("Trial");
        } else if (EnrollmentUtil.checkRole(DrivewiseApplication.getAppContext(), 109)) {
            enrollmentStatusTV.setText("DWPlus");
        } else {
            enrollmentStatusTV.setText("Unknown");
        }


        TextView userTypeTV = (TextView) v.findViewById
                (R.id.configurationUserInformation_IntegrationUserTypeTV);

        // Only tiers 0 to 4 set a label. Any other value matches no case and leaves the text view
        // with whatever text the layout gave it.
        switch (EnrollmentUtil.getEnrollmentTier(DrivewiseApplication.getAppContext())) {
            case 0:
                userTypeTV.setText("None");
                break;
            case 1:
                userTypeTV.setText("namedInsured");
                break;
            case 2:
                userTypeTV.setText("trialEligible");
                break;

            case 3:
                userTypeTV.setText("operator");
                break;
            case 4:
                userTypeTV.setText("trialNotEligibleOrNonCustomer");
                break;

        }


        ((TextView) v.findViewById(R.id.configurationUserInformation_tripSettingsTV)).
                setText(ConfigHelper.describeConfiguration());

        ((TextView) v.findViewById(R.id.configurationUserInformation_integrationSwitchesTV)).
                setText(ConfigStore.dumpConfiguration(DrivewiseApplication.getAppContext()));

        // Every default shared-preference entry becomes one "key: value" line, in the order the
        // map from getAll iterates. An empty preference file leaves this view blank.
        TextView preferencesTV = (TextView) v.findViewById(R.id.configurationUserInformation_preferencesTV);
        String prefs = "";
        Map<String, ?> allEntries = PreferenceManager.getDefaultSharedPreferences
                (DrivewiseApplication.getAppContext()).getAll();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            // The key is matched ignoring case. Its value is re-read through PrefsStore and
            // decrypted before display. If that read is empty, the entry is left out entirely
            // rather than shown blank.
            if (entry.getKey().equalsIgnoreCase("AppConfiguration")) {
                String config = PrefsStore.getPref(DrivewiseApplication.getAppContext(), "AppConfiguration", "");
                if (!TextUtils.isEmpty(config)) {
                    prefs += entry.getKey() + ": " + DbValues.decrypt(config) + "\n";
                }
            } else {
                // Other values are appended through string concatenation, so a boolean shows as
                // "true" and a string set appears in its collection form, for example "Tags: [a,
                // b]".
                prefs += entry.getKey() + ": " + entry.getValue() + "\n";
            }

        }

        // The text is set once. Later preference changes do not reach it, because no change
        // listener is registered.
        preferencesTV.setText(prefs);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
