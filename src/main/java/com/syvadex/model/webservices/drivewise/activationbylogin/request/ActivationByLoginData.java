/*
 * Carries the login-activation fields: a time stamp and the member device id. The constructor is
 * package-private, so only code in this package, such as ActivationByLoginContainer, can create
 * it. The constructor stamps the time once, through the setters.
 */
package com.syvadex.model.webservices.drivewise.activationbylogin.request;

import com.syvadex.model.webservices.drivewise.Utilities;

import unnamed.JsonField;

public class ActivationByLoginData {
	@JsonField(value = "localDateTime")
	private String localDateTime;

	@JsonField(value = "memberDeviceId")
	private String memberDeviceId;

	ActivationByLoginData(final String memberDeviceId) {
		this.setLocalDateTime(Utilities.getCurrentTimeStamp());
		this.setMemberDeviceId(memberDeviceId);
	}

	public String getLocalDateTime() {
		return this.localDateTime;
	}

	public void setLocalDateTime(final String localDateTime) {
		this.localDateTime = localDateTime;
	}

	public String getMemberDeviceId() {
		return this.memberDeviceId;
	}

	public void setMemberDeviceId(final String memberDeviceId) {
		this.memberDeviceId = memberDeviceId;
	}

	@Override
	public String toString() {
		// Produces text like activationLoginRequest:{localDateTime:'<stamp>',
		// memberDeviceId:'<id>'}; the values are quoted but not escaped.
		return "activationLoginRequest:{localDateTime:'" + this.localDateTime
		        + "', memberDeviceId:'" + this.memberDeviceId + "'}";
	}
}
