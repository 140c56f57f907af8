/*
 * Plugs the challenge framework's trip-end receiver into this app. Delivery is left entirely to
 * ChallengeReceiver, and getServiceClass names DwChallengeService as the service the framework
 * should run.
 */
package com.syvadex.drivewise.receivers;

import android.content.Context;
import android.content.Intent;

import com.syvadex.challengesframework.services.ChallengeReceiver;
import com.syvadex.challengesframework.services.ChallengeService;
import com.syvadex.drivewise.service.DwChallengeService;

public class DwTripEndReceiver extends ChallengeReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
	}

	@Override
	protected Class<? extends ChallengeService> getServiceClass() {
		return DwChallengeService.class;
	}
}
