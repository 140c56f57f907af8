/*
 * Immutable error value. getMessage and getErrorMessage return the same field, so either name
 * reads the message.
 */
package com.syvadex.drivewise.controller.core;

/**
 * One error of a controller response: a numeric code as text and a message for the user.
 */
public class ControllerError {

	private final String errorCode;
	private final String errorMessage;

	public ControllerError(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * The same message, as the black-box controller responses read it.
	 */
	public String getMessage() {
		return errorMessage;
	}
}
