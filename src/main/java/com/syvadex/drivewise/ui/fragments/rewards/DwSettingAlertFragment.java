/*
 * Shows and changes the audio alert setting. The switch starts from the boolean preference
 * "settingAlerts" and writes every change back to that key after logging an analytics event. The
 * description text is filled with the configured speed limit, cast to an int.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import unnamed.ConfigHelper;
import unnamed.EventLogger;
import unnamed.PrefsStore;

public class DwSettingAlertFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private Switch alertsSwitch;
    private TextView descriptionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dw_setting_alert, container, false);
        return setupAlertViews(view);
    }

    protected View setupAlertViews(View view) {
        alertsSwitch = (Switch)view.findViewById(R.id.dwSettingAlertSounds_audioAlertsSw);
        alertsSwitch.setOnCheckedChangeListener(this);
        // Defaults to off when the preference has never been written.
        alertsSwitch.setChecked(PrefsStore.getPref(activity, "settingAlerts", false).booleanValue());
        descriptionView = (TextView)view.findViewById(R.id.dwSettingAlertSounds_audioAlertsDescriptionTv);
        // The speed limit is cast to int before formatting, so any fractional part is dropped.
        String description = String.format(activity.getResources().getString(R.string.a_tone_will_sound_when_speed_exceeds_maximum_limit), Integer.valueOf((int)ConfigHelper.speedLimit));
        descriptionView.setText(description);
        return view;
    }

    @Override
    public int getLayoutRes() {
        return R.string.alerts;
    }

    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/alerts";
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the audio alerts switch is handled; other ids are ignored.
        switch (compoundButton.getId()) {
            case R.id.dwSettingAlertSounds_audioAlertsSw: {
                // On and off log different events under the same variable and label.
                if(b)
                    EventLogger.logPageAction(getScreenName(), "event24", "eVar22", "Audio Alerts");
                else
                    EventLogger.logPageAction(getScreenName(), "event25", "eVar22", "Audio Alerts");
                // Stored under the same key that the settings list reads for its on or off status.
                PrefsStore.putPref(activity, "settingAlerts", b);
            }
        }
    }

}
