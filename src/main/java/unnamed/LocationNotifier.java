/*
 * Supplies the shared Notifier flow with the location reminder: resource title and text, a
 * settable icon, notification id 1 and its own last-shown preference key. Because the id differs
 * from the battery one, both notifications can be on screen at once.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syvadex.notificationframework.receivers.LocationModeChangeReceiver;
import com.syvadex.drivewisemobile.R;

public class LocationNotifier extends Notifier {
	LocationModeChangeReceiver receiver;

	public LocationNotifier(Context context) {
		super(context);
	}

	/**
	 * Besides storing the intent, each call registers another LocationModeChangeReceiver on the
	 * context for provider-change broadcasts.
	 */
	public void setIntent(Intent intent) {
		this.intent = intent;

		receiver = new LocationModeChangeReceiver();
		context.registerReceiver(receiver, new IntentFilter(
				"android.location.PROVIDERS_CHANGED"));
	}

	@Override
	public boolean isConditionMet() {
		//only shows notification if location is not enabled.
		return BatteryUtils.isLocationEnabled(context);
	}

	@Override
	public void setEnabled(boolean enabled) {

	}

	@Override
	public String getBodyText() {
		return  context.getResources().getString(R.string.location_notification_text);
	}

	@Override
	public String getTitle() {
		return context.getResources().getString(R.string.notification_title);
	}

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

	@Override
	public int getIconResource() {
		return iconResource;
	}
	@Override
	public int getNotificationId() {
		return 1;
	}
	@Override
	public String getPreferenceKey() {
		return "notificationTriggerTimeLocation";
	}


	/**
	 * Always due, so the stored time and weekly interval are ignored and every trigger shows the
	 * notification.
	 */
	@Override
	public boolean isDue() {
		return true;
	}
}
