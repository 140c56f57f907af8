/*
 * Holds the outcome of one controller request: a status, either a result object or a list of
 * errors, and the caller's request tag. Error handling goes through getErrors, which creates the
 * list on first use, so the data constructor can add a failure entry and getErrorMessage can read
 * the first message.
 */
package com.syvadex.cctmodeldatamanager.a6service.controllers;

import com.syvadex.drivewise.controller.core.ControllerError;

import java.util.ArrayList;
import java.util.List;

public final class ControllerResponse {

	private int status;
	private Object result;
	private List<ControllerError> lstErrors;
	private Object requestTag;

	public ControllerResponse(int status, List<ControllerError> lstErrors,
			Object requestTag) {
		this.lstErrors = lstErrors;
		this.status = status;
		this.requestTag = requestTag;
	}

	public ControllerResponse(int status, Object data, Object requestTag) {
		this.result = data;
		this.status = status;
		this.requestTag = requestTag;

		// any status other than completed (7) is reported as an error
		if (status != Controller.STATUS_SUCCESS) {
			// Data must be non-null here, because its string form becomes the error message.
			ControllerError error = new ControllerError("0", data.toString());
			
			getErrors().add(error);
		}
	}

	public int getStatus() {
		return status;
	}

	public Object getResult() {
		return result;
	}

	public Object getRequestTag() {
		return requestTag;
	}

	public String getErrorMessage() {
		// Returns null when no errors were recorded.
		return getErrors().size() > 0? getErrors().get(0).getMessage(): null;
	}

	public List<ControllerError> getErrors(){
		// Covers a null list from either constructor or from setErrors.
		if (lstErrors == null) {
			lstErrors = new ArrayList<ControllerError>();
		}
		
		return lstErrors;
		
	}
	
	public void setErrors(List<ControllerError> lstErrors){
		this.lstErrors = lstErrors;
	}
}
