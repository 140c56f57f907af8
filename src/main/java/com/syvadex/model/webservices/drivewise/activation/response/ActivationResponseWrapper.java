/*
 * Outer object for the activation reply, holding the ActivationResponse found under the
 * activationResponse key; the field is null until parsing or the setter fills it.
 */
package com.syvadex.model.webservices.drivewise.activation.response;

import java.io.Serializable;

import unnamed.JsonField;

public class ActivationResponseWrapper implements Serializable {
	
	@JsonField(value = "activationResponse")
	private ActivationResponse activationResponse;

	/**
	 * @return the activationResponse
	 */
	public ActivationResponse getActivationResponse() {
		return activationResponse;
	}

	/**
	 * @param activationResponse the activationResponse to set
	 */
	public void setActivationResponse(final ActivationResponse activationResponse) {
		this.activationResponse = activationResponse;
	}
	
}
