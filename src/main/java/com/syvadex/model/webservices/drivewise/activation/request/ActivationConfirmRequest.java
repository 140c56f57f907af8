/*
 * Request body for confirming an activation, pairing app details with member details. The Context
 * constructor builds AppInfo from the context and a MemberInfo from the vehicle id, member id and
 * an empty third value. The no-argument constructor uses the default constructors of both.
 */
package com.syvadex.model.webservices.drivewise.activation.request;

import android.content.Context;

import com.syvadex.model.webservices.drivewise.AppInfo;
import com.syvadex.model.webservices.drivewise.MemberInfo;

import unnamed.JsonField;

public class ActivationConfirmRequest {

	@JsonField(value = "appInfo")
	AppInfo appInfo;

	@JsonField(value = "memberInfo")
	MemberInfo memberInfo;

	/**
	 * @return the appInfo
	 */
	public AppInfo getAppInfo() {
		return appInfo;
	}

	/**
	 * @return the memberInfo
	 */
	public MemberInfo getMemberInfo() {
		return memberInfo;
	}

	public ActivationConfirmRequest() {
		this.appInfo = new AppInfo();
		this.memberInfo = new MemberInfo();
	}
	
	public ActivationConfirmRequest(final Context context, final String vehicleId, final String memberId) {
		this.appInfo = new AppInfo(context);
		this.memberInfo = new MemberInfo(vehicleId, memberId, "");
	}
}
