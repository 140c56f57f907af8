/*
 * Extends the activation body with a user name and password, which only the two getters expose and
 * no setter can change.
 */
package com.syvadex.model.webservices.drivewise.activationbylogin.request;

/**
 * Activation-by-login request as handed to the request manager: the activation body of
 * {@link ActivationByLoginContainer} plus the member's credentials, which only the token request's
 * password grant uses. The credentials are transient, so they never go into a JSON body.
 */
public class ActivationByLoginRequestWrapper extends ActivationByLoginContainer {

	private transient String userName;

	private transient String password;

	/**
	 * The device id goes to the container's constructor, so the JSON body is the container's
	 * alone, while the two credentials stay on this object.
	 */
	public ActivationByLoginRequestWrapper(String memberDeviceId, String userName, String password) {
		super(memberDeviceId);
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
