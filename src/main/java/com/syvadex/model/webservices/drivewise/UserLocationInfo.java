/*
 * Carries the request's local time stamp: the no-argument constructor takes it from
 * Utilities.getCurrentTimeStamp, and the other constructor stores the given string.
 */
package com.syvadex.model.webservices.drivewise;

import unnamed.JsonField;

public class UserLocationInfo {
	
	@JsonField(value = "localDateTime")
	String localDateTime;

	public UserLocationInfo(){
		this.localDateTime = Utilities.getCurrentTimeStamp();
	}
	
	public UserLocationInfo(final String localDateTime) {
		this.localDateTime = localDateTime;
	}

}
