/*
 * Nests an ActivationRequest under the activationRequest key; a caller can pass a ready request or
 * have one built from a context and activation code.
 */
package com.syvadex.model.webservices.drivewise.activation.request;

import android.content.Context;

import unnamed.JsonField;

public class ActivationRequestWrapper {

	@JsonField(value = "activationRequest")
	ActivationRequest activationRequest;

	public ActivationRequestWrapper(final ActivationRequest activationRequest) {
		this.activationRequest = activationRequest;
	}

	public ActivationRequestWrapper(final Context context, final String activationCode) {
		this.activationRequest = new ActivationRequest(context, activationCode);
	}

}
