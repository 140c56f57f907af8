/*
 * Lists three settings with an on or off status and opens each one's own screen when its row is
 * tapped. Each status is read from a boolean preference once, when the view is created:
 * "sleepModeEnabled", "settingAlerts" and "settingSmsAssist". The last two are the keys the alert
 * and SMS screens write, so a status changed there shows here when this view is built again.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import unnamed.PrefsStore;

public class DwSettingsFragmentPreferences extends BaseFragment {

    private Bundle savedState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dw_settings_fragment_preferences, container, false);
        // Saved state is kept in a field.
        savedState = savedInstanceState;

        setupPreferenceViews(view);

        return view;
    }

    /**
     * A missing preference uses defaultValue; true shows the lower-case on string, false the off
     * string.
     */
    private void setStatusText(TextView textView, String sharedKey, boolean defaultValue) {
        boolean value = PrefsStore.getPref(activity, sharedKey, defaultValue).booleanValue();

        if (value)
            textView.setText(getResources().getString(R.string.on_lower));
        else
            textView.setText(getResources().getString(R.string.off_lower));
    }

    private void setupPreferenceViews(View view) {
        LinearLayout sleepModeContainer = (LinearLayout) view.findViewById(R.id.stand_by);
        TextView sleepMode = (TextView) view.findViewById(R.id.stand_by_value);
        LinearLayout alertsContainer = (LinearLayout) view.findViewById(R.id.alerts);
        TextView alerts = (TextView) view.findViewById(R.id.alerts_value);
        LinearLayout smsAssistContainer = (LinearLayout) view.findViewById(R.id.sms_assitance);
        TextView smsAssist = (TextView) view.findViewById(R.id.sms_assitance_value);

        // All three default to off when never set.
        setStatusText(sleepMode, "sleepModeEnabled", false);
        setStatusText(alerts, "settingAlerts", false);
        setStatusText(smsAssist, "settingSmsAssist", false);

        // Each row container is the tap target, not just its status text.
        sleepModeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the stand-by mode screen through BaseFragment's navigateTo.
                navigateTo(DwSettingsStandByModeFragment.class);
            }
        });

        alertsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the alert screen, which writes "settingAlerts".
                navigateTo(DwSettingAlertFragment.class);
            }
        });

        smsAssistContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the SMS assistance screen, which writes "settingSmsAssist".
                navigateTo(DwSettingSmsFragment.class);
            }
        });
    }

    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/settings";
    }

    @Override
    public int getLayoutRes() {
        // Gives BaseFragment the settings string resource id.
        return R.string.settings;
    }

}
