/*
 * Builds the standby reminder on top of Notifier. start records when standby began and whether it
 * has a wake-up timer. isDue then combines the standby setting, that flag and the base class's
 * interval check. The standby setting is read through PrefsStore, while the wake-up flag and start
 * time go through PreferenceStore. Calls to setEnabled have no effect, so the condition follows
 * the standby setting alone.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.syvadex.drivewisemobile.R;

/**
 * Notification id 3: reminds the member that standby mode pauses trip recording. Its condition is
 * met while standby mode is off ("sleepModeEnabled"). While standby has a wake-up timer it ends by
 * itself, so no reminder is due; without one the reminder is due one trigger time after standby
 * started.
 */
public class StandbyModeTrigger extends Notifier {

	/**
	 * Read with a default of false, so before setWakeUpEnabled or start runs, standby counts as
	 * having no wake-up timer.
	 */
	private static final String KEY_WAKE_UP = "standbyWakeUpEnabled";

	public StandbyModeTrigger(Context context) {
		super(context);
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	/**
	 * The least time between two reminders, in milliseconds.
	 */
	public void setTriggerTime(long triggerTime) {
		this.intervalMillis = triggerTime;
	}

	/**
	 * Whether standby mode ends by itself at its wake-up time.
	 */
	public void setWakeUpEnabled(boolean wakeUpEnabled) {
		PreferenceStore.putPreference(context, KEY_WAKE_UP, wakeUpEnabled);
	}

	/**
	 * Standby mode starts now, with or without a wake-up timer; the reminder interval counts from
	 * here.
	 */
	public void start(boolean wakeUpEnabled) {
		setWakeUpEnabled(wakeUpEnabled);
		// The start time in milliseconds is stored under the same key that getPreferenceKey
		// returns, replacing any earlier start.
		PreferenceStore.putPreference(context, getPreferenceKey(), System.currentTimeMillis());
	}

	/**
	 * Does nothing: the condition follows the standby setting itself.
	 */
	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public boolean isConditionMet() {
		return !PrefsStore.getPref(context, "sleepModeEnabled", false);
	}

	@Override
	public boolean isDue() {
		// All three must hold: standby on (condition not met), no wake-up timer, and the base
		// interval check. Because of the && order, super.isDue runs only once the first two pass.
		// Example: standby on with the wake-up flag true gives false at once.
		return !isConditionMet() && !PreferenceStore.getPreference(context, KEY_WAKE_UP, false) && super.isDue();
	}

	@Override
	public String getBodyText() {
		return context.getResources().getString(R.string.standby_mode_link, "", "");
	}

	@Override
	public String getTitle() {
		return context.getResources().getString(R.string.notification_title);
	}

	@Override
	public int getIconResource() {
		return R.drawable.notification_icon;
	}

	@Override
	public int getNotificationId() {
		return 3;
	}

	@Override
	public String getPreferenceKey() {
		return "notificationTriggerTimeStandby";
	}
}
