/*
 * Shows a diagnostics checklist for battery, location services, standby mode, device storage and
 * Google Play services. Each row has an OK label or an update label plus a tappable description.
 * refreshStatusViews asks NotifierManager for notifiers by numeric key, and DeviceUtils for Play
 * services, then toggles each row and the two summary layouts. It runs in onCreateView and again
 * in every onResume, so coming back from a settings screen refreshes the rows. Tapping a
 * description opens the matching system settings, the standby fragment or the Play services app
 * settings.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import unnamed.DebugConfig;
import unnamed.DeviceUtils;
import unnamed.Notifier;
import unnamed.NotifierManager;

/**
 * The fragment is itself the click listener for the description views; onClick dispatches by view
 * id.
 */
public class DwAppDiagnostics extends BaseFragment implements View.OnClickListener {

    private TextView updateBatteryText;
    private TextView updateStorageText;
    private TextView batteryDescText;
    private TextView batteryOkText;
    private TextView standbyDescText;
    private TextView storageDescText;
    private RelativeLayout updateSettingsLayout;
    private RelativeLayout settingsOkLayout;
    private TextView storageOkText;
    private TextView invalidTripText;
    private TextView locationDescText;
    private TextView standbyOkText;
    private TextView googlePlayDescText;
    private TextView updateGooglePlayText;
    private TextView googlePlayOkText;
    private TextView updateStandbyText;
    private TextView locationOkText;
    private TextView updateLocationText;
    private TextView missedTripsCountText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_diagnostics_layout, container, false);
        bindViews(view);
        setDiagnosticsLinks();
        refreshStatusViews();
        return wrapContent(view);
    }

    @Override
    public int getLayoutRes() {
        return R.string.app_diagnostics;
    }

    /**
     * Caches every row view. Only the location, storage, standby and Play services descriptions
     * get click handling, so the battery description is not tappable.
     */
    private void bindViews(View view) {
        batteryOkText = (TextView) view.findViewById(R.id.ok_battery);
        storageOkText = (TextView) view.findViewById(R.id.ok_device_storage);
        standbyOkText = (TextView) view.findViewById(R.id.ok_standby_mode);
        invalidTripText = (TextView) view.findViewById(R.id.invalid_trip_text);
        locationOkText = (TextView) view.findViewById(R.id.ok_location_services);
        googlePlayOkText = (TextView) view.findViewById(R.id.ok_google_play_service);

        updateBatteryText = (TextView) view.findViewById(R.id.update_battery);
        updateStorageText = (TextView) view.findViewById(R.id.update_device_storage);
        updateStandbyText = (TextView) view.findViewById(R.id.update_standby_mode);
        updateLocationText = (TextView) view.findViewById(R.id.update_location_services);
        updateGooglePlayText = (TextView) view.findViewById(R.id.update_google_play_service);

        batteryDescText = (TextView) view.findViewById(R.id.battery_desc);
        storageDescText = (TextView) view.findViewById(R.id.device_storage_desc);
        standbyDescText = (TextView) view.findViewById(R.id.standby_mode_desc);
        locationDescText = (TextView) view.findViewById(R.id.location_settings_desc);
        googlePlayDescText = (TextView) view.findViewById(R.id.google_play_service_desc);

        updateSettingsLayout = (RelativeLayout) view.findViewById(R.id.update_settings_layout);
        settingsOkLayout = (RelativeLayout) view.findViewById(R.id.settings_ok_layout);

        missedTripsCountText = (TextView) view.findViewById(R.id.missed_trips_count);

        locationDescText.setOnClickListener(this);
        storageDescText.setOnClickListener(this);
        standbyDescText.setOnClickListener(this);
        googlePlayDescText.setOnClickListener(this);
    }

    /**
     * Each link string resource takes two format arguments, a font open tag and a close tag. They
     * colour the linked part blue once Html.fromHtml renders it.
     */
    private void setDiagnosticsLinks() {
        String linkString = String.format(getResources().getString(R.string.location_settings_link),
                "<font color='#0000FF'>", "</font>");
        locationDescText.setText(Html.fromHtml(linkString));
        linkString = String.format(getResources().getString(R.string.google_play_service_link),
                "<font color='#0000FF'>", "</font>");
        googlePlayDescText.setText(Html.fromHtml(linkString));
        linkString = String.format(getResources().getString(R.string.standby_mode_link),
                "<font color='#0000FF'>", "</font>");
        standbyDescText.setText(Html.fromHtml(linkString));
        linkString = String.format(getResources().getString(R.string.device_storage_link),
                "<font color='#0000FF'>", "</font>");
        storageDescText.setText(Html.fromHtml(linkString));

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatusViews();
    }


    /**
     * Recomputes every row from live device state. Each flag records whether that check passed,
     * for the summary layouts at the end.
     */
    private void refreshStatusViews() {
        NotifierManager notifierManager = NotifierManager.getInstance();
        Notifier notifier;
        boolean batteryStatus, locationStatus, storageStatus, standByModeStatus, googlePlayStatus;
        // All flags start true and are cleared only when a check fails.
        batteryStatus = locationStatus = storageStatus = standByModeStatus = googlePlayStatus = true;

        notifier = notifierManager.getNotifier(1);
        // A missing notifier, returned as null, counts as a failed check, the same as an unmet
        // condition.
        if (notifier != null && notifier.isConditionMet()) { //Battery
            batteryOkText.setVisibility(View.VISIBLE);
            updateBatteryText.setVisibility(View.GONE);
            batteryDescText.setVisibility(View.GONE);
        } else {
            batteryStatus = false;
            batteryOkText.setVisibility(View.GONE);
            updateBatteryText.setVisibility(View.VISIBLE);
            batteryDescText.setVisibility(View.VISIBLE);
        }

        notifier = notifierManager.getNotifier(2);
        if (notifier != null && notifier.isConditionMet()) {//Location services
            locationOkText.setVisibility(View.VISIBLE);
            updateLocationText.setVisibility(View.GONE);
            locationDescText.setVisibility(View.GONE);
        } else {
            locationStatus = false;
            locationOkText.setVisibility(View.GONE);
            updateLocationText.setVisibility(View.VISIBLE);
            locationDescText.setVisibility(View.VISIBLE);

        }

        notifier = notifierManager.getNotifier(4);
        if (notifier != null && notifier.isConditionMet()) { //Standby mode
            standbyOkText.setVisibility(View.VISIBLE);
            updateStandbyText.setVisibility(View.GONE);
            standbyDescText.setVisibility(View.GONE);
        } else {
            standByModeStatus = false;
            standbyOkText.setVisibility(View.GONE);
            updateStandbyText.setVisibility(View.VISIBLE);
            standbyDescText.setVisibility(View.VISIBLE);

        }

        notifier = notifierManager.getNotifier(3);
        if (notifier != null && notifier.isConditionMet()) {//Device storage
            storageOkText.setVisibility(View.VISIBLE);
            updateStorageText.setVisibility(View.GONE);
            storageDescText.setVisibility(View.GONE);
        } else {
            storageStatus = false;
            storageOkText.setVisibility(View.GONE);
            updateStorageText.setVisibility(View.VISIBLE);
            storageDescText.setVisibility(View.VISIBLE);
        }

        if (DeviceUtils.isPlayServicesAvailable(getActivity())) {
            googlePlayOkText.setVisibility(View.VISIBLE);
            updateGooglePlayText.setVisibility(View.GONE);
            googlePlayDescText.setVisibility(View.GONE);
        } else {
            googlePlayStatus = false;
            googlePlayOkText.setVisibility(View.GONE);
            updateGooglePlayText.setVisibility(View.VISIBLE);
            googlePlayDescText.setVisibility(View.VISIBLE);
        }

        // Example: when all checks pass, the update layout is hidden and the OK layout shown. When
        // all fail, the second block shows only the update layout. In a mix, such as only battery
        // failing, the first block shows the update layout and the second shows the OK layout, so
        // both are visible.
        if (batteryStatus && locationStatus && storageStatus
                && standByModeStatus && storageStatus && googlePlayStatus) {
            updateSettingsLayout.setVisibility(View.GONE);
            settingsOkLayout.setVisibility(View.VISIBLE);
        } else {
            updateSettingsLayout.setVisibility(View.VISIBLE);
        }
        if (!batteryStatus && !locationStatus && !storageStatus
                && !standByModeStatus && !storageStatus && !googlePlayStatus) {
            updateSettingsLayout.setVisibility(View.VISIBLE);
            settingsOkLayout.setVisibility(View.GONE);
        } else {
            settingsOkLayout.setVisibility(View.VISIBLE);
        }

        // Production builds hide the missed-trip views. Other builds show the count from
        // NotifierManager as plain text.
        if (DebugConfig.isProdVersion) {
            invalidTripText.setVisibility(View.GONE);
            missedTripsCountText.setVisibility(View.GONE);
        } else {
            int missedTripsCount = getMissedTripsCount();
            String missedTripsCir = Integer.toString(missedTripsCount);
            missedTripsCountText.setText(missedTripsCir);
        }
    }

    @Override
    public String getScreenName() {
        // Returns null as the screen name.
        return null;
    }

    /**
     * Each test is an independent if, but the view ids differ, so at most one action runs per tap.
     */
    @Override
    public void onClick(View v) {
        if (R.id.location_settings_desc == v.getId()) {
            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(locationIntent);
        }

        if (R.id.device_storage_desc == v.getId()) {
            Intent storageIntent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
            startActivity(storageIntent);
        }

        if (R.id.standby_mode_desc == v.getId()) {
            //Redirect to standby mode screen
            navigateTo(DwSettingsStandByModeFragment.class);
        }

        if (R.id.google_play_service_desc == v.getId()) {
            // Opens the system app settings for the Play services package through DeviceUtils.
            DeviceUtils.openAppSettings("com.google.android.gms", activity);
        }
    }

    private int getMissedTripsCount() {
        return NotifierManager.getInstance().getMissedTripCount(activity);
    }
}
