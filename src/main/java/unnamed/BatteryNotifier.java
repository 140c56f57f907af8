/*
 * Supplies the shared Notifier flow with the low-battery reminder: resource title and text, a
 * settable icon, notification id 0 and its own last-shown preference key. The intent must be set
 * before a notification is shown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import com.syvadex.drivewisemobile.R;

public class BatteryNotifier extends Notifier {
	public BatteryNotifier(Context context) {
		super(context);
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	
	@Override
	public void setEnabled(boolean enabled) {

	}

	@Override
	public boolean isConditionMet() {
		return BatteryUtils.isBatteryAboveThreshold(context);
	}


	@Override
	public String getBodyText() {
		return  context.getResources().getString(R.string.low_battery_notification_text);
	}

	@Override
	public String getTitle() {
		return context.getResources().getString(R.string.notification_title);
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

	/**
	 * Overrides the weekly check. showNotification therefore fires whenever the device is not
	 * charging, whatever the stored last-shown time.
	 */
	@Override
	public boolean isDue() {
		return !CommonUtils.isCharging(context);
	}
}
