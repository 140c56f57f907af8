/*
 * Result of a controller request: a status code plus either a result object or a list of errors,
 * with a request tag that ties it to its caller. One constructor takes errors directly. The other,
 * for any status other than success, turns the raw result into a single error and maps service
 * error codes onto a fixed set.
 */
package com.syvadex.drivewise.controller.core;

import java.util.ArrayList;
import java.util.List;

public final class ControllerResponse {

	private int status;
	private Object result;
	private Object requestTag;
	private List<ControllerError> lstErrors;

	/**
	 * Leaves the result null; errors may stay null until getErrors creates an empty list.
	 */
	public ControllerResponse(int status, List<ControllerError> lstErrors, Object requestTag) {
		this.lstErrors = lstErrors;
		this.status = status;
		this.requestTag = requestTag;
	}

	public ControllerResponse(int status, Object result, Object requestTag) {

		if (status == Controller.STATUS_SUCCESS) {
			this.result = result;
		} else {

			ArrayList<com.syvadex.model.webservices.drivewise.Error> errors = null;
			try {
				errors = (ArrayList<com.syvadex.model.webservices.drivewise.Error>) result;
			} catch (ClassCastException e) {
				// result is not a list of service errors
			}
			if (null != errors && errors.size() > 0) {
				com.syvadex.model.webservices.drivewise.Error e = errors.get(0);
				int errorCode = Integer.parseInt(e.getErrorCode());
				// When code 40040499 comes first and a second error exists, the second one is
				// reported instead, so codes [40040499, 40040414] give 40040414.
				if (errorCode == 40040499 && errors.size() > 1) {
					e = errors.get(1);
					errorCode = Integer.parseInt(e.getErrorCode());
				}
				switch (errorCode) {
				case 400203:
				case 40040379:
				case 40040380:
				case 40040382:
				case 40040414:
				case 40040422:
				case 40040424:
				case 40040464:
				case 40040489:
				case 40040492:
				case 40040602:
				case 40040606:
					addError(e.getErrorCode(), e.getErrorMessage());
					break;
				// Any code not listed is reported as 40040499 but keeps the service's message.
				default:
					addError(String.valueOf(40040499), e.getErrorMessage());
					break;
				}
			} else {
				// A result that is not a list, or is an empty list, becomes one error with code 0
				// and the result's toString text.
				addError(String.valueOf(0), result.toString());
			}
		}
		this.status = status;
		this.requestTag = requestTag;
	}

	private void addError(String errorCode, String errorMessage) {
		ControllerError error = new ControllerError(errorCode, errorMessage);

		getErrors().add(error);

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
		return getErrors().size() > 0 ? getErrors().get(0).getErrorMessage() : null;
	}

	public List<ControllerError> getErrors() {
		if (lstErrors == null)
			lstErrors = new ArrayList<ControllerError>();
		return lstErrors;
	}

	public void setErrors(List<ControllerError> errors) {
		this.lstErrors = errors;
	}
}
