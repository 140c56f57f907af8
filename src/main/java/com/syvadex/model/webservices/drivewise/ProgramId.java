/*
 * Wraps the JSON programId array; the array is stored and returned as is, with no copy.
 */
package com.syvadex.model.webservices.drivewise;

import unnamed.JsonField;

public class ProgramId{
	@JsonField(name = "programId")
	private String[] programId;

	public String[] getProgramId() {
		return programId;
	}

	public void setProgramId(String[] programId) {
		this.programId = programId;
	}
}
