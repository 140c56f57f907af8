/*
 * Settings screen for raw trip-data collection. Two toggles are stored in PrefsStore under
 * rowdataenabled and rowdataAutoSubmit, alongside a manual upload button and buttons to share and
 * delete the log. onCreateView inflates the layout, restores toggle and visibility state from the
 * stored prefs before attaching listeners, then wires each control. The first toggle turns
 * collection on only when external storage is writable and has enough space; the second chooses
 * between automatic submission and the manual submit button. A manual upload goes through
 * Controller to RawDataController and keeps the controls disabled until uploadCallback re-enables
 * them.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.RawDataController;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import unnamed.MessageDialog;
import unnamed.BuildConstants;
import unnamed.DeviceUtils;
import unnamed.FileLogger;
import unnamed.PrefsStore;
import unnamed.ToastUtil;
import unnamed.TripFileManager;

public class DwRawDataSettingfragment extends BaseFragment {

	/**
	 * startCollectingToggle turns collection on and off; stopCollectingToggle selects auto-submit.
	 * Both are kept for setControlsEnabled.
	 */
	private ToggleButton startCollectingToggle, stopCollectingToggle;
	private Button submitRawDataButton, submitLogButton, deleteLogButton;

	/**
	 * Visible while an upload runs.
	 */
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View root = inflater.inflate(getLayoutId(), container, false);

		startCollectingToggle = (ToggleButton) root.findViewById(R.id.startCollectingData);
		stopCollectingToggle = (ToggleButton) root.findViewById(R.id.stopCollectingData);
		submitRawDataButton = (Button) root.findViewById(R.id.submitRawData);
		submitLogButton = (Button) root.findViewById(R.id.submitLog);
		deleteLogButton = (Button) root.findViewById(R.id.deleteLog);

		progressBar = (ProgressBar) root.findViewById(R.id.progress_rowdata);
		final RelativeLayout layout_rawData_submit = (RelativeLayout) root.findViewById(R.id.layout_rawdata_submit);

		// Starts from the off look; restoreToggleStates then overrides it from the stored prefs.
		startCollectingToggle.setBackgroundResource(R.drawable.btn_off);
		layout_rawData_submit.setVisibility(View.INVISIBLE);
		submitRawDataButton.setVisibility(View.INVISIBLE);

		// Restoring before the listeners are attached means setChecked here writes no prefs and
		// runs no storage checks.
		restoreToggleStates(startCollectingToggle, stopCollectingToggle, submitRawDataButton, layout_rawData_submit);

		startCollectingToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {

					// Unchecking on failure re-enters this listener with false, which stores both
					// prefs as false and hides the submit area.
					if (!TripFileManager.isExternalStorageWritable()) {
						MessageDialog.showSdCardNotFound(activity);
						startCollectingToggle.setChecked(false);

					} else if (!TripFileManager.hasEnoughSpace()) {
						MessageDialog.showSdCardLimit(activity);
						startCollectingToggle.setChecked(false);
					} else {
						// Turning collection on resets auto-submit to false. The second toggle
						// gets the off background, but its checked state is left as it is.
						PrefsStore.putPref(activity, "rowdataenabled", true);
						PrefsStore.putPref(activity, "rowdataAutoSubmit", false);
						startCollectingToggle.setBackgroundResource(R.drawable.btn_on);
						layout_rawData_submit.setVisibility(View.VISIBLE);
						submitRawDataButton.setVisibility(View.VISIBLE);
						stopCollectingToggle.setBackgroundResource(R.drawable.btn_off);
					}

				} else {
					// Turning collection off also clears auto-submit.
					PrefsStore.putPref(activity, "rowdataenabled", false);
					PrefsStore.putPref(activity, "rowdataAutoSubmit", false);
					startCollectingToggle.setBackgroundResource(R.drawable.btn_off);
					layout_rawData_submit.setVisibility(View.INVISIBLE);
					submitRawDataButton.setVisibility(View.INVISIBLE);
				}
			}
		});
		stopCollectingToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Auto-submit hides the manual submit button; turning it off brings the button
				// back.
				if (isChecked) {
					stopCollectingToggle.setBackgroundResource(R.drawable.btn_on);
					submitRawDataButton.setVisibility(View.INVISIBLE);
					PrefsStore.putPref(activity, "rowdataAutoSubmit", true);

				} else {
					stopCollectingToggle.setBackgroundResource(R.drawable.btn_off);
					submitRawDataButton.setVisibility(View.VISIBLE);
					PrefsStore.putPref(activity, "rowdataAutoSubmit", false);
				}
			}
		});

		submitRawDataButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Upload needs a network and a stored trip mode of Parking, ignoring case.
				// Otherwise a toast reports a trip in progress; with no network, only log lines
				// are written, and only when logging is on.
				if (DeviceUtils.isNetworkConnected(activity)) {
					String trip_mode = PrefsStore.getPref(activity, "drivewiseTripMode", "");
					if (!TextUtils.isEmpty(trip_mode) && trip_mode.equalsIgnoreCase("Parking")) {
						// Controls are locked before the request starts; uploadCallback unlocks
						// them on success or error.
						setControlsEnabled(false);
						uploadRawData();
					} else {
						ToastUtil.showToast(activity, "Trip is in Progress ");
					}
				} else {
					if (BuildConstants.isLogEnabled)
						FileLogger.logInfo("RawDataSettingActivity", "No Network connection");
					if (BuildConstants.isLogEnabled)
						FileLogger.logInfo("RawDataSettingActivity", "FILE upload status  : FAILED");
				}
			}
		});

		submitLogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileLogger.shareLogFile(activity);
			}
		});

		deleteLogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileLogger.deleteLogFile(activity);
			}
		});

		return wrapContent(root);
	}

	protected int getLayoutId() {
		return R.layout.ftpfile_upload_setting;
	}

	/**
	 * Callback for the raw data upload; re-enables the controls and shows the result.
	 */
	private CallBackListener uploadCallback = new CallBackListener() {
		// The result is cast to String and shown in a toast.
		@Override public void onSuccess(ControllerResponse response) {
			String result = (String) response.getResult();
			setControlsEnabled(true);
			ToastUtil.showToast(activity, result);
		}
		// Errors only unlock the controls, and no message is shown.
		@Override public void onError(ControllerResponse response) {
			setControlsEnabled(true);
		}
	};

	private void uploadRawData() {
		// Sends the request uploadRawData with a null payload to RawDataController; the outcome
		// comes back through uploadCallback.
		Controller.executeAsync(new ControllerRequest(activity, "uploadRawData", null, uploadCallback), RawDataController.class);
	}

	/**
	 * The two toggles and the submit button share one enabled state; the log buttons stay usable
	 * during an upload.
	 */
	private void setControlsEnabled(boolean enabled) {
		if(!enabled) {
			progressBar.setVisibility(View.VISIBLE);
			startCollectingToggle.setEnabled(false);
			stopCollectingToggle.setEnabled(false);
			submitRawDataButton.setEnabled(false);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			startCollectingToggle.setEnabled(true);
			stopCollectingToggle.setEnabled(true);
			submitRawDataButton.setEnabled(true);
		}
	}

	/**
	 * Reads rowdataenabled and rowdataAutoSubmit, both defaulting to false, and sets checked
	 * state, backgrounds and visibility to match. Auto-submit is read only when collection is on.
	 */
	private void restoreToggleStates(final ToggleButton startCollectingToggle,
			final ToggleButton stopCollectingToggle, final Button submitRawDataButton,
			final RelativeLayout layout_rawData_submit) {

		boolean rowdataenabled = PrefsStore.getPref(activity, "rowdataenabled", false);
		if (rowdataenabled == true) {
			startCollectingToggle.setChecked(true);
			startCollectingToggle.setBackgroundResource(R.drawable.btn_on);
			boolean isAutoSubmitEnabled = PrefsStore.getPref(activity, "rowdataAutoSubmit", false);
			if (isAutoSubmitEnabled == true) {
				stopCollectingToggle.setChecked(true);
				layout_rawData_submit.setVisibility(View.VISIBLE);
				stopCollectingToggle.setBackgroundResource(R.drawable.btn_on);
				submitRawDataButton.setVisibility(View.INVISIBLE);
			} else {
				layout_rawData_submit.setVisibility(View.VISIBLE);
				stopCollectingToggle.setBackgroundResource(R.drawable.btn_off);
				submitRawDataButton.setVisibility(View.VISIBLE);
			}
		} else {
			startCollectingToggle.setBackgroundResource(R.drawable.btn_off);
			layout_rawData_submit.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getLayoutRes() {
		// A string resource id is returned here, not a layout id.
		return R.string.raw_data_settings;
	}

	@Override
	public String getScreenName() {
		return "raw data";
	}
}
