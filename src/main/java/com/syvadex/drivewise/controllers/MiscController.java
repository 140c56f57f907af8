/*
 * Runs three independent web-service actions: the landing page content, the drive rewards URL and
 * the contact-us submission. Each action fills a URL template from BuildConstants.ServiceUrls,
 * sends it synchronously through executeServiceRequest, parses the JSON body with JsonUtils and
 * reports a status and payload through postResultToUI. The contact-us path also sets a
 * per-instance flag, which shouldoverrideTripInProgressCheck then reports. Every request passes
 * through the overridden setHeaders and getTokenType, so the two boolean fields decide the
 * user-agent header and the token type for all three actions.
 */
package com.syvadex.drivewise.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.syvadex.drivewise.beans.request.ContactUsInfoRequestBean;
import com.syvadex.drivewise.beans.response.ContactUsInfoResponseWrapper;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.openbay.response.OpenBayResponseWrapper;
import com.syvadex.model.webservices.drivewise.retrieverewards.response.RetrieveRewardsUrlResponseWrapper;

import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.client.methods.HttpUriRequest;

import unnamed.BuildConstants;
import unnamed.ConfigHelper;
import unnamed.AuthTokenStore;
import unnamed.DateTimeUtils;
import unnamed.DeviceUtils;
import unnamed.DriveLogger;
import unnamed.EnrollmentUtil;
import unnamed.FileLogger;
import unnamed.JsonUtils;

public class MiscController extends Controller {

	public final static String ACTION_GET_OPENBAY_URL = "retrieveOpenBayContent";
	public final static String ACTION_RETRIEVE_DR_URL = "retrieveDrUrl";
	public static final String ACTION_GET_CONTACTUS_INFO = "getContactUsInfo";

	// flag to override the trip in progress check, set when sending the contact us info
	private boolean shouldOverrideTripInProgress = false;
	/**
	 * When true, getTokenType returns TOKEN_TYPE_EB; it starts false, so requests use
	 * TOKEN_TYPE_DARE.
	 */
	private boolean isEBtokenRequered = false;
	
	/**
	 * A boolean field defaults to false, and while it is false setHeaders adds the custom
	 * user-agent to every request.
	 */
	private boolean isDareService;

	private static final String TAG = "MiscCotroller";

	public MiscController(Context context) {
		super(context);
	}

	@Override
	protected void execute(Object[] args) {

	}

	@ControllerAction(ACTION_GET_OPENBAY_URL)
	public void retrieveOpenBayContent() {
		// The landing page URL is used as it is, without formatting, and goes out as a GET with an
		// empty body.
		String Url = BuildConstants.ServiceUrls.landingPagesUrl;
		if (BuildConstants.isLogEnabled) {
			FileLogger.logInfo("retrieveOpenBayContent request ", "retrieveEulaContent:" + Url);
		}
		ServiceRequest request = new ServiceRequest(Url, GET_REQUEST, "");
		ServiceResponse response = executeServiceRequest(request);
		// There are three outcomes: an HTTP failure posts STATUS_FAILED with the whole response
		// object, a body that does not parse posts STATUS_ERROR with "INVALID RESPONSE", and a
		// parsed wrapper posts STATUS_SUCCESS.
		if (response.isSuccess()) {
			if (BuildConstants.isLogEnabled) {
				FileLogger.logInfo("retrieveOpenBayContentResponse", "retrieveOpenBayContentResponse:" + new String(response.result));
			}
			OpenBayResponseWrapper openBayResponseWrapper = JsonUtils.fromJson(OpenBayResponseWrapper.class, response.result);
			if (openBayResponseWrapper != null) {
				if (ConfigHelper.logCollect) {
					// This collector event is recorded only on a parsed success and only while
					// ConfigHelper.logCollect is on.
					DriveLogger.getInstance().log(3, Integer.valueOf(12));
				}
				postResultToUI(STATUS_SUCCESS, openBayResponseWrapper);
			} else {
				postResultToUI(STATUS_ERROR, "INVALID RESPONSE");
			}
		} else {
			postResultToUI(STATUS_FAILED, response);
		}

	}

	/**
	 * Retrieve drive url
	 */
	@ControllerAction(ACTION_RETRIEVE_DR_URL)
	public void retrieveDrUrl() {
		try {
			String MemeberId = AuthTokenStore.getMemberId(mContext);
			String currentdate = DateTimeUtils.currentIso8601Timestamp();
			String driveRewardsUrl = BuildConstants.ServiceUrls.driveUrl;
			// The template is filled by position: member id first, then the current ISO-8601
			// timestamp, so a different template order would swap the two values.
			String Url = String.format(driveRewardsUrl, MemeberId, currentdate);

			ServiceRequest request = new ServiceRequest(Url, GET_REQUEST, "");
			ServiceResponse response = executeServiceRequest(request);
			if (response.isSuccess()) {
				if (BuildConstants.isLogEnabled) {
					FileLogger.logInfo(TAG, "retrievUrlResponse:" + new String(response.result));
				}

				RetrieveRewardsUrlResponseWrapper retrieveUrlListResponseWrapper = JsonUtils.fromJson(RetrieveRewardsUrlResponseWrapper.class,
						response.result);
				postResultToUI(STATUS_SUCCESS, retrieveUrlListResponseWrapper);
			} else {
				// Unlike retrieveOpenBayContent, an HTTP failure here posts STATUS_ERROR rather
				// than STATUS_FAILED.
				postResultToUI(STATUS_ERROR, "INVALID RESPONSE");
			}

		} catch (Exception e) {
			if (BuildConstants.isLogEnabled) {
				FileLogger.logThrowable(getClass().getSimpleName(), e);
			}
		}

	}
	
