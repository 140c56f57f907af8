/*
 * Carries the attrInfo list of StringKeyValuePair entries from JSON, stored and returned by
 * reference, and null when absent.
 */
package com.syvadex.model.webservices.drivewise;

import java.util.List;

import unnamed.JsonField;

public class UserAttrInfo{
	@JsonField(name = "attrInfo")
	List<StringKeyValuePair> attrInfo;

	public List<StringKeyValuePair> getAttrInfo() {
		return attrInfo;
	}

	public void setAttrInfo(List<StringKeyValuePair> attrInfo) {
		this.attrInfo = attrInfo;
	}
}
