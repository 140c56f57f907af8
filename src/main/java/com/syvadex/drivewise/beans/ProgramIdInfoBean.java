/*
 * Wraps a single int program id, which the constructor sets through setProgramId.
 */
package com.syvadex.drivewise.beans;

public class ProgramIdInfoBean {

	private int programId;

	public ProgramIdInfoBean(int programId) {
		this.setProgramId(programId);
	}

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}


}
