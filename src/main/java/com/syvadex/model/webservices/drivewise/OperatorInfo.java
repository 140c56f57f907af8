/*
 * Holds operator-level program data from JSON: enrollment and model indicators, a program id
 * holder, operator status and an euaId. The euaId field carries a runtime marker declared here, so
 * reflection-based payload code can detect and skip it.
 */
package com.syvadex.model.webservices.drivewise;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import unnamed.JsonField;

public class OperatorInfo{

	@JsonField(name = "dwEnrollmentInd")
	String dwEnrollmentInd;

	@JsonField(name = "dwModelInd")
	String dwModelInd;

	/**
	 * A single ProgramId object that wraps the array of ids, not a list, despite the field name.
	 */
	@JsonField(name = "programIdLst")
	ProgramId programIdLst;

	@JsonField(name = "operatorStatus")
    String operatorStatus;

	/**
	 * RUNTIME retention makes this marker readable by reflection; it applies only to fields.
	 */
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface ExcludeForEuaId {}

	/**
	 * Only euaId carries the marker, so it is the one field reflection-based code can single out.
	 */
	@JsonField(name = "euaId")
	@ExcludeForEuaId
	String euaId;

	public String getEuaId() {
		return euaId;
	}

	public void setEuaId(String euaId) {
		this.euaId = euaId;
	}

	public String getDwEnrollmentInd() {
		return dwEnrollmentInd;
	}

	public void setDwEnrollmentInd(String dwEnrollmentInd) {
		this.dwEnrollmentInd = dwEnrollmentInd;
	}

	public String getOperatorStatus() {
		return operatorStatus;
	}

	public void setOperatorStatus(String operatorStatus) {
		this.operatorStatus = operatorStatus;
	}

	public String getDwModelInd() {
		return dwModelInd;
	}

	public void setDwModelInd(String dwModelInd) {
		this.dwModelInd = dwModelInd;
	}

	public ProgramId getProgramIdLst() {
		return programIdLst;
	}

	public void setProgramIdLst(ProgramId programIdLst) {
		this.programIdLst = programIdLst;
	}
}
