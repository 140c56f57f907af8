/*
 * Nests a UserValidationRequest under the "validateUserInfoRequest" key, giving the request body
 * one outer object; the inner request is set only through the constructor, as there is no setter.
 */
package com.syvadex.model.webservices.drivewise.validateuserinfo.request;

import java.io.Serializable;

import unnamed.JsonField;

public class UserValidationRequestWrapper implements Serializable {

	@JsonField(value = "validateUserInfoRequest")
	private UserValidationRequest validateUserInfoRequest;

	public UserValidationRequestWrapper(UserValidationRequest request) {
		this.validateUserInfoRequest = request;
	}

	public UserValidationRequest getValidateUserInfoRequest() {
		return validateUserInfoRequest;
	}

}
