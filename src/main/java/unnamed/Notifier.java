/*
 * Base for the reminder notifications. Subclasses supply the title, text, icon, id and preference
 * key. showNotification builds a big-text, auto-cancelling notification whose tap launches the
 * stored intent. The preference key holds the time of the last show, and the default isDue
 * compares it with intervalMillis (one week), so a reminder appears at most once per interval
 * unless a subclass overrides isDue. resetTrigger stores 0 so the next check is due.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

public abstract class Notifier {
    protected  int iconResource;
    protected  Intent intent;
    protected  long intervalMillis = TimingConfig.weekMillis;
	protected Context context;

	public Notifier(Context context) {
		this.context = context;
	}

	public abstract void setEnabled(boolean enabled);

	public abstract boolean isConditionMet();

	public abstract String getBodyText();

	public abstract String getTitle();

	public abstract int getIconResource();

    public abstract int getNotificationId();

	public abstract String getPreferenceKey();


	public void showNotification() throws ActivityNotifyException {
		if(isDue()){
			// Checked only when due. A subclass must set intent first, because the back stack is
			// built from it.
			if(intent == null){
				throw new ActivityNotifyException("Notifier should initialise before call notification");
			}

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getIconResource())
					.setContentTitle(getTitle())
					.setContentText(getBodyText())
					.setStyle(new NotificationCompat.BigTextStyle().bigText(getBodyText()))
					.setAutoCancel(true);

			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

			taskStackBuilder.addNextIntent(intent);

			PendingIntent resultPendingIntent = taskStackBuilder.getPendingIntent(
					0,
					PendingIntent.FLAG_UPDATE_CURRENT
			);

			builder.setContentIntent(resultPendingIntent);
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			int notificationId = getNotificationId();
			notificationManager.notify(notificationId, builder.build());

			// Saved after notify, so isDue stays false for this key until the interval passes.
			PreferenceStore.putPreference(context, getPreferenceKey(), System.currentTimeMillis());

		}
	}

	/**
	 * Example: with a stored 0 (never shown or reset), the elapsed time is the full epoch time,
	 * far above 604,800,000 ms, so it is due.
	 */
	public boolean isDue(){
		long lastTriggered = PreferenceStore.getPreference(context, getPreferenceKey(), 0L);
		return System.currentTimeMillis() - lastTriggered > getIntervalMillis();
	}

	private long getIntervalMillis(){
		return intervalMillis;
	}

	public void resetTrigger() {
		PreferenceStore.putPreference(context, getPreferenceKey(), 0L);
	}
}
