/*
 * Schedules and cancels alarms through the system AlarmManager, each delivering a broadcast to
 * DwAlarmReceiver with an action string. A single lazily created instance serves all callers.
 * scheduleAlarm and cancelAlarm turn a numeric id into an action through actionForId and also use
 * the id as the PendingIntent request code, so a cancel matches the alarm only when it gets the
 * same id. The other scheduling methods take the action from the caller and pass
 * FLAG_UPDATE_CURRENT.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvadex.drivewise.receivers.DwAlarmReceiver;

public final class AlarmScheduler {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static AlarmScheduler	instance	= null;

	private AlarmScheduler() {
	}

	public static AlarmScheduler getInstance() {
		if (instance == null) {
			instance = new AlarmScheduler();
		}
		return instance;
	}

	/**
	 * millis is a delay from now, not a wall-clock time: for example 60000 fires about one minute
	 * after this call. RTC_WAKEUP wakes the device when the alarm is due.
	 */
	public void scheduleAlarm(Context context, int alarmId, long millis) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(context, DwAlarmReceiver.class);
		// Ids outside the mapped set give an empty action, which still becomes the intent's
		// action.
		String action = actionForId(alarmId);
		alarmIntent.setAction(action);
		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("AlarmManager", "Alarm for " + action
					+ " registered");
		}
		// The request code and the intent's action and component together identify the
		// PendingIntent, so scheduling the same id again replaces the earlier one-shot alarm.
		PendingIntent pi = PendingIntent.getBroadcast(context, alarmId,
				alarmIntent, 0);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis, pi);
	}

	/**
	 * Maps the ids 1001, 1004 and 1006 to 1010 to fixed action strings; every other id leaves the
	 * action empty.
	 */
	private String actionForId(int pendingIntentId) {
		String action = "";
		switch (pendingIntentId) {
		case 1001:
			action = "com.syvadex.drivewise.startlocationtimegap";
			break;

		case 1004:
			action = "com.syvadex.drivewise.startminmovingspeed";
			break;

		case 1006:
			action = "com.syvadex.drivewise.userinttractioncheck";
			break;

		case 1007:
			action = "com.syvadex.drivewise.checktripmodeandswitch";
			break;

		case 1008:
			action = "com.syvadex.drivewise.restartalarm";
			break;

		case 1009:
			action = "com.syvadex.drivewise.snoozealarm";
			break;

		case 1010:
			action = "com.syvadex.drivewise.document_accept_ackowledge_from_server";
			break;

		default:
			break;
		}
		return action;
	}

	/**
	 * Builds an intent equal to the one scheduleAlarm built for this id, with the same request
	 * code, so the system finds the registered PendingIntent and cancels it.
	 */
	public void cancelAlarm(Context context, int pendingIntentId) {
		Intent alarmIntent = new Intent(context, DwAlarmReceiver.class);
		String action = actionForId(pendingIntentId);
		alarmIntent.setAction(action);

		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("AlarmManager", "Alarm for " + action
					+ " cancelled");
		}

		PendingIntent pi = PendingIntent.getBroadcast(context,
				pendingIntentId, alarmIntent, 0);
		AlarmManager alarmMgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}

	/**
	 * Works like scheduleAlarm, with millis again a delay from now, but the caller supplies the
	 * action directly, so cancelAlarm can only match it when that action equals the one
	 * actionForId gives for alarmId.
	 */
	public void scheduleAlarmAction(Context context, String action,
			int alarmId, long millis) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent alarmIntent = new Intent(context, DwAlarmReceiver.class);
		alarmIntent.setAction(action);
		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("AlarmManager", "Alarm for " + action
					+ " registered");
		}
		PendingIntent pi = PendingIntent.getBroadcast(context, alarmId,
				alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis, pi);
	}

	/**
	 * initialMillis is an absolute epoch time, passed unchanged. millisInterval is the repeat
	 * period: for example 900000 repeats every 15 minutes. Plain RTC does not wake the device, so
	 * a firing that falls due during sleep is delivered on the next wake.
	 */
	public void scheduleRepeatingAlarm(Context context, String action,
			int alarmId, long initialMillis, long millisInterval) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent alarmIntent = new Intent(context, DwAlarmReceiver.class);
		alarmIntent.setAction(action);
		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("AlarmManager", "Alarm for " + action
					+ " registered");
		}
		PendingIntent pi = PendingIntent.getBroadcast(context, alarmId,
				alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.setRepeating(AlarmManager.RTC, initialMillis, millisInterval, pi);
	}

	/**
	 * triggerAtMillis is an absolute epoch time rather than a delay, and it is handed to set
	 * unchanged.
	 */
	public void scheduleExactAlarm(Context context, String action,
			int alarmId, long triggerAtMillis) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent alarmIntent = new Intent(context, DwAlarmReceiver.class);
		alarmIntent.setAction(action);

		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("AlarmManager", "Alarm for " + action
					+ " registered");
		}

		PendingIntent pi = PendingIntent.getBroadcast(context, alarmId,
				alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
	}
}
