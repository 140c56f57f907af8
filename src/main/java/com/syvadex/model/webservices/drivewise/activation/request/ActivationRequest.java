/*
 * Request body for activating with a code, grouping the activation, app, device, location and
 * preference parts under their JSON keys.
 */
package com.syvadex.model.webservices.drivewise.activation.request;

import android.content.Context;

import com.syvadex.model.webservices.drivewise.ActivationInfo;
import com.syvadex.model.webservices.drivewise.AppInfo;
import com.syvadex.model.webservices.drivewise.UserDeviceInfo;
import com.syvadex.model.webservices.drivewise.UserLocationInfo;
import com.syvadex.model.webservices.drivewise.UserPreference;

import unnamed.JsonField;

public class ActivationRequest {

	@JsonField(value = "activationInfo")
	ActivationInfo activationInfo;

	@JsonField(value = "appInfo")
	AppInfo appInfo;

	@JsonField(value = "userDeviceInfo")
	UserDeviceInfo userDeviceInfo;
	
	@JsonField(value = "userLocationInfo")
	UserLocationInfo userLocationInfo;

	@JsonField(value = "userPreference")
	UserPreference userPreference;

	/**
	 * Builds every part fresh. The location time stamp is taken at this moment, and the preference
	 * uses its defaults. The same context goes to AppInfo and to UserDeviceInfo, which reads the
	 * phone type through it.
	 */
	public ActivationRequest(final Context context, final String activationCode) {

		this.userLocationInfo = new UserLocationInfo();
		this.userPreference = new UserPreference();
		this.activationInfo = new ActivationInfo(activationCode);
		this.appInfo = new AppInfo(context);
		this.userDeviceInfo = new UserDeviceInfo(context);
	}

}
