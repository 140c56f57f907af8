/*
 * Flat result of an activation-by-login call: a success flag, an error list, several status
 * strings and two lists of program ids, each tied to its JSON key. Only programIds starts as an
 * empty list. errors and programEligibilityIds start as null, so a caller iterating them should
 * check for null first.
 */
package com.syvadex.model.webservices.drivewise.activationbylogin.response;

import com.syvadex.model.webservices.drivewise.Error;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonField;

public class ActivationByLoginResponseWrapper implements Serializable {

	@JsonField(value = "customerType")
	private String customerType;

	@JsonField(value = "dwModelInd")
	private String dwModelInd;

	/**
	 * Error here is the package's own type from the import, not java.lang.Error.
	 */
	@JsonField(value = "errors")
	private ArrayList<Error> errors;

	@JsonField(value = "memberDeviceId")
	private String memberDeviceId;

	@JsonField(value = "operatorStatus")
	private String operatorStatus;

	/**
	 * Starts empty, so getProgramIds returns a list without a null check while nothing has
	 * replaced it; setProgramIds can still store null.
	 */
	@JsonField(value = "programIds")
	private ArrayList<String> programIds = new ArrayList<>();

	@JsonField(value = "programEligibilityIds")
	private ArrayList<String> programEligibilityIds;

	/**
	 * Is false unless parsing or setSuccess sets it.
	 */
	@JsonField(value = "success")
	private boolean success;

	public ArrayList<String> getProgramIds() {
		return this.programIds;
	}

	public void setProgramIds(final ArrayList<String> programIds) {
		this.programIds = programIds;
	}

	public ArrayList<String> getProgramEligibilityIds() {
		return this.programEligibilityIds;
	}

	public void setProgramEligibilityIds(final ArrayList<String> programEligibilityIds) {
		this.programEligibilityIds = programEligibilityIds;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public void setSuccess(final boolean success) {
		this.success = success;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes the caller makes show in this
	 * object; the other list getters behave the same way.
	 */
	public ArrayList<Error> getErrors() {
		return this.errors;
	}

	public void setErrors(final ArrayList<Error> errors) {
		this.errors = errors;
	}

	public String getOperatorStatus() {
		return this.operatorStatus;
	}

	public void setOperatorStatus(final String operatorStatus) {
		this.operatorStatus = operatorStatus;
	}

	public String getCustomerType() {
		return this.customerType;
	}

	public void setCustomerType(final String customerType) {
		this.customerType = customerType;
	}

	public String getMemberDeviceId() {
		return this.memberDeviceId;
	}

	public void setMemberDeviceId(final String memberDeviceId) {
		this.memberDeviceId = memberDeviceId;
	}

	public String getDwModelInd() {
		return this.dwModelInd;
	}

	public void setDwModelInd(final String dwModelInd) {
		this.dwModelInd = dwModelInd;
	}
}
