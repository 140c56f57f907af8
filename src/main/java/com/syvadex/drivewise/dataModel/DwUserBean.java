package com.syvadex.drivewise.dataModel;

import unnamed.DebugConfig;
import unnamed.FileLogger;

/**
 * This class stores the user related information such as activation code and so on.
 */
public class DwUserBean {

	private String membershipId;
	private String userType;
	private String activationCode;
	private long activationTimestamp;
	private boolean activeStatus;
	/**
	 * Holds the zero character until a score is set.
	 */
	private char score;
	private String versionId;
	private String deviceModel;
	private String deviceOsVersion;
	private boolean rawDataCollectionStatus;
	private long expirationTimestamp;

	/**
	 * @return the membershipId
	 */
	public String getMembershipId() {
		return membershipId;
	}

	/**
	 * @param membershipId the membershipId to set
	 */
	public void setMembershipId(String membershipId) {
		this.membershipId = membershipId;
	}

	/**
	 * @return the userType
	 */
	public String getUserType() {
		return userType;
	}

	/**
	 * @param userType the userType to set
	 */
	public void setUserType(String userType) {
		this.userType = userType;
	}

	/**
	 * @return Activation Code
	 */
	public String getActivationCode() {
		return activationCode;
	}

	/**
	 * @param activationCode the activationCode to set
	 */
	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	/**
	 * @return the activeStatus
	 */
	public boolean isActiveStatus() {
		return activeStatus;
	}

	/**
	 * @param activeStatus
	 *            the activeStatus to set
	 */
	public void setActiveStatus(boolean activeStatus) {
		this.activeStatus = activeStatus;
	}

	public void setActiveStatus(String s) {
		// Boolean.parseBoolean never throws. Null or any text other than "true" (in any case)
		// yields false. Unlike the other String setters, this one always overwrites the field.
		boolean bVal = false;
		try {
			bVal = Boolean.parseBoolean(s);
		}
		catch (Exception e) {
			if (DebugConfig.isLogEnabled)
				FileLogger.logThrowable(getClass().getSimpleName(), e);
		}
		setActiveStatus(bVal);
	}
	/**
	 * @return Score
	 */
	public char getScore() {
		return score;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(char score) {
		this.score = score;
	}

	public void setScore(String score) {
		// Only the first character is kept, so "AB" stores 'A'. Null or empty input leaves the
		// score unchanged.
		if (score != null && score.length() > 0) {
			setScore(score.charAt(0));
		}
	}
	
	/**
	 * @return version-id
	 */
	public String getVersionId() {
		return versionId;
	}

	/**
	 * @param versionId the versionId to set
	 */
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * @return the device/phone model
	 */
	public String getDeviceModel() {
		return deviceModel;
	}

	/**
	 * @param deviceModel the deviceModel to set
	 */
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	/**
	 * @return the deviceOsVersion
	 */
	public String getDeviceOsVersion() {
		return deviceOsVersion;
	}

	/**
	 * @param deviceOsVersion the deviceOsVersion to set
	 */
	public void setDeviceOsVersion(String deviceOsVersion) {
		this.deviceOsVersion = deviceOsVersion;
	}
	
	/**
	 * Returns the activation timestamp
	 * @return the activation timestamp as long
	 */
	public long getActivationTimestamp() {
		return activationTimestamp;
	}
	public void setActivationTimestamp(long  activationTimestamp) {
		this.activationTimestamp = activationTimestamp;
	}
	
	public void setActivationTimestamp(String at) {
		// Null, empty or unparsable input keeps the previous timestamp. The expiration setter
		// below behaves the same way.
		if (at != null && at.length() > 0) {
			try {
				this.activationTimestamp = Long.parseLong(at);
			}
			catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logThrowable(getClass().getSimpleName(), e);
			}
		}
	}
	
	/**
	 * @return the rawDataCollectionStatus
	 */
	public boolean getRawDataCollectionStatus() {
		return rawDataCollectionStatus;
	}

	/**
	 * @param rawDataPreferenceStatus the rawDataCollectionStatus to set
	 */
	public void setRawDataCollectionStatus(boolean rawDataPreferenceStatus) {
		this.rawDataCollectionStatus = rawDataPreferenceStatus;
	}

	public void setRawDataCollectionStatus(String rdss) {
		if (rdss != null && rdss.length() > 0) {
			try {
				// Any non-empty text other than "true" (ignoring case) stores false. Null or empty
				// input keeps the current value.
				this.rawDataCollectionStatus = Boolean.parseBoolean(rdss);
			}
			catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logThrowable(getClass().getSimpleName(), e);
			}
		}
	}
	
	
	/**
	 * @return the expirationTimestamp
	 */
	public long getExpirationTimestamp() {
		return expirationTimestamp;
	}

	/**
	 * @param expirationTimestamp the expirationTimestamp to set
	 */
	public void setExpirationTimestamp(long expirationTimestamp) {
		this.expirationTimestamp = expirationTimestamp;
	}
	
	public void setExpirationTimestamp(String et) {
		if (et != null && et.length() > 0) {
			try {
				this.expirationTimestamp = Long.parseLong(et);
			}
			catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logThrowable(getClass().getSimpleName(), e);
			}
		}
	}
}
