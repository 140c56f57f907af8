/*
 * Serializable holder for an error's type, message, priority, affected views and screen type. The
 * constructor fills these fields and the setters change them. Every field is an int except the
 * view list.
 */
package com.syvadex.drivewise.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ErrorMessageBean implements Serializable {
	/**
	 * The fixed serialVersionUID keeps earlier serialized instances readable while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 4628063547257720340L;
	private int messageType;
	private int messageString;
	private int errorPriority;
	private ArrayList<Integer> errorViews;
	private int screenType;

	
	public ErrorMessageBean(int messageType, int messageString, int errorPriority,
			ArrayList<Integer> errorViews, int screenType) {
		this.messageType = messageType;
		this.messageString = messageString;
		this.errorPriority = errorPriority;
		// The caller's list is kept by reference, not copied, so later changes to it show through
		// getErrorView.
		this.errorViews = errorViews;
		this.screenType = screenType;
	}

	
	public int getScreenType() {
		return screenType;
		
	}

	
	public void setScreenType(int screentype) {
		this.screenType = screentype;
	}


	public int getMessageString() {
		return messageString;
	}

	
	public void setMessageString(int messageString) {
		this.messageString = messageString;
	}



	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getErrorPriority() {
		return errorPriority;
	}

	public void setErrorPriority(int errorPriority) {
		this.errorPriority = errorPriority;
	}

	public ArrayList<Integer> getErrorView() {
		return errorViews;
	}

	public void setErrorView(ArrayList<Integer> errorView) {
		this.errorViews = errorView;
	}

}
