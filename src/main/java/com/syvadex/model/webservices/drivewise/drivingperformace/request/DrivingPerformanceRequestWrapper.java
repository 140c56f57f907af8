package com.syvadex.model.webservices.drivewise.drivingperformace.request;

/**
 * wrapper class for driving performance request
 */
public class DrivingPerformanceRequestWrapper {


	/**
	 * member id as request parameter
	 */
	private String memberId;

	/**
	 * data parameter for driving performance request
	 */
	private String data;

	/**
	 * Constructor
	 * 
	 * @param memberId the memberId
	 * @param data the data parameter of the driving performance request
	 */
	public DrivingPerformanceRequestWrapper(final String memberId, final String data) {
		// Neither argument is checked, so a null member id or data is stored as given.
		this.data = data;
		this.memberId = memberId;
	}

	/**
	 * Constructor, uses "01" as data parameter
	 * 
	 * @param memberId the memberId
	 */
	public DrivingPerformanceRequestWrapper(final String memberId) {
		// The one-argument form always sends "01" as the data parameter. Use the two-argument
		// constructor to send any other value.
		this.data = "01";
		this.memberId = memberId;
	}

	/**
	 * gets the data parameter for fetching driving performance
	 */
	public String getData() {
		return data;
	}

	/**
	 * gets the memberId for this request
	 */
	public String getMemberId() {
		return memberId;
	}
}
