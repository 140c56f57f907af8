/*
 * Groups a contact topic, a comment and a callback method and type as package-private strings.
 * They are set only by the constructor and have no accessors.
 */
package com.syvadex.drivewise.beans.request;

public class ContactUsInfoRequestBean {

	String topic;
	String comment;
	String callbackMethod;
	String callbackType;
	
	public ContactUsInfoRequestBean(String topic, String comment, String callbackMethod, String callbackType){
		this.topic = topic;
		this.comment = comment;
		this.callbackMethod = callbackMethod;
		this.callbackType = callbackType;
	}
}