	/**
	 * call background service to send the Contact us info
	 * @param firstName first name of user
	 * @param emailId emailId of user
	 * @param address address of user
	 * @param commentText comments entered by user
	 */
	@ControllerAction(ACTION_GET_CONTACTUS_INFO)
	public void getContactUsInfo(String firstName, String emailId, String address, String commentText) {
		String memberId = AuthTokenStore.getMemberId(mContext);
		// With an empty or null member id nothing is sent and nothing is posted to the UI.
		if (!TextUtils.isEmpty(memberId)) {
			getContactUsInfo(memberId, firstName, emailId, address, commentText);
		}
	}
	
	private void getContactUsInfo(String memeberId, String firstName, String emailId, String address, String commentText) {
		try {
			// Set before the request is built and never reset, so from here on
			// shouldoverrideTripInProgressCheck returns true for every later request made by this
			// instance.
			shouldOverrideTripInProgress = true;
			ContactUsInfoRequestBean objContactUsBean = new ContactUsInfoRequestBean(firstName, emailId, address, commentText);
			String requestString = JsonUtils.toJson(objContactUsBean);
			if (BuildConstants.isLogEnabled) {
				FileLogger.logInfo(TAG, "Request:" + requestString);
			}
			// The enrollment status code is URL-encoded before it goes into the template; for
			// example "A B&C" becomes "A+B%26C". URLEncoder can throw
			// UnsupportedEncodingException, which the catch below absorbs.
			ServiceRequest serviceRequest = new ServiceRequest(String.format(BuildConstants.ServiceUrls.contactUsUrl, memeberId,
					URLEncoder.encode(EnrollmentUtil.getEnrollmentStatusCode(mContext), "UTF-8")), POST_REQUEST, requestString);
			if (BuildConstants.isLogEnabled) {
				FileLogger.logInfo("contactUs", "Url: "
						+ String.format(BuildConstants.ServiceUrls.contactUsUrl, memeberId,
								URLEncoder.encode(EnrollmentUtil.getEnrollmentStatusCode(mContext), "UTF-8")));
			}
			ServiceResponse res = executeServiceRequest(serviceRequest);
			// HTTP failure, an unparsable body and a body whose isSuccess() is false all post the
			// same localized servererror string as STATUS_ERROR; only the last case can reach
			// STATUS_SUCCESS.
			if (res.isSuccess()) {
				if (BuildConstants.isLogEnabled) {
					FileLogger.logInfo(TAG, "Response:" + res.result);
				}
				ContactUsInfoResponseWrapper contactUsInfoResponseWrapper = JsonUtils.fromJson(ContactUsInfoResponseWrapper.class, res.result);
				if (contactUsInfoResponseWrapper != null) {
					if(contactUsInfoResponseWrapper.isSuccess()){
						if (BuildConstants.isLogEnabled) {
							FileLogger.logInfo(TAG, "ContactUsInfo Service Successful");
						}
						postResultToUI(STATUS_SUCCESS, contactUsInfoResponseWrapper);
					}else {
						if (BuildConstants.isLogEnabled) {
							FileLogger.logInfo(TAG, "ContactUsInfo Service Failed");
						}
						postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
					}
					
				} else {
					if (BuildConstants.isLogEnabled) {
						FileLogger.logInfo(TAG, "ContactUsInfo Service Failed");
					}
					postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
				}
			} else {
				if (BuildConstants.isLogEnabled) {
					FileLogger.logInfo(TAG, "ContactUsInfo Service Failed");
				}
				postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
			}

		} catch (Exception e) {
			if (BuildConstants.isLogEnabled) {
				FileLogger.logInfo(TAG, "ContactUsInfo Service Failed");
			}
			if (BuildConstants.isLogEnabled) {
				FileLogger.logThrowable(getClass().getSimpleName(), e);
			}
		}
	}

	@Override
	protected boolean shouldoverrideTripInProgressCheck() {
		return shouldOverrideTripInProgress;
	}
	
	@Override
	protected void setHeaders(ServiceRequest serviceRequest, HttpUriRequest request) {
		// This builds a user-agent such as "Drivewise/<app version>(Android;<os
		// version>;<manufacturer>;<model>;US)". The region comes from the default Locale's
		// country, which is an empty string when the locale defines no country.
		if (!isDareService) {
			String region = Locale.getDefault().getCountry();
			String userAgent = "Drivewise/" + DeviceUtils.getAppVersion(mContext) + "(Android;" + DeviceUtils.getOsVersion() + ";"
					+ DeviceUtils.getManufacturer() + ";" + DeviceUtils.getDeviceModel() + ";" + region + ")";
			request.addHeader("user-agent", userAgent);
		}
		// The custom header is added first, and the base headers are still applied to every
		// request after it.
		super.setHeaders(serviceRequest, request);
	}
	
	@Override
	protected int getTokenType() {
		if (isEBtokenRequered) {
			return TOKEN_TYPE_EB;
		}

		return TOKEN_TYPE_DARE;
	}

}
