/*
 * Static helpers that read device and app details from the Android platform and format the current
 * time for the request models in this package. Each returns a string. getCurrentTimeStamp and
 * getApplicationVersion catch their failures and return a fallback string instead of throwing.
 */
package com.syvadex.model.webservices.drivewise;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class Utilities {

	public static String getCurrentTimeStamp() {

		// Returned unchanged if building or formatting the date throws, since the empty catch
		// below leaves it as is.
		String currentDate = "---";
		try {

			final Calendar calendar = Calendar.getInstance(
					TimeZone.getTimeZone("UTC"), Locale.US);

			final Date theDate = calendar.getTime();
			final SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
			// The pattern produces the date, a literal T, the 24-hour time, and then a numeric
			// zone offset from Z such as +0100, with no separator before the offset.
			simpleDateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ssZ");
			currentDate = simpleDateFormat.format(theDate);
		} catch (final Exception e) {
		}

		return currentDate;

	}

	public static String getApplicationVersion(final Context context) {
		// Stays empty when the package manager cannot find this app's own package name.
		String version = "";
		try {
			final PackageInfo pInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	public static String getPhoneModel() {
		return android.os.Build.MODEL;
	}

	public static String getAndroidVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getPhoneCompany() {
		return android.os.Build.MANUFACTURER;
	}

	public static String getPhoneType(final Context context) {
		// Stays empty for any value the switch below does not list, so callers can receive an
		// empty string rather than a name.
		String phoneType = "";
		final TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		final int mPhoneType = mTelephonyManager.getPhoneType();

		switch (mPhoneType) {
		case (TelephonyManager.PHONE_TYPE_NONE):
			phoneType = "NONE";
			break;
		case (TelephonyManager.PHONE_TYPE_GSM):
			phoneType = "GSM";
			break;
		case (TelephonyManager.PHONE_TYPE_CDMA):
			phoneType = "CDMA";
			break;
		case (TelephonyManager.PHONE_TYPE_SIP):
			phoneType = "SIP";
			break;
		}

		return phoneType;

	}

}
