/*
 * Outer object for the confirm-activation reply, holding the ActivationConfirmResponse found under
 * the confirmActivationResponse key. It implements Serializable, and Java serialization of it also
 * needs the nested response to be serializable when that response is set.
 */
package com.syvadex.model.webservices.drivewise.activation.response;

import java.io.Serializable;

import unnamed.JsonField;

public class ActivationConfirmResponseWrapper implements Serializable {
	
	@JsonField(value = "confirmActivationResponse")
	private ActivationConfirmResponse confirmActivationResponse;

	/**
	 * @return the confirmActivationResponse
	 */
	public ActivationConfirmResponse getConfirmActivationResponse() {
		return confirmActivationResponse;
	}

	/**
	 * @param confirmActivationResponse the confirmActivationResponse to set
	 */
	public void setConfirmActivationResponse(
			final ActivationConfirmResponse confirmActivationResponse) {
		this.confirmActivationResponse = confirmActivationResponse;
	}
	
}
