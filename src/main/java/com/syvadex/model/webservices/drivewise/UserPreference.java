/*
 * Holds the e-mail and language sent with an activation request; the no-argument constructor fills
 * both with fixed default values.
 */
package com.syvadex.model.webservices.drivewise;

import unnamed.JsonField;

public class UserPreference {
	
	@JsonField(value = "emailId")
	String emailId;

	@JsonField(value = "language")
	// e.g. "en"
	String language;

	public UserPreference(final String emailId, final String language) {
		this.emailId = emailId;
		this.language = language;
	}

	public UserPreference() {
		this.emailId = "useremail@gmail.com";
		this.language = "en";
	}
}
