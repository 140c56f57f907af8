/*
 * Builds the user-validation request body from a non-customer sign-up: the constructor stamps the
 * current time and wraps the sign-up data in a MemberRegInfo, and each JsonField annotation gives
 * the key its field is serialized under.
 */
package com.syvadex.model.webservices.drivewise.validateuserinfo.request;

import com.syvadex.model.webservices.drivewise.DwNonCustomerSignUp;
import com.syvadex.model.webservices.drivewise.Utilities;

import unnamed.JsonField;

public class UserValidationRequest {
	@JsonField(value = "localDateTime")
	private String localDateTime;
	@JsonField(value = "dwUserInfo")
	private MemberRegInfo dwUserInfo;

	public UserValidationRequest(DwNonCustomerSignUp nonCustomerSignUp) {
		// The timestamp is taken when the request object is built, not when it is sent.
		this.localDateTime = Utilities.getCurrentTimeStamp();
		this.dwUserInfo = new MemberRegInfo(nonCustomerSignUp);
	}

	public String getLocalDateTime() {
		return localDateTime;
	}

	public void setLocalDateTime(String localDateTime) {
		this.localDateTime = localDateTime;
	}

	public MemberRegInfo getDwUserInfo() {
		return dwUserInfo;
	}

	public void setDwUserInfo(MemberRegInfo dwUserInfo) {
		this.dwUserInfo = dwUserInfo;
	}
}
