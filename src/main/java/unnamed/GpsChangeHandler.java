/*
 * Receives GPS change messages on an Android Handler. Only arg1 equal to 6 is acted on; that case
 * records event 57 when log collection is on, and stops the service's trip if its driving engine
 * is active or idle. Every other message is only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.syvadex.drivewise.service.DwBackgroundService;

public class GpsChangeHandler extends Handler {
	private DwBackgroundService service;

	/**
	 * Kept private so that a handler is always built with a service.
	 */
	@SuppressWarnings("unused")
	private GpsChangeHandler() {
	}

	public GpsChangeHandler(DwBackgroundService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("DwGpsChangeListener","On change detected");
		}
		// 6: GPS disabled
		if (msg.arg1 == 6) {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logInfo("DwGpsChangeListener","Current GPS STATE: GPS_DISABLED");
			}
			if (ConfigHelper.logCollect) {
				DriveLogger.getInstance().log(57);
			}
			// A trip is stopped only if one is running or idle, so an idle service is left alone.
			if (service != null
					&& (DrivingEngine.isEngineActive(service) ||  DrivingEngine.isEngineIdle(service))) {
				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("DwGpsChangeListener","TripState.DRIVING ,hence stopping");
				}
				service.stopTrip(1, 1, 1L);
			}
		}
	}
}
