/*
 * Lets the user turn a sleep (standby) mode on and off and choose how long it lasts before waking.
 * The state lives in three preferences: the wake-up time in epoch milliseconds, an enabled flag
 * and the chosen list index, with -1 meaning none. The switch handlers and list clicks write these
 * preferences, and restoreSleepSettings reads them back when the view is built. A CountDownTimer
 * follows the stored wake-up time so the screen resets itself when that time passes; it is
 * cancelled on pause and rebuilt from the stored time on resume. Each user action is also reported
 * through EventLogger under getScreenName.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import java.util.ArrayList;

import unnamed.AlarmScheduler;
import unnamed.BuildConstants;
import unnamed.DrivingEngine;
import unnamed.EventLogger;
import unnamed.FileLogger;
import unnamed.NotifierManager;
import unnamed.PrefsStore;
import unnamed.StandbyModeTrigger;

public class DwSettingsStandByModeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	private ArrayAdapter<String> placeholderAdapter;
	private ArrayAdapter<String> durationAdapter;
	private String[] sleepDurationLabels;
	private Switch setTimerSwitch;
	private CompoundButton sleepModeSwitch;
	private RelativeLayout setTimerLayout;
	private TextView setTimerLabel;
	private ListView setTimerList;
	private CountDownTimer sleepCountDown;
	private View sleepSwitchView;
	private Toolbar toolbar;
	private String title;
	private TextView standByModeLabel;

	/**
	 * Stores the current time plus the chosen duration as the wake-up time, along with the index,
	 * then passes the duration to DrivingEngine. durPos must index sleepDurationLabels. Callers
	 * run initiateTimer afterwards, and it reads the wake-up time written here.
	 */
	protected void selectSleepDuration(final int durPos) {
		final String sleepVal = sleepDurationLabels[durPos];

		EventLogger.logPageView(getScreenName(), "eVar213", sleepVal);
		final long duration = getDurationMillis(durPos);
		final long currentTime = System.currentTimeMillis();
		PrefsStore.putPref(activity, "sleepWakeupTimeinMillis",
				currentTime + duration);
		PrefsStore.putPref(activity, "sleepModeEnabled", true);
		PrefsStore.putPref(activity, "sleepWakeupTimeID", durPos);

		DrivingEngine.sleepWithWakeUp(duration);
	}

	/**
	 * Maps a list index to milliseconds. Index 2, the default, gives 2*60*60*1000 = 7,200,000 (two
	 * hours). The largest, index 9, gives 604,800,000, which still fits in int arithmetic. Any
	 * index outside 0..9 returns -1.
	 */
	private long getDurationMillis(final int position) {
		long duration = -1;
		switch (position) {
		case 0:
			duration = (30 * 60 * 1000);
			break;
		case 1:
			duration = (1 * 60 * 60 * 1000);
			break;
		case 2:
			duration = (2 * 60 * 60 * 1000);
			break;
		case 3:
			duration = (4 * 60 * 60 * 1000);
			break;
		case 4:
			duration = (8 * 60 * 60 * 1000);
			break;
		case 5:
			duration = (12 * 60 * 60 * 1000);
			break;
		case 6:
			duration = (24 * 60 * 60 * 1000);
			break;
		case 7:
			duration = (2 * 24 * 60 * 60 * 1000);
			break;
		case 8:
			duration = (4 * 24 * 60 * 60 * 1000);
			break;
		case 9:
			duration = (7 * 24 * 60 * 60 * 1000);
			break;

		}
		return duration;
	}

	/**
	 * Only the sleep mode switch registers this listener, and only after restoreSleepSettings has
	 * run, so the setChecked calls made during restore never reach onSleepModeChanged. Later
	 * setChecked calls, such as the one in the countdown's onFinish, do reach it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.dwSettingsStandByMode_sleepModeSwitch:
			onSleepModeChanged();
			break;
		}

	}

	/**
	 * The timer switch uses a click listener rather than a checked-change listener, so the
	 * setChecked calls made on it elsewhere never re-enter onSetTimerChanged.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dwSettingsStandByMode_setTimerSwitch:
			onSetTimerChanged(v);
			break;
		}
	}

	protected void onSleepModeChanged() {
		if (sleepModeSwitch.isChecked()) {
			EventLogger.logPageAction(getScreenName(), "event215", "eVar208",
					"Standby Mode");
			// Turning sleep on always starts with the timer on at index 2. selectSleepDuration
			// must run before initiateTimer, because the countdown is built from the wake-up time
			// it stores.
			setTimerLayout.setVisibility(RelativeLayout.VISIBLE);
			setTimerLabel.setVisibility(TextView.VISIBLE);

			showTimerOptions(true, 2);
			setTimerSwitch.setEnabled(true);
			setTimerSwitch.setChecked(true);

			standByModeLabel.requestFocus();

			selectSleepDuration(2);
			initiateTimer(true);
		} else {
			EventLogger.logPageAction(getScreenName(), "event216", "eVar208",
					"Standby Mode");
			// Turning sleep off also disables the timer switch and resets all three preferences to
			// their none values. It then cancels the same alarm id that the timer-off path
			// cancels.
			DrivingEngine.enterSleep(activity);
			initiateTimer(false);

			setTimerLayout.setVisibility(RelativeLayout.INVISIBLE);
			setTimerLabel.setVisibility(TextView.INVISIBLE);
			showTimerOptions(false, 0);
			setTimerSwitch.setChecked(false);
			setTimerSwitch.setEnabled(false);

			PrefsStore.putPref(activity, "sleepWakeupTimeinMillis", (long) -1);
			PrefsStore.putPref(activity, "sleepModeEnabled", false);
			PrefsStore.putPref(activity, "sleepWakeupTimeID", -1);
			AlarmScheduler.getInstance().cancelAlarm(activity, 1009);
		}

	}

	protected void onSetTimerChanged(View v) {
		final Switch checkbox = (Switch) v;
		if (checkbox.isChecked()) {
			EventLogger.logPageAction(getScreenName(), "event217", "eVar209",
					"Set Timer");
			showTimerOptions(true, 2);
			selectSleepDuration(2);
			initiateTimer(true);

			// Notifier 4 is started only when the manager returns one, and it is cast to
			// StandbyModeTrigger.
			if (NotifierManager.getInstance().getNotifier(4) != null) {
				((StandbyModeTrigger) NotifierManager.getInstance().getNotifier(4)).start(true);
			}

		} else {
			EventLogger.logPageAction(getScreenName(), "event218", "eVar209",
					"Set Timer");
			// Turning only the timer off clears the wake-up time and index but leaves
			// sleepModeEnabled true. A later restore therefore finds a wake-up of -1 and shows
			// sleep on with the timer off.
			initiateTimer(false);
			showTimerOptions(false, 0);

			PrefsStore.putPref(activity, "sleepWakeupTimeinMillis", (long) -1);
			PrefsStore.putPref(activity, "sleepWakeupTimeID", -1);
			AlarmScheduler.getInstance().cancelAlarm(activity, 1009);
			DrivingEngine.enterSleepNoWakeUp(activity);
		}

	}

	private void restoreSleepSettings() {
		boolean enterSleepMode = false;

		long nextWakeupTime = PrefsStore.getPref(activity,
				"sleepWakeupTimeinMillis", (long) -1);
		boolean isSleepingState = PrefsStore.getPref(activity,
				"sleepModeEnabled", false);

		if (BuildConstants.isLogEnabled) {
			FileLogger.logInfo("SettingActivity",
					"restorePreviousSleepValues ---: " + nextWakeupTime);
		}

		// There are four outcomes. Enabled with a future wake-up and a stored index shows that
		// index checked. Enabled with a future wake-up but no index leaves the timer off. Enabled
		// with a wake-up of -1 keeps sleep on without a timer. Any other case, including a wake-up
		// already in the past or sleep disabled, resets the preferences and controls to off.
		if (isSleepingState) {
			sleepModeSwitch.setChecked(true);
			setTimerSwitch.setEnabled(true);
			if (nextWakeupTime > System.currentTimeMillis()) {
				final int durationID = PrefsStore.getPref(activity,
						"sleepWakeupTimeID", -1);
				if (durationID >= 0) {
					setTimerSwitch.setChecked(true);
					showTimerOptions(true, durationID);
				} else {
					setTimerSwitch.setChecked(false);
					setTimerList.setEnabled(false);
				}

			} else if (nextWakeupTime == -1) {
				setTimerSwitch.setChecked(false);
			} else {
				enterSleepMode = true;
			}
		} else {
			enterSleepMode = true;
		}

		if (enterSleepMode) {
			PrefsStore.putPref(activity, "sleepWakeupTimeinMillis", (long) -1);
			PrefsStore.putPref(activity, "sleepWakeupTimeID", -1);
			PrefsStore.putPref(activity, "sleepModeEnabled", false);

			sleepModeSwitch.setChecked(false);
			setTimerSwitch.setChecked(false);
			setTimerSwitch.setEnabled(false);

			setTimerList.setEnabled(false);
			setTimerLayout.setVisibility(RelativeLayout.INVISIBLE);

			setTimerLabel.setVisibility(TextView.INVISIBLE);
		}

	}

	private void showTimerOptions(final boolean showOptions,
			final int selectIndex) {
		// When options are shown, the duration list gets selectIndex checked; otherwise the single
		// blank row at 0 is checked, so no duration looks selected. The list is enabled only while
		// options are shown.
		if (showOptions) {
			setTimerList.setAdapter(durationAdapter);
			setTimerList.setSelection(selectIndex);
			setTimerList.setItemChecked(selectIndex, true);
		} else {
			setTimerList.setAdapter(placeholderAdapter);
			setTimerList.setSelection(0);
			setTimerList.setItemChecked(0, true);
		}
		setTimerList.setEnabled(showOptions);
	}

	private void initiateTimer(final boolean initiate) {
		if (BuildConstants.isLogEnabled) {
			FileLogger.logInfo("SettingActivity", "initiateTimer  " + initiate);
		}

		// Cancelling first means an earlier countdown never keeps running alongside a new one.
		if (sleepCountDown != null) {
			sleepCountDown.cancel();
		}
		if (initiate) {
			final long nextWakeupTime = PrefsStore.getPref(activity,
					"sleepWakeupTimeinMillis", (long) -1);

			// The remaining time is recomputed from the stored wake-up time; a wake-up 90,000 ms
			// ahead gives a 90,000 ms countdown. A past or -1 wake-up starts nothing.
			if (nextWakeupTime > System.currentTimeMillis()) {
				startCountDown(nextWakeupTime - System.currentTimeMillis());
			}
		}
	}

	private void startCountDown(final long duration) {
		// The timer ticks every second, but only onFinish acts. When the sleep switch was on,
		// unchecking it there fires onCheckedChanged, which runs the off path of
		// onSleepModeChanged and clears the stored preferences.
		sleepCountDown = new CountDownTimer(duration, 1000) {

			@Override
			public void onTick(final long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				showTimerOptions(false, 0);
				sleepModeSwitch.setChecked(false);
				setTimerSwitch.setChecked(false);
				setTimerSwitch.setEnabled(false);
			}
		}.start();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = initViews(inflater.inflate(R.layout.dw_setting_standby_mode,
				container, false));
		toolbar = (Toolbar) getActivity().findViewById(R.id.more_toolbar);
		this.title = getResources().getString(R.string.stand_by);
		// getArguments may return null here, and the caught exception then leaves the stand-by
		// title in place. If arguments exist but hold no entry under that key, the title becomes
		// the about string.
		try {
			this.title = getArguments().getString(
					getResources().getString(R.string.dwmorefragmentname),
					getResources().getString(R.string.about));
		} catch (NullPointerException ex) {
		}
		return wrapContent(view);

	}

	protected View initViews(View view) {
		final ArrayList<String> arrayPRTrials = new ArrayList<String>();
		// A single row of spaces, shown in place of the duration choices whenever the timer is
		// off.
		arrayPRTrials.add("           ");
		placeholderAdapter = new ArrayAdapter<String>(activity,
				R.layout.sleep_spinner_text, arrayPRTrials);

		sleepDurationLabels = activity.getResources().getStringArray(
				R.array.setting_sleep_dropdownitems);
		durationAdapter = new ArrayAdapter<String>(activity,
				R.layout.simple_list_item_single_choice_size14darkgrey,
				sleepDurationLabels);

		// Stand by Mode switch
		sleepSwitchView = view
				.findViewById(R.id.dwSettingsStandByMode_sleepModeSwitch);
		sleepModeSwitch = (CompoundButton) sleepSwitchView
				.findViewById(R.id.dwSettingsStandByMode_sleepModeSwitch);

		// Set timer Switch
		setTimerSwitch = (Switch) view
				.findViewById(R.id.dwSettingsStandByMode_setTimerSwitch);
		setTimerSwitch.setOnClickListener(DwSettingsStandByModeFragment.this);

		// Set timer List view + its TextView and RelativeLayout
		setTimerList = (ListView) view
				.findViewById(R.id.dwSettingsStandByMode_setTimerLv);
		setTimerLabel = (TextView) view
				.findViewById(R.id.dwSettingsStandByMode_setTimerTV);
		setTimerLayout = (RelativeLayout) view
				.findViewById(R.id.dwSettingsStandByMode_setTimerRL);

		setTimerList.setAdapter(durationAdapter);
		setTimerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		standByModeLabel = (TextView) view
				.findViewById(R.id.dwSettingsStandByMode_standByModeTV);

		// Listeners are attached only after restoreSleepSettings, so the switch state it restores
		// does not trigger the handlers and rewrite the preferences.
		showTimerOptions(false, 0);
		restoreSleepSettings();

		sleepModeSwitch.setOnCheckedChangeListener(this);
		setTimerList.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The countdown is cancelled on pause, and onResume rebuilds it from the stored wake-up
		// time, so no remaining time is lost.
		if (sleepCountDown != null) {
			sleepCountDown.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is applied to the activity's toolbar only when it is non-null and non-empty.
		if (this.title != null && !this.title.equals(""))
			toolbar.setTitle(this.title);
		initiateTimer(true);
	}

	@Override
	public int getLayoutRes() {
		return R.string.settings;
	}

	@Override
	public int getOptionsMenuRes() {
		return R.drawable.icn_settings;
	}

	@Override
	public String getScreenName() {
		return "/mobile_app/drivewise/standby mode";
	}

	@Override
	public boolean shouldHandleBundle(Bundle bundle) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For an ArrayAdapter the row id equals its position, so id serves as the duration index.
		selectSleepDuration((int) id);
		initiateTimer(true);

	}

}
