/*
 * Identifies a member for requests by device id, activation code and customer type. It declares
 * two runtime field markers on the last two fields, which lets reflection-based code find and
 * leave out either field when building a payload.
 */
package com.syvadex.model.webservices.drivewise;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import unnamed.JsonField;

public class MemberInfo{

	@JsonField(name = "memberDeviceId")
	private String memberDeviceId;

	@JsonField(name = "activationCode")
	@ExcludeForStatusCheck
	private String activationCode;

	@JsonField(name = "customerType")
	@ExcludeCustomerType
	private String customerType;

	public MemberInfo() {
	}

	/**
	 * The first argument is the activation code and the second goes to memberDeviceId, so swapping
	 * them compiles silently.
	 */
	public MemberInfo(String activationCode, String memberId, String customerType) {
		this.memberDeviceId = memberId;
		this.activationCode = activationCode;
		this.customerType = customerType;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public String getMemberDeviceId() {
		return memberDeviceId;
	}

	public void setMemberDeviceId(String memberId) {
		this.memberDeviceId = memberId;
	}

	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	/**
	 * RUNTIME retention keeps this marker visible through reflection, and FIELD target allows it
	 * only on fields.
	 */
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface ExcludeCustomerType {}

	/**
	 * Marks activationCode in the same reflective way.
	 */
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface ExcludeForStatusCheck {}

}
