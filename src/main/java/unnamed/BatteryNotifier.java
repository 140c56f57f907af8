package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Notification id 0. This class overrides isDue, so the weekly interval from Notifier is not
 * applied.
 */
public class BatteryNotifier extends Notifier {
	public BatteryNotifier(Context context) {
		super(context);
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	
	/**
	 * Does nothing.
	 */
	@Override
	public void setEnabled(boolean enabled) {

	}

	@Override
	public boolean isConditionMet() {
		return BatteryUtils.isBatteryAboveThreshold(context);
	}


	@Override
	public String getBodyText() {
		return  context.getResources().getString(ResourceIds.StringIds.low_battery_notification_text);
	}

	@Override
	public String getTitle() {
		return context.getResources().getString(ResourceIds.StringIds.notification_title);
	}

	@Override
	public int getIconResource() {
		return iconResource;
	}

	@Override
	public int getNotificationId() {
		return 0;
	}

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

	@Override
	public String getPreferenceKey() {
		return "notificationTriggerTimeBattery";
	}

	@Override
	public boolean isDue() {
		return !BatteryUtils.isCharging(context);
	}
}
