/*
 * Holds the activation reply's member, operator and status parts, each tied to its JSON key. It
 * has only plain getters and setters with no checks, so any part not filled stays null.
 */
package com.syvadex.model.webservices.drivewise.activation.response;

import com.syvadex.model.webservices.drivewise.MemberInfo;
import com.syvadex.model.webservices.drivewise.OperatorInfo;
import com.syvadex.model.webservices.drivewise.ResponseStatus;

import unnamed.JsonField;

public class ActivationResponse {
	
	@JsonField(value = "memberInfo")
	MemberInfo memberInfo;
	
	@JsonField(value = "operatorInfo")
	OperatorInfo operatorInfo;
	
	@JsonField(value = "responseStatus")
	ResponseStatus responseStatus;

	public ResponseStatus getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(ResponseStatus responseStatus) {
		this.responseStatus = responseStatus;
	}

	public MemberInfo getMemberInfo() {
		return memberInfo;
	}

	public void setMemberInfo(MemberInfo memberInfo) {
		this.memberInfo = memberInfo;
	}

	public OperatorInfo getOperatorInfo() {
		return operatorInfo;
	}

	public void setOperatorInfo(OperatorInfo operatorInfo) {
		this.operatorInfo = operatorInfo;
	}



}
