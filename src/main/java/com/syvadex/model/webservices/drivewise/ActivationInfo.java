/*
 * Holds one activation code that the JSON mapper reads and writes under the key activationCode;
 * the no-argument constructor leaves it null.
 */
package com.syvadex.model.webservices.drivewise;

import unnamed.JsonField;

public class ActivationInfo{
	@JsonField(name = "activationCode")
	String activationCode;

	public ActivationInfo(String activationCode){
		this.activationCode = activationCode;
	}

	public ActivationInfo() {

	}
}
