/*
 * Nests an ActivationConfirmRequest under the confirmActivationRequest key, so the serialized body
 * holds the request one level down. The constructor builds the inner request from the context,
 * vehicle id and member id. The setter lets a caller replace it with a request built another way.
 */
package com.syvadex.model.webservices.drivewise.activation.request;

import android.content.Context;

import unnamed.JsonField;

public class ActivationConfirmRequestWrapper {

	@JsonField(value = "confirmActivationRequest")
	private ActivationConfirmRequest confirmActivationRequest;

	public ActivationConfirmRequestWrapper(final Context context, final String vehicleId, final String memberId) {
		this.confirmActivationRequest = new ActivationConfirmRequest(context, vehicleId, memberId);
	}
	
	/**
	 * @return the ActivationConfirmRequest
	 */
	public ActivationConfirmRequest getConfirmActivationRequest() {
		return confirmActivationRequest;
	}

	/**
	 * @param confirmActivationRequest
	 *            the ActivationConfirmRequest to set
	 */
	public void setConfirmActivationRequest(final ActivationConfirmRequest confirmActivationRequest) {
		this.confirmActivationRequest = confirmActivationRequest;
	}
}
