/*
 * Process-wide singleton that holds at most one notifier per type (1 battery, 2 location, 3
 * storage, 4 standby) and routes trigger requests to it. Register a type before triggering or
 * resetting it. Lookups of an unregistered type return null, and callers then invoke methods on
 * that result. It also keeps a missed-trip count and a notifier status in default shared
 * preferences, and reports to an optional listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class NotifierManager<T extends Activity> {

	private static NotifierManager instance = new NotifierManager();
	private Map<Integer,Notifier> notifiers = new HashMap<Integer,Notifier>();
	private final String tag = getClass().getName();
	private  Callbacks.Listener listener;

	private NotifierManager(){}

	public static NotifierManager getInstance() {
		return instance;
	}

	public Callbacks.Listener getListener() {
		return listener;
	}

	public void setListener(Callbacks.Listener listener) {
		this.listener = listener;
	}

	/**
	 * Registering a type again replaces its earlier notifier. For types 3 and 4, resourceId is
	 * passed to setTriggerTime rather than used as an icon. Other type values are ignored.
	 */
	public void registerNotifier(Context context, Integer notificationType, Intent intent, int resourceId){
		if(notifiers == null){
			notifiers = new HashMap<Integer, Notifier>();
		}

		switch (notificationType) {
			case 1:
				BatteryNotifier n = new BatteryNotifier(context);
				n.setIconResource(resourceId);
				notifiers.put(1,n);
				n.setIntent(intent);
				break;
			case 2:
				LocationNotifier notifier = new LocationNotifier(context);
				notifier.setIconResource(resourceId);
				notifiers.put(2,notifier);
				notifier.setIntent(intent);
				break;
			case 3:
				StorageTrigger storageTrigger = new StorageTrigger(context);
				storageTrigger.setTriggerTime(resourceId);
				notifiers.put(3,storageTrigger);
				storageTrigger.setIntent(intent);
				break;
			case 4:
				StandbyModeTrigger standbyModeTrigger = new StandbyModeTrigger(context);
				standbyModeTrigger.setTriggerTime(resourceId);
				notifiers.put(4, standbyModeTrigger);
				standbyModeTrigger.setIntent(intent);
				break;
		}
	}

	public void resetNotifier(Integer notificationType){
		Notifier notifier = getNotifier(notificationType);
		notifier.resetTrigger();
	}

	/**
	 * A notification is attempted only when isConditionMet is false. showNotification then still
	 * applies that notifier's isDue.
	 */
	public void triggerNotifiers(Context context, Integer... notificationTypes) throws ActivityNotifyException {
		for(Integer notificationType : notificationTypes){
			boolean isConditionMet = notifiers.get(notificationType).isConditionMet();
			if (!isConditionMet) {
				triggerNotification(notificationType,context);
			}
		}
	}

	public void setConfig(ThresholdConfig config) {
		ThresholdConfig.setInstance(config);
	}

	/**
	 * Example: type 1 with status 3 raises the missed-trip count before showing, while type 2 with
	 * status 3 does not. The notification is attempted whatever the status.
	 */
	public void onNotificationTriggered(int notificationType, int status, Context context) throws ActivityNotifyException {

		// status 1 or 3 on the battery notifier counts as a missed trip
		if ((status == 1 || status == 3)
				&& notificationType == 1) {
			incrementMissedTripCount(context);
		}

		Notifier notifier = getNotifier(notificationType);
		notifier.showNotification();

		if (listener != null) {
			listener.onInfo(tag, "Trigger Notification :" + notificationType);
			listener.onInfo(tag, "MissedTripsCount :" + getMissedTripCount(context));
		}
	}

	/**
	 * Unlike triggerNotifiers, this skips isConditionMet and only logs a warning before showing.
	 */
	public  void triggerNotification(int notificationType, Context context) throws ActivityNotifyException {

		if (listener != null) {
			listener.onWarning(tag, "Trigger Notification " + notificationType);
		}
		Notifier notifier = getNotifier(notificationType);
		notifier.showNotification();

	}

	/**
	 * An absent count reads as 0, so the first missed trip stores 1.
	 */
	private  void incrementMissedTripCount(Context context) {
		int currentMissedTripCount = PreferenceStore.getPreference(context,
				"missedTripCountKey", 0);

		PreferenceStore.putPreference(context, "missedTripCountKey",
				++currentMissedTripCount);
	}

	public  int getMissedTripCount(Context context) {
		return PreferenceStore.getPreference(context,
				"missedTripCountKey", 0);
	}

	/**
	 * Null when nothing is registered or the type is absent.
	 */
	public Notifier getNotifier(int type) {
		if (notifiers == null || notifiers.isEmpty()) {
			return  null;
		}

		return notifiers.get(type);
	}

	public void setNotifierStatus(Context context, int status) {
		PreferenceStore.putPreference(context, "notifierStatus", status);
	}

	/**
	 * Static, and returns 1 when no status has been stored.
	 */
	public static int getNotifierStatus(Context context) {
		return PreferenceStore.getPreference(context, "notifierStatus", 1);
	}




}
