/*
 * Top-level body for activation by login. The constructor builds the nested data from the member
 * device id, and that data stamps the current time. toString wraps the data's own text in braces
 * after an activationLoginRequest label.
 */
package com.syvadex.model.webservices.drivewise.activationbylogin.request;

import unnamed.JsonField;

public class ActivationByLoginContainer {
	@JsonField(value = "activationLoginRequest")
	ActivationByLoginData activationLoginRequest;

	public ActivationByLoginContainer(final String memberDeviceId) {
		this.activationLoginRequest = new ActivationByLoginData(memberDeviceId);
	}

	public ActivationByLoginData getActivationLoginRequest() {
		return activationLoginRequest;
	}

	@Override
	public String toString() {
		return "{activationLoginRequest:" + this.activationLoginRequest + "}";
	}
}
