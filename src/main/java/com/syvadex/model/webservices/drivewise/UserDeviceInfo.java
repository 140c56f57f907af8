/*
 * Holds device details sent under their JsonField names in an activation request. The no-argument
 * constructor fills each field from the platform build values and the default locale. The Context
 * constructor runs that constructor first and then replaces networkType. The six-argument
 * constructor stores whatever it is given.
 */
package com.syvadex.model.webservices.drivewise;

import android.content.Context;

import java.util.Locale;

import unnamed.JsonField;

public class UserDeviceInfo {

	@JsonField(value = "networkType")
	String networkType;

	@JsonField(value = "model")
	String model;

	@JsonField(value = "networkCountryISO")
	String networkCountryISO;

	@JsonField(value = "osVersion")
	String osVersion;

	@JsonField(value = "phoneType")
	String phoneType;

	@JsonField(value = "make")
	String make;

	public UserDeviceInfo(final String networkType, final String model, final String networkCountryISO, final String osVersion, 
			final String phoneType, final String make) {
		this.networkType = networkType;
		this.model = model;
		this.networkCountryISO = networkCountryISO;
		this.osVersion = osVersion;
		this.phoneType = phoneType;
		this.make = make;
	}

	public UserDeviceInfo(final Context context) {
		// The this() call must run first because its "GSM" default for networkType is then
		// overwritten with Utilities.getPhoneType. That value is empty for any phone type the
		// switch there does not list.
		this();
		this.networkType = Utilities.getPhoneType(context);
	}

	public UserDeviceInfo() {
		this.networkType = "GSM";
		this.model = Utilities.getPhoneModel();
		this.networkCountryISO = Locale.getDefault().getCountry();
		this.osVersion = Utilities.getAndroidVersion();
		this.phoneType = "Android";
		this.make = Utilities.getPhoneCompany();
	}

}
