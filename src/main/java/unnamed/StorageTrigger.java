/*
 * Wraps one stored flag as the Notifier condition. setEnabled writes it and isConditionMet reads
 * it, both through PreferenceStore. The base class works with the trigger time and the key from
 * getPreferenceKey.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.syvadex.drivewisemobile.R;

/**
 * Notification id 2: tells the member that the device is low on storage, so trips may not be
 * recorded. StorageStatusReceiver disables it on a storage-low broadcast (the condition then fails)
 * and enables it again on storage-OK.
 */
public class StorageTrigger extends Notifier {

	private static final String KEY_STORAGE_OK = "storageConditionOk";

	public StorageTrigger(Context context) {
		super(context);
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	/**
	 * The least time between two notifications, in milliseconds.
	 */
	public void setTriggerTime(long triggerTime) {
		this.intervalMillis = triggerTime;
	}

	/**
	 * False while the system reports low storage.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		PreferenceStore.putPreference(context, KEY_STORAGE_OK, enabled);
	}

	@Override
	public boolean isConditionMet() {
		// With nothing stored the default is true, so before any storage broadcast the condition
		// counts as met.
		return PreferenceStore.getPreference(context, KEY_STORAGE_OK, true);
	}

	@Override
	public String getBodyText() {
		// Both format arguments are empty strings, so the link text carries no extra values.
		return context.getResources().getString(R.string.device_storage_link, "", "");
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
		return 2;
	}

	@Override
	public String getPreferenceKey() {
		// A key distinct from the standby trigger's, so the two notifications keep separate times.
		return "notificationTriggerTimeStorage";
	}
}
