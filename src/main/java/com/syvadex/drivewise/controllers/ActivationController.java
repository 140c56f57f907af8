/*
 * Runs device activation and enrollment against remote services and keeps the results in
 * preferences, the database and EnrollmentUtil. An activation code is sent with a PUT, and the
 * answer is then either stored as is or confirmed with a second PUT. Confirmation saves the user
 * row, member id and enrollment state, then runs a status check. The status check fetches the
 * member's status and updates eligibility, documents, configuration and rewards, or acts on error
 * codes. The eligibility and login paths first fetch a token through a form POST, which sets
 * instance flags that getAuthToken, setHeaders and getTokenType read, so calls on one instance
 * depend on the order they run in; the static helpers record a pending status check in preferences
 * and run it asynchronously.
 */
package com.syvadex.drivewise.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.dataModel.DwUserBean;
import com.syvadex.drivewise.ui.DwAppRedirectActivity;
import com.syvadex.drivewise.ui.DwNamedInsuredReLoginActivity;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.DocumentInfoList;
import com.syvadex.model.webservices.drivewise.Error;
import com.syvadex.model.webservices.drivewise.MemberInfo;
import com.syvadex.model.webservices.drivewise.ResponseStatus;
import com.syvadex.model.webservices.drivewise.UserAttrInfo;
import com.syvadex.model.webservices.drivewise.activation.request.ActivationConfirmRequestWrapper;
import com.syvadex.model.webservices.drivewise.activation.request.ActivationRequestWrapper;
import com.syvadex.model.webservices.drivewise.activation.response.ActivationConfirmResponse;
import com.syvadex.model.webservices.drivewise.activation.response.ActivationConfirmResponseWrapper;
import com.syvadex.model.webservices.drivewise.activation.response.ActivationResponse;
import com.syvadex.model.webservices.drivewise.activation.response.ActivationResponseWrapper;
import com.syvadex.model.webservices.drivewise.activationbylogin.request.ActivationByLoginContainer;
import com.syvadex.model.webservices.drivewise.activationbylogin.response.ActivationByLoginResponseWrapper;
import com.syvadex.model.webservices.drivewise.authentication.response.OAuthResponseWrapper;
import com.syvadex.model.webservices.drivewise.checkenrollmenteligibility.response.CheckEnrollmentEligibilityResponseWrapper;
import com.syvadex.model.webservices.drivewise.checkstatus.response.CheckMemberStatusResponseWrapper;
import com.syvadex.model.webservices.drivewise.eula.EuaInfo;
import com.syvadex.model.webservices.drivewise.eula.response.DocInfo;
import com.syvadex.model.webservices.drivewise.eula.response.DocumentInfo;
import com.syvadex.model.webservices.drivewise.policy.PolicyInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import unnamed.JsonBuilder;
import unnamed.DriveLogger;
import unnamed.EventLogger;
import unnamed.AnalyticsTracker;
import unnamed.BuildConstants;
import unnamed.TripLogUtils;
import unnamed.ActivityVisibilityTracker;
import unnamed.DwDatabaseHandler;
import unnamed.DrivingEngine;
import unnamed.ConfigHelper;
import unnamed.DbValues;
import unnamed.JsonUtils;
import unnamed.PerformanceCache;
import unnamed.AuthTokenStore;
import unnamed.PrefsStore;
import unnamed.EnrollmentUtil;
import unnamed.IntentNavigator;
import unnamed.DateTimeUtils;
import unnamed.ErrorMessageMapper;
import unnamed.FileLogger;
import unnamed.DeviceUtils;
import unnamed.PromoRouter;

/**
 * Each public action method is tagged with one of the action-name constants declared near the end
 * of the class. Network work goes through executeServiceRequest, and results reach the caller
 * through postResultToUI or postErrorsToUI, so most methods return nothing and report by posting
 * instead.
 */
public class ActivationController extends Controller {

	private static final String TAG = ActivationController.class.getName();
	/**
	 * Preference key under which doActivation stores the encrypted activation code when
	 * ConfigHelper.dwPlusFlag is set. It is public, static and not final.
	 */
	public static String ACTIVATION_CODE = "activation_code";
	/**
	 * Preference key under which doActivation stores the activation response serialized to JSON,
	 * only on the dwPlusFlag path.
	 */
	public static String ACTIVATION_RESPONSE_BEAN = "activation_response_bean";
	/**
	 * Holds the most recent token fetched by getAuthToken(String, String) or
	 * authenticationByLogin. The first resets it to an empty string before each request, so it
	 * keeps a value only when the token response was parsed.
	 */
	private String authToken = "";
	/**
	 * getTokenType reads this flag: true gives 1 and false gives 2. It is set to true just before
	 * the activation and confirmation PUTs and back to false before checkStatus runs, so each call
	 * goes out with the token type it needs.
	 */
	private boolean isEBtokenRequered;
	/**
	 * Once set to true by the eligibility or login paths, this class never clears it. From then on
	 * every non-token request carries a Bearer header built from the stored token, and
	 * getAuthToken(boolean) skips the base class.
	 */
	private boolean isLayer7Token;
	/**
	 * Flag to indicate if we should override the trip in progress
	 * status check.
	 */

	private boolean shouldOverrideTripInProgress;
	/**
	 * Flag to indicate if we need token request.
	 */
	private boolean tokenRequest;

	public ActivationController(Context context) {
		super(context);
	}

	/**
	 * Left empty; all work is done in the annotated action methods.
	 */
	@Override
	protected void execute(Object[] params) {
	}

	/**
	 * Starts the activation with the given activation code.
	 *
	 * @param activationcode
	 *            the activation code
	 */
	@ControllerAction(ACTION_DO_ACTIVATION)
	public void doActivation(String activationcode) {
		// Both catches post to the UI, so a JSON parse failure and any other exception (for
		// example, a program id that is not a number) both end the action with a posted status
		// instead of an exception.
		try {

			// Must be true before activateApplication so that its PUT goes out with token type 1.
			isEBtokenRequered = true;
			ActivationResponse result = activateApplication(activationcode);
			if (result != null) {
				// The member device id is saved before checkStatus because
				// checkStatusAndNewDocuments reads it from AuthTokenStore to build the status URL.
				final String id = result.getMemberInfo().getMemberDeviceId();
				AuthTokenStore.setMemberId(mContext, id);
				// Switches to token type 2 so that the status GET is sent with the other token
				// type.
				isEBtokenRequered = false;
				checkStatus();
			}
			// Check if the policy is FTP. If yes then
			// process the FTP case.
			if (TripLogUtils.ftpEnabled && result != null
					&& result.getOperatorInfo() != null
					&& result.getOperatorInfo().getProgramIdLst() != null) {
				// The program ids arrive as numeric strings and are added together.
				String programIds[] = result.getOperatorInfo()
						.getProgramIdLst().getProgramId();
				int sum = 0;
				for (String id : programIds) {
					sum += Integer.parseInt(id);
				}
				// For example, ids "01" and "03" add up to 4, which is more than 1, so activation
				// stops with an error post. A single "01" adds up to 1 and passes. The status
				// check above has already run by the time this test is made.
				if (sum > 1) {
					postResultToUI(STATUS_ERROR, mContext
							.getResources().getString(
									R.string.activation_error_message));
					return;
				}
			}
			// On this path the code and the response are only saved and success is posted; the
			// confirmation PUT is not sent here. On the other path, with a non-null result,
			// confirmation follows at once.
			if (ConfigHelper.dwPlusFlag && result != null) {
				// The code is stored encrypted through DbValues, and the response as JSON, so a
				// later step can rebuild both from preferences.
				PrefsStore.putPref(mContext, ACTIVATION_CODE,
						DbValues.encrypt(activationcode));
				PrefsStore.putPref(mContext, ACTIVATION_RESPONSE_BEAN,
						JsonUtils.toJson(result));
				postResultToUI(STATUS_SUCCESS, result);
			} else if (result != null)
				doConfirmActivation(result, activationcode);
		} catch (com.google.gson.JsonSyntaxException ex) {
			// Logging is controlled by the build flag; the UI post below happens either way.
			if (BuildConstants.isLogEnabled) {
				FileLogger.logThrowable(getClass().getSimpleName(), ex);
			}
			postResultToUI(STATUS_ERROR, "INVALID RESPONSE");
		} catch (Exception e) {
			if (BuildConstants.isLogEnabled) {
				FileLogger.logThrowable(getClass().getSimpleName(), e);
			}
			postResultToUI(STATUS_FAILED, "Error Occured while acivating");
		}
	}

	/**
	 * Confirms the activation for the member of the given activation
	 * response.
	 *
	 * @param result
	 *            the activation response
	 * @param activationcode
	 *            the activation code
	 */
	@ControllerAction(ACTION_DO_CONFIRM_ACTIVATION)
	public void doConfirmActivation(ActivationResponse result,
			String activationcode) {

		try {
			if (result != null) {
				final String id = result.getMemberInfo().getMemberDeviceId();
				if (ConfigHelper.logCollect) {
					DriveLogger.getInstance().log(6, id);
				}
				// confirmActivation posts its own error for most failures and returns null. It
				// returns a status object only on success or for code 493.
				ResponseStatus confirmActivationResponse = confirmActivation(
						id, activationcode);
				// The success path stores the user row, the token, the user type, the enrolled
				// state and the member id, and then runs a status check, in that order.
				if (confirmActivationResponse != null
						&& confirmActivationResponse.isSuccess()) {
					if (ConfigHelper.logCollect) {
						DriveLogger
								.getInstance()
								.log(19,
										result.getOperatorInfo()
												.getDwModelInd(),
										result.getOperatorInfo()
												.getProgramIdLst()
												.getProgramId(),
										"",
										result.getMemberInfo()
												.getMemberDeviceId(),
										result.getMemberInfo()
												.getCustomerType());
					}
					// Store the Activation Code in DB
					insertIntoDb(activationcode, result.getMemberInfo()
							.getMemberDeviceId());

					// Store the Activation Token
					AuthTokenStore.storeAuthToken(mContext, "");
					// The customer type and the parsed dwModelInd set the enrolled state. A
					// dwModelInd that is not numeric throws, and the outer catch then posts
					// STATUS_FAILED.
					EnrollmentUtil.setUserType(mContext, result.getMemberInfo()
							.getCustomerType());
					EnrollmentUtil.setEnrolledState(
							mContext,
							Integer.parseInt(result.getOperatorInfo()
									.getDwModelInd()));
					// Store the Member Id
					AuthTokenStore.setMemberId(mContext, id);
					// Records the analytics event with the member id only when the device is
					// online, as the method name implies.
					EventLogger
							.logEventIfOnline(
									mContext,
									"/mobile_app/drivewise/activation/enter code",
									"eVar2", id);
					// Turns the program id list into the new-enrollment value; see
					// setNewEnrollmentDetails for the sums.
					setNewEnrollmentDetails(result.getOperatorInfo()
							.getProgramIdLst().getProgramId());
					// Reset before checkStatus so the status GET uses token type 2, as in
					// doActivation.
					isEBtokenRequered = false;
					checkStatus();
					// Refreshed after the status check so that the cache reflects the enrollment
					// state just written.
					PerformanceCache.refreshCache(mContext);
					postResultToUI(STATUS_SUCCESS, result);

				} else if (confirmActivationResponse != null
						&& confirmActivationResponse.getCode() == 493) {
					// Code 493 is posted as the string "493", so the UI gets the code and not a
					// status object.
					postResultToUI(STATUS_FAILED,
							Integer.toString(confirmActivationResponse
									.getCode()));

				} else {
					// Posts the status object as it is, which is null when confirmActivation has
					// already posted its own error.
					postResultToUI(STATUS_FAILED,
							confirmActivationResponse);
				}

			}
		} catch (com.google.gson.JsonSyntaxException ex) {
			if (BuildConstants.isLogEnabled) {
				FileLogger.logThrowable(getClass().getSimpleName(), ex);
			}
			postResultToUI(STATUS_ERROR, "INVALID RESPONSE");
		} catch (Exception e) {
			if (BuildConstants.isLogEnabled) {
				FileLogger.logThrowable(getClass().getSimpleName(), e);
			}
			postResultToUI(STATUS_FAILED, "Error Occured while acivating");
		}
	}

	/**
	 * Sets the new enrollment details.
	 * 
	 * @param programidList
	 *            the programid list
	 * @return the enrollment value computed from the program ids
	 */
	private int setNewEnrollmentDetails(String[] programidList) {
		// Adds the program ids as integers. For example, "01" and "02" give 3, and with two ids
		// the value stays 3. A single "03" also gives 3, but the one-id rule below turns it into
		// 4.
		int eligibility = 0;
		// With a null or empty list nothing is stored and 0 is returned.
		if (programidList != null && programidList.length > 0) {
			// All bits sum to eligibility

			for (String id : programidList)
				eligibility += Integer.parseInt(id);
			// A single program id of 3 is stored as 4
			if (eligibility == 3 && programidList.length == 1)
				eligibility = 4;

			// The preference is written only when the value changes, so repeated calls with the
			// same ids write nothing.
			if (EnrollmentUtil.getNewEnrollmentStatus(mContext) != eligibility) {
				EnrollmentUtil.setNewEnrollmentStatus(mContext, eligibility);
			}
		}
		// checkStatus uses this return value as its enrollment id and schedules an enrollment
		// change with it.
		return eligibility;
	}

	/**
	 * Calls the activation service with the activation code.
	 * 
	 * @param activationcode
	 *            the activation code
	 * @return the activation response, or null on failure.
	 */
	private ActivationResponse activateApplication(String activationcode) {

		// The request body is built from the context and the code by ActivationRequestWrapper,
		// then serialized to JSON.
		String activationRequest = JsonUtils.toJson(new ActivationRequestWrapper(mContext, activationcode));
		// Log - Called Activation API
		if (ConfigHelper.logCollect) {
			DriveLogger.getInstance().log(15);
		}
		if (BuildConstants.isLogEnabled)
			FileLogger.logInfo("ActivationWebservice", "URL:"
					+ BuildConstants.ServiceUrls.activationUrl);
		if (BuildConstants.isLogEnabled)
			FileLogger.logInfo("ActivationWebservice", "Activation Request:"
					+ activationRequest);

		// Sent as a PUT to the activation URL, and the call waits for the response.
		ServiceResponse activationresponse = executeServiceRequest(new ServiceRequest(
				BuildConstants.ServiceUrls.activationUrl,
				PUT_REQUEST, activationRequest));

		// Transport success is tested first; success inside the payload is tested separately
		// below, from the response status.
		if (activationresponse.isSuccess()) {

			// Log - Called Activation API Success
			if (ConfigHelper.logCollect) {
				DriveLogger.getInstance().log(3, 15);
			}
			if (BuildConstants.isLogEnabled)
				FileLogger.logInfo("ActivationWebservice",
						"Activation Response:"
								+ new String(activationresponse.result));

			// The raw result is parsed into the wrapper, and a malformed body throws
			// JsonSyntaxException up to doActivation.
			final ActivationResponseWrapper response = JsonUtils.fromJson(
					ActivationResponseWrapper.class, activationresponse.result);

			if (response != null) {
				ActivationResponse result = response.getActivationResponse();
				ResponseStatus responseStatus = null;

				if (result != null)
					responseStatus = result.getResponseStatus();

				// Only a successful payload status returns the response; every other branch posts
				// its own error and falls through to return null.
				if (responseStatus != null && responseStatus.isSuccess()) {
					return result;
				} else {

					// Code 400203 is posted as a one-item Error list through postErrorsToUI, so
					// the UI gets the code and the server message. Other codes are turned into a
					// localized message.
					if (responseStatus.getCode() == 400203) {
						Error dpterror = new Error(
								responseStatus.getCode() + "",
								responseStatus.getMessage());
						List<Error> DPTErrors = new ArrayList<Error>();
						DPTErrors.add(dpterror);
						postErrorsToUI(STATUS_FAILED, DPTErrors);
					} else {
						String errorMessage = getActivationErrorMessage(responseStatus
								.getCode());
						// Log - Activation API Error
						if (ConfigHelper.logCollect) {
							DriveLogger.getInstance()
									.log(5, "doActivation", errorMessage);
						}
						postResultToUI(STATUS_ERROR, errorMessage);
					}
				}

			} else {
				// Log - Activation API Error
				if (ConfigHelper.logCollect) {
					DriveLogger.getInstance().log(4,
							"doActivation");
				}
				// A body that cannot be parsed into a wrapper is reported with the generic server
				// error string.
				postResultToUI(STATUS_ERROR, mContext.getResources()
						.getString(R.string.servererror));
			}
		} else {

			// Log - Activation API Error
			if (ConfigHelper.logCollect) {
				DriveLogger.getInstance().log(4, "doActivation");
			}
			postResultToUI(STATUS_ERROR,
					mContext.getResources().getString(R.string.servererror));
		}
		// Reached only after an error has been posted, so a null return means the caller has
		// nothing more to report.
		return null;
	}

	/**
	 * Function to get error message based on statuscode.
	 * 
	 * @param code
	 *            -the status code.
	 * @return -the error message corresponding to the status code.
	 */
	private String getActivationErrorMessage(int code) {
		// Turns a payload status code into a localized message and, for some codes, records an
		// analytics page event.
		String errorMessage;
		switch (code) {
		// Codes 471, 472 and 473 all map to the activation_code_expired string and record the same
		// tracking event.
		case 471:
		case 472:
		case 473:
			errorMessage = mContext.getResources().getString(
					R.string.activation_code_expired);
			AnalyticsTracker.trackPageInfo("prop29",
					"activation_code_expired",
					"/mobile_app/drivewise/activation/enter code");
			break;
		// Code 493 maps to activation_error_message. confirmActivation returns this code to its
		// caller before it reaches this method.
		case 493:
			errorMessage = mContext.getResources().getString(
					R.string.activation_error_message);
			AnalyticsTracker.trackPageInfo("prop29",
					"activation_error_message",
					"/mobile_app/drivewise/activation/enter code");
			break;
		// Code 400193 maps to its own string resource and records no tracking event.
		case 400193:
			errorMessage = mContext.getResources().getString(
					R.string.activation_error_message_dpt_not_accepted);
			break;
		// Any other code, including 0, gets the generic server error string.
		default:
			errorMessage = mContext.getResources().getString(
					R.string.servererror);
			break;
		}
		return errorMessage;
	}

	/**
	 * Calls Check Status Service.
	 */
	@ControllerAction(ACTION_CHECK_STATUS)
	public int checkStatus() {
		// Runs the full status check without fetching documents and returns the enrollment id it
		// computes.
		return checkStatusAndNewDocuments(false);
	}

	@ControllerAction(ACTION_CHECK_STATUS_AND_NEW_DOCUMENTS)
	public int checkStatusAndNewDocuments(Boolean fetchNewDocuments) {
		// The member id stored after activation or login is used when present.
		String memberId = AuthTokenStore.getMemberId(mContext);
		if (TextUtils.isEmpty(memberId)) {
			// With no stored member id, a fixed default id is sent instead.
			memberId = "000000000000000";
		}

		// The upgrade flag is put into the status URL; when it is true and the check succeeds, the
		// check time is stored again.
		boolean upgradeRequired = checkForUpgradeIsRequired();
		return checkStatus(upgradeRequired, memberId,
				fetchNewDocuments);
	}

	/**
	 * Invokes the check status call with the default member id and posts the
	 * result.
	 */

	@ControllerAction(ACTION_CHECK_STATUS_FOR_CONFIGURATION)
	public void checkStatusForConfiguration() {
		// Posts the result to the UI; the overload below lets internal callers skip that post.
		checkStatusForConfiguration(true);
	}

	/**
	 * Invokes the check status call with the default member id, saves the
	 * returned configuration and logs user data for analytics.
	 */

	@ControllerAction(ACTION_CHECK_STATUS_FOR_CONFIGURATION)
	public void checkStatusForConfiguration(boolean post_result) {
		// Always uses the fixed default id, whatever member id is stored.
		String memberId = "000000000000000";
		// statusUrl is a format string filled with the member id, an ISO-8601 timestamp and the
		// upgrade flag; here the flag is always "false".
		String strStatusUrl = String.format(
				BuildConstants.ServiceUrls.statusUrl,
				memberId,
				DateTimeUtils.currentIso8601Timestamp(),
				String.valueOf(false));

		if (ConfigHelper.logCollect) {
			DriveLogger.getInstance().log(10);
		}
		if (BuildConstants.isLogEnabled)
			FileLogger.logInfo(TAG, "Check Status Request URL: " + strStatusUrl);
		ServiceResponse response = executeServiceRequest(new ServiceRequest(
				strStatusUrl, GET_REQUEST, ""));
		// Unlike the private checkStatus, this does not clear the pending status-check preference.
		if (response.isSuccess()) {
			if (BuildConstants.isLogEnabled)
				FileLogger.logInfo(TAG, "Check Status Response: "
						+ new String(response.result));
			final CheckMemberStatusResponseWrapper checkEnrollmentResponseWrapper = JsonUtils
					.fromJson(CheckMemberStatusResponseWrapper.class,
							response.result);
			if (ConfigHelper.logCollect) {
				DriveLogger.getInstance().log(46);
			}
			// Upload the collected logs
			if (ConfigHelper.logUpload)
				DriveLogger.uploadLogs(mContext);
			// The success path saves the rewards flag, EULA id, documents, attributes and
			// configuration, but does not change the enrolled or eligible state.
			if (checkEnrollmentResponseWrapper != null
					&& checkEnrollmentResponseWrapper.isSuccess()) {
				if (ConfigHelper.logCollect) {
					DriveLogger.getInstance().log(3, 10);
				}
				// Store updated info menu flag
				PrefsStore.putPref(mContext, "REWARDS_DISPLAY_ENABLED",
						checkEnrollmentResponseWrapper.getRewardsDisplayEnabled());

				if (ConfigHelper.logCollect) {
					// Log all the possible user data for analytics purposes
					DriveLogger.getInstance().log(
							19,
							checkEnrollmentResponseWrapper.getDwModelInd(),
							checkEnrollmentResponseWrapper.getProgramIds(),
							checkEnrollmentResponseWrapper
									.getProgramEligibilityIds(),
							"",
							checkEnrollmentResponseWrapper.getCustomerType());
				}

				// Only the first EULA entry is kept; see saveEulaId.
				saveEulaId(checkEnrollmentResponseWrapper.getEuaInfos());
				String[] programidList = checkEnrollmentResponseWrapper
						.getProgramIds().toArray(
								new String[checkEnrollmentResponseWrapper
										.getProgramIds().size()]);

				// Save document Info list into shared Prefs
				if (checkEnrollmentResponseWrapper.getDocInfoLst() != null) {
					saveDocInfo(checkEnrollmentResponseWrapper.getDocInfoLst());
				}
				if (checkEnrollmentResponseWrapper.getAttrInfoLst() != null) {
					saveAttributeInfo(checkEnrollmentResponseWrapper
							.getAttrInfoLst());
				}

				// The configuration from the response is saved on success, and also when the
				// payload fails.
				ConfigHelper.saveConfiguration(mContext,
						checkEnrollmentResponseWrapper.getConfig());
				// CheckEnrollmentEligibility passes false so that only its own success post
				// reaches the UI.
				if (post_result)
					postResultToUI(STATUS_SUCCESS,
							checkEnrollmentResponseWrapper);
			} else {
				// Update the config info
				ConfigHelper.saveConfiguration(mContext,
						checkEnrollmentResponseWrapper.getConfig());
				// A failed payload posts the wrapper object itself as the error result.
				postResultToUI(STATUS_ERROR,
						checkEnrollmentResponseWrapper);
			}
		} else {
			// Log - check status API failed
			postResultToUI(STATUS_ERROR, mContext.getResources()
					.getString(R.string.servererror));
		}
	}

	/**
	 * Method to check whether the version of the library needs to be checked
	 * with the server. This request is sent every 24 hours
	 *
	 * @return true if the last check is more than a day old
	 */
	private boolean checkForUpgradeIsRequired() {
		// Returns true when more than MILLIS_IN_DAY has passed since the stored time. With nothing
		// stored the default 0 is used, so the first check is always true.
		boolean isRequired = false;
		long previousCheckTime = PrefsStore.getPref(mContext,
				"checkForUpgradeTime", (long) 0);
		long currentTime = System.currentTimeMillis();
		// For example, with a stored time of 1,000 and a current time of 86,401,001, the gap is
		// 86,400,001 ms, more than a day, so the result is true.
		if (currentTime - previousCheckTime > MILLIS_IN_DAY) {
			// if it has been 24 hours or 1 day since last check
			isRequired = true;
		} else if (previousCheckTime > currentTime)
		{
			// Handle the case when the time has been changed on the device
			PrefsStore.putPref(mContext,
					"checkForUpgradeTime", currentTime);

		}
		// The stored time is not updated here; checkStatus writes it only after a successful
		// status response, so a failed check asks again on the next call.
		return isRequired;
	}

	/***
	 * Method to invoke the check status service
	 *
	 * @param checkForUpgradeFlag
	 *            - Check if the upgrade of the aar will happen
	 * @param memberId
	 *            - Member id for which the check status call will be done
	 * @param fetchNewDocuments
	 *            - Boolean value indicating if new documents needs to be
	 *            fetched
	 * @return the enrollment status id
	 */
	private int checkStatus(boolean checkForUpgradeFlag, String memberId,
			boolean fetchNewDocuments) {
		// Drives the member status check and returns an enrollment id: the new-enrollment value on
		// success, 0 on redirect or ineligible errors, and the stored current status on transport
		// failure when documents were requested.
		int checkStatusEnrollmentId = 0;
		// The same URL format as checkStatusForConfiguration, here filled with the given member id
		// and the computed upgrade flag.
		String strStatusUrl = String.format(BuildConstants.ServiceUrls.statusUrl,
				memberId, DateTimeUtils.currentIso8601Timestamp(), String.valueOf(checkForUpgradeFlag));
		// Log - Called Check Status
		if (ConfigHelper.logCollect) {
			DriveLogger.getInstance().log(10);
		}

		if (BuildConstants.isLogEnabled)
			FileLogger.logInfo(TAG, "Check Status Request URL: " + strStatusUrl);
		ServiceResponse checkStatusRes = executeServiceRequest(new ServiceRequest(
				strStatusUrl, GET_REQUEST, ""));
		// Only transport success ends the pending state; a failed payload still clears it.
		if (checkStatusRes.isSuccess()) {
			// Clearing this flag stops checkAndInitiateStatusCheck from starting the check again.
			PrefsStore.putPref(mContext, IS_STATUS_CHECK_PENDING, false);
			if (BuildConstants.isLogEnabled)
				FileLogger.logInfo(TAG, "Check Status Response: "
						+ new String(checkStatusRes.result));
			final CheckMemberStatusResponseWrapper checkEnrollmentResponseWrapper = JsonUtils
					.fromJson(CheckMemberStatusResponseWrapper.class,
							checkStatusRes.result);
			if (ConfigHelper.logCollect) {
				DriveLogger.getInstance().log(46);
			}
			// Upload the collected logs
			if (ConfigHelper.logUpload)
				DriveLogger.uploadLogs(mContext);
			if (checkEnrollmentResponseWrapper != null
					&& checkEnrollmentResponseWrapper.isSuccess()) {
				if (ConfigHelper.logCollect) {
					DriveLogger.getInstance().log(3, 10);
				}

				// Store updated info menu flag
				boolean rewardsPrefsSet = PrefsStore.getPref(mContext,
						"REWARDS_DISPLAY_ENABLED", false);
				PrefsStore.putPref(mContext, "REWARDS_DISPLAY_ENABLED",
						checkEnrollmentResponseWrapper.getRewardsDisplayEnabled());

				if (ConfigHelper.logCollect) {
					// Log all the possible user data for analytics purposes
					DriveLogger.getInstance().log(
							19,
							checkEnrollmentResponseWrapper.getDwModelInd(),
							checkEnrollmentResponseWrapper.getProgramIds(),
							checkEnrollmentResponseWrapper
									.getProgramEligibilityIds(),
							"",
							checkEnrollmentResponseWrapper.getCustomerType());
				}
				// The EULA id is saved before eligibility and documents, but nothing later depends
				// on that order.
				saveEulaId(checkEnrollmentResponseWrapper.getEuaInfos());
				// The program ids are copied into an array for setNewEnrollmentDetails, which is
				// called below on the branch where the user is not enrolled.
				String[] programidList = checkEnrollmentResponseWrapper
						.getProgramIds().toArray(
								new String[checkEnrollmentResponseWrapper
										.getProgramIds().size()]);

				// Updates the enrolled state, eligible state and user type from the response; see
				// setEnrollmentEligibility for how the ids are combined.
				setEnrollmentEligibility(
						checkEnrollmentResponseWrapper.getDwModelInd(),
						checkEnrollmentResponseWrapper
								.getProgramEligibilityIds(),
						checkEnrollmentResponseWrapper.getCustomerType());

				// The check time is refreshed only when this call asked for the upgrade check,
				// which restarts the 24-hour window.
				if (checkForUpgradeFlag) {
					PrefsStore.putPref(mContext,
							"checkForUpgradeTime",
							System.currentTimeMillis());
				}

				// Update dw_model_indicator
				if (checkEnrollmentResponseWrapper.getDwModelInd() != null) {
					// dwModelInd is parsed again here and the enrolled state is written a second
					// time, with the same value setEnrollmentEligibility stored.
					int dwModelInd = Integer
							.parseInt(checkEnrollmentResponseWrapper
									.getDwModelInd());
					EnrollmentUtil.setEnrolledState(mContext,
							Integer.valueOf(dwModelInd));
				}
				// Save the document info and fetch the documents if a
				// document needing acceptance is missing locally.

				if (checkEnrollmentResponseWrapper.getDocInfoLst() != null) {
					// Document info is saved whenever the list is non-null and has entries, even
					// when no fetch follows.
					saveDocInfo(checkEnrollmentResponseWrapper.getDocInfoLst());
					// A fetch is considered only for callers that asked for documents, and only
					// while the redirect promo has not been shown.
					if (fetchNewDocuments
							&& !EnrollmentUtil
									.isRedirectPromoShown(mContext)) {
						List<DocumentInfo> localDocumentList = DwDatabaseHandler
								.getInstance(mContext).selectDocuments();
						// Documents are fetched if a document that needs acceptance has no
						// matching local copy.
						if (isDocumentFetchRequired(
								localDocumentList,
								checkEnrollmentResponseWrapper.getDocInfoLst()
										.getDocInfo())) {
							// Sends retrieveEulaContent to EnrollmentController asynchronously
							// with arguments 0 and true, so the status check does not wait for it.
							Controller
									.executeAsync(
											new ControllerRequest(mContext,
													"retrieveEulaContent",
													new Object[] { 0, true }, null),
											EnrollmentController.class);
						}
					}
				}
				saveAttributeInfo(checkEnrollmentResponseWrapper
						.getAttrInfoLst());

				// The redirect needs an Activity context because the current screen is finished
				// right after it.
				if (EnrollmentUtil.isEnrolled()
						&& mContext instanceof Activity) {
					Intent intent = new Intent(mContext,
							DwAppRedirectActivity.class);
					// Launch code 1 is the same extra used on the 40040464 error path below.
					intent.putExtra("Redirect_Launch_Code", 1);
					mContext.startActivity(intent);
					// Finish the current activity after redirecting to
					// DwAppRedirectActivity
					((Activity) mContext).finish();
					// Reset the enrollment status
					EnrollmentUtil.setNewEnrollmentStatus(mContext, 0);
					EnrollmentUtil.updateCurrentEnrollmentStatus(mContext, 0);
					// The return comes early, so configuration saving, CHECK_STATUS_FLAG and the
					// rewards reload further down are skipped.
					checkStatusEnrollmentId = 0;
					return checkStatusEnrollmentId;
				} else {
					// Not enrolled, or no Activity: the enrollment id comes from the program ids
					// and a change is scheduled with it.
					checkStatusEnrollmentId = setNewEnrollmentDetails(programidList);
					EnrollmentUtil.scheduleEnrollmentChange(mContext,
							checkStatusEnrollmentId, 0);
				}

				// Configuration is saved only on this non-redirect success path and on the error
				// path below.
				ConfigHelper.saveConfiguration(mContext,
						checkEnrollmentResponseWrapper.getConfig());
				// Set only after a successful, non-redirect status check.
				PrefsStore
						.putPref(mContext, "CHECK_STATUS_FLAG", true);

				// Rewards flag data is loaded only when the flag has just turned from false to
				// true, not on every check.
				if (!rewardsPrefsSet
						&& checkEnrollmentResponseWrapper
								.getRewardsDisplayEnabled()) {
					ConfigHelper.loadRewardsDisplayFlag(mContext);
				}
			} else {
				// A null wrapper gives no errors; nothing is then handled, and the null test
				// before saving configuration skips that step too.
				ArrayList<Error> errors = checkEnrollmentResponseWrapper != null
						? checkEnrollmentResponseWrapper.getErrors() : null;
				if (errors != null && errors.size() > 0) {
					for (Error error : errors) {
						// Each error code is parsed as an integer; a code that is not numeric
						// throws out of this method.
						int code = Integer.parseInt(error.getErrorCode());
						// Set for codes that settle the enrollment state; the loop then stops at
						// that error. Code 400203 leaves it false, so the loop goes on to the next
						// error.
						boolean enrolledStatusUpdated = false;
						// Code 400203 stops the driving engine, sets the ForcePromoScreen
						// preference and, only while the app is in the foreground, opens the promo
						// screens.
						if (code == 400203) {
							if (BuildConstants.isLogEnabled)
								FileLogger.logInfo(TAG,
										"Drivewise enabled in Examplecorp app");
							DrivingEngine.forceStopEngine(DrivewiseApplication.getAppContext());
							// The application context is used here instead of mContext, so this
							// branch works from a non-Activity context.
							PrefsStore
									.putPref(
											DrivewiseApplication.getAppContext(),
											"ForcePromoScreen", true);
							// If the app is in the foreground, show the
							// promo screens.
							if (ActivityVisibilityTracker.isAppInForeground()) {
								if (BuildConstants.isLogEnabled)
									FileLogger.logInfo(TAG,
											"App in foreground - showing flip flop promo screen");

								// Both screens are opened with argument 0; showPromo also gets
								// false.
								PromoRouter
										.showPromo(
												DrivewiseApplication
														.getAppContext(),
												0, false);
								IntentNavigator
										.openIntegrationPromo(DrivewiseApplication
												.getAppContext(), (0));
							}
							// Keep checking the remaining errors
						} else if (code == 40040471 || code == 40040472) {
							// Customer is not eligible: reset eligibility
							List<String> programids = new ArrayList<String>();
							// Ineligible codes reset everything to "00": enrolled state 0,
							// eligible state 0 and an empty customer type, through
							// setEnrollmentEligibility.
							programids.add("00");
							setEnrollmentEligibility("00", programids, "");
							checkStatusEnrollmentId = 0;
							// Schedules the change to enrollment 0 that matches the reset state.
							EnrollmentUtil.scheduleEnrollmentChange(
									mContext, 0, 0);
							enrolledStatusUpdated = true;
						} else if (code == 40040464) {
							// The screen is finished only when mContext is an Activity; other
							// contexts start the redirect in a new task.
							Intent intent = new Intent(mContext,
									DwAppRedirectActivity.class);
							intent.putExtra(
									"Redirect_Launch_Code",
									1);
							if (!(mContext instanceof Activity)) {
								// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
								// started from a context that is not an Activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							mContext.startActivity(intent);
							// Finish the current activity after redirecting to
							// DwAppRedirectActivity
							if (mContext instanceof Activity) {
								((Activity) mContext).finish();
							}
							// Reset the enrollment status
							EnrollmentUtil.setNewEnrollmentStatus(mContext,
									0);
							EnrollmentUtil
									.updateCurrentEnrollmentStatus(mContext, 0);
							checkStatusEnrollmentId = 0;
							enrolledStatusUpdated = true;
						}
						// Only the two branches that set enrollment stop the loop; other codes,
						// unknown ones included, are skipped.
						if (enrolledStatusUpdated) {
							break;
						}
					}
				}
				// Update the config info
				if (checkEnrollmentResponseWrapper != null)
					ConfigHelper.saveConfiguration(mContext,
							checkEnrollmentResponseWrapper.getConfig());
			}
		} else {
			// Log - check status API failed
			if (fetchNewDocuments) {
				// On transport failure with documents requested, the stored status is returned so
				// checkStatusOnAppUpdate can still report a positive id. Without documents
				// requested the result stays 0.
				checkStatusEnrollmentId = EnrollmentUtil
						.getCurrentEnrollmentStatus(mContext);
			}
		}
		return checkStatusEnrollmentId;
	}

	/**
	 * Input - Local document list on the device and the new document list
	 * received. Output - boolean flag indicating if new documents needs to be
	 * fetched.
	 *
	 * @param localDocList
	 *            the documents stored on the device
	 * @param newDocList
	 *            the documents received from the server
	 * @return true if a document needing acceptance is not found locally
	 */
	protected boolean isDocumentFetchRequired(
			List<DocumentInfo> localDocList, ArrayList<DocInfo> newDocList) {
		// Only documents that need acceptance are checked; the others never cause a fetch.
		for (DocInfo doc : newDocList) {
			if (doc.isAcceptanceRequired()) {
				// With no local list, any document that needs acceptance requires a fetch.
				if (localDocList == null)
					return true;
				boolean found = false;
				for (DocumentInfo localDoc : localDocList) {
					try {
						// Local ids are stored as strings and compared as integers with the server
						// docId. For example, local "5" matches server id 5, and "05" matches too.
						found = Integer.parseInt(localDoc
								.getInternalDocumentId()) == doc.getDocId();
						if (found)
							break;
					} catch (Exception e) {
						// An unreadable local id ends the search
						found = false;
						break;
					}
				}
				// A local id that cannot be parsed leaves found false, so the document counts as
				// missing and true is returned.
				if (!found)
					return true;
			}
		}
		// False only when every document that needs acceptance matched a local id, and also when
		// the server list is empty.
		return false;
	}

	/**
	 * The parameter named result carries the member device id, which doConfirmActivation passes
	 * in.
	 */
	private ResponseStatus confirmActivation(String result,
			String activationcode) {
		// Token type 1 is used for the confirmation PUT; doConfirmActivation switches back to type
		// 2 after success.
		isEBtokenRequered = true;
		// Unlike the other log calls, this one runs whether or not logCollect is set.
		DriveLogger.getInstance().log(16);
		// A serializer built with JsonUtils.ExcludeAdapter and MemberInfo.ExcludeCustomerType
		// writes the request, so that adapter's exclusions apply to this body only.
		String confirmationRequest = new JsonBuilder()
				.registerAdapter(
						new JsonUtils.ExcludeAdapter(null,
								MemberInfo.ExcludeCustomerType.class))
				.create()
				.toJson(new ActivationConfirmRequestWrapper(mContext,
						activationcode, result));
		if (BuildConstants.isLogEnabled)
			FileLogger.logInfo("Conform Activation",
					"Conform Activation Request: " + confirmationRequest);
		ServiceResponse confirmationresponse = executeServiceRequest(new ServiceRequest(
				BuildConstants.ServiceUrls.confirmActivationUrl,
				PUT_REQUEST, confirmationRequest));

		if (confirmationresponse.isSuccess()) {

			DriveLogger
					.getInstance()
					.log(3, 16);

			// A body that does not parse as JSON throws JsonSyntaxException, which
			// doConfirmActivation turns into an "INVALID RESPONSE" post.
			final ActivationConfirmResponseWrapper confirmactivationwrapper = JsonUtils.fromJson(
					ActivationConfirmResponseWrapper.class,
					confirmationresponse.result);
			if (confirmactivationwrapper != null) {
				ActivationConfirmResponse response = confirmactivationwrapper
						.getConfirmActivationResponse();
				// A wrapper with no inner response returns null without posting anything.
				if (response != null) {
					ResponseStatus confirmActivationResponse = response
							.getResponseStatus();

					if (confirmActivationResponse != null
							&& confirmActivationResponse.isSuccess()) {
						// Success returns the status object, which doConfirmActivation tests again
						// with isSuccess.
						return confirmactivationwrapper
								.getConfirmActivationResponse()
								.getResponseStatus();
					} else if (confirmActivationResponse != null
							&& confirmActivationResponse.getCode() == 493) {
						// Code 493 is returned to the caller instead of being turned into a
						// message, so the caller posts the bare code.
						return confirmActivationResponse;
					} else {
						// Any other failure is turned into a localized message through
						// getActivationErrorMessage and posted here.
						String errorMessage = getActivationErrorMessage(confirmactivationwrapper
								.getConfirmActivationResponse()
								.getResponseStatus().getCode());
						if (ConfigHelper.logCollect) {
							DriveLogger.getInstance().log(
									5,
									"confirmActivation", errorMessage);
						}
						postResultToUI(STATUS_ERROR, errorMessage);
					}
				}

			} else {
				if (ConfigHelper.logCollect) {
					DriveLogger.getInstance().log(
							4,
							"confirmActivation");
				}
				postResultToUI(STATUS_ERROR, mContext.getResources()
						.getString(R.string.servererror));
			}
		} else {

			if (ConfigHelper.logCollect) {
				DriveLogger.getInstance().log(
						4,
						"confirmActivation");
			}
			postResultToUI(STATUS_ERROR,
					mContext.getResources().getString(R.string.servererror));
		}
		// Null tells doConfirmActivation the call did not succeed; it then posts the null status
		// as STATUS_FAILED.
		return null;
	}

	/**
	 * Inserts into db.
	 * 
	 * @param memberId
	 *            -the activation code
	 * @param membershipId
	 *            -the membership id
	 */
	private void insertIntoDb(String memberId, String membershipId) {

		// The first parameter holds the activation code; the login paths pass an empty string
		// because they have none.
		final DwUserBean dbBean = new DwUserBean();
		dbBean.setActivationCode(memberId);
		dbBean.setActivationTimestamp(System.currentTimeMillis());
		dbBean.setActiveStatus(true);
		dbBean.setDeviceModel(DeviceUtils.getDeviceModel());
		dbBean.setDeviceOsVersion(DeviceUtils.getOsVersion());
		dbBean.setMembershipId(membershipId);
		// The user type is always stored as the literal "Test", whatever the customer type is.
		dbBean.setUserType("Test");
		dbBean.setVersionId(DeviceUtils.getAppVersionName(mContext));
		// The value returned by the insert is only logged, so a failed insert does not stop the
		// caller.
		final long count = DwDatabaseHandler.getInstance(mContext).insertUser(
				dbBean);
		if (BuildConstants.isLogEnabled)
			FileLogger.logInfo("Activation", "User Activation status: "
					+ count);
	}

	@Override
	protected boolean shouldoverrideTripInProgressCheck() {
		return shouldOverrideTripInProgress;
	}

	/**
	 * Fetches a user token with the given credentials, checks eligibility with it and, for some
	 * roles, also calls the login service, then refreshes configuration and posts one result.
	 */
	@ControllerAction(ACTION_CHECK_ENROLLMENT_ELIGIBILITY)
	public void CheckEnrollmentEligibility(String className, String userId) {

		try {

			ActivationByLoginResponseWrapper response = null;
			// Must come first: it sets tokenRequest, so setHeaders sends the system authorization
			// header on the token POST only.
			authToken = getAuthToken(className, userId);
			// From here on, requests carry the stored token as a Bearer header.
			isLayer7Token = true;
			// Only a timestamp is put into the eligibility URL; the member is identified by the
			// token.
			String strEligibilityUrl = String.format(BuildConstants.ServiceUrls.eligibilityUrl,
					DateTimeUtils.currentIso8601Timestamp());
			// Logging - Called Check Enrollment Eligibility API
			if (ConfigHelper.logCollect) {
				DriveLogger.getInstance().log(7);
			}

			if (BuildConstants.isLogEnabled)
				FileLogger.logInfo("Check Enrollment Eligibility request ",
						"Enrollment Eligibility request:" + strEligibilityUrl);

			ServiceResponse checkEnrollmentEligibilityResponse = executeServiceRequest(new ServiceRequest(
					strEligibilityUrl, GET_REQUEST, ""));

			if (checkEnrollmentEligibilityResponse.isSuccess()) {
				if (BuildConstants.isLogEnabled)
					FileLogger.logInfo("Check Enrollment Eligibility Response ",
							"Enrollment Eligibility Response:"
									+ new String(
											checkEnrollmentEligibilityResponse.result));

				final CheckEnrollmentEligibilityResponseWrapper checkEnrollmentResponseWrapper = JsonUtils
						.fromJson(CheckEnrollmentEligibilityResponseWrapper.class,
								checkEnrollmentEligibilityResponse.result);

				// The transaction id is stored whether or not the payload succeeded.
				if (checkEnrollmentResponseWrapper != null)
					AuthTokenStore.setTransactionId(mContext,
							checkEnrollmentResponseWrapper.getTransactionId());

				if (checkEnrollmentResponseWrapper != null) {
					if (checkEnrollmentResponseWrapper.isSuccess()) {
						// An empty member device id clears the stored one, so later status checks
						// fall back to the fixed default id.
						if (!TextUtils
								.isEmpty(checkEnrollmentResponseWrapper
										.getMemberDeviceId())) {
							AuthTokenStore.setMemberId(mContext,
									checkEnrollmentResponseWrapper
											.getMemberDeviceId());
							EventLogger
									.logEventIfOnline(
											mContext,
											"/mobile_app/drivewise/activation entry",
											"eVar2",
											checkEnrollmentResponseWrapper
													.getMemberDeviceId());
						} else {
							AuthTokenStore.setMemberId(mContext, "");
							EventLogger.logEventIfOnline(mContext,
									"/mobile_app/drivewise/activation entry",
									"eVar2", "");
						}
						if (!TextUtils.isEmpty(checkEnrollmentResponseWrapper
								.getCustomerType())) {
							EnrollmentUtil.setUserType(mContext,
									checkEnrollmentResponseWrapper
											.getCustomerType());
						}

						saveEulaId(checkEnrollmentResponseWrapper.getEuaInfos());

						// Only the first policy is read, and each of its fields is stored only
						// when non-empty, so empty values leave older stored ones in place.
						if (checkEnrollmentResponseWrapper.getPolicyInfoList() != null) {
							if (checkEnrollmentResponseWrapper
									.getPolicyInfoList().size() > 0) {
								PolicyInfo policy = (PolicyInfo) checkEnrollmentResponseWrapper
										.getPolicyInfoList().get(0);
								if (policy != null) {
									if (!TextUtils.isEmpty(policy
											.getPolicyNumber()))
										AuthTokenStore.setPolicyNumber(
												mContext,
												policy.getPolicyNumber());
									if (!TextUtils.isEmpty(policy
											.getLineOfBusiness()))
										AuthTokenStore.setLineOfBusiness(
												mContext,
												policy.getLineOfBusiness());
									if (!TextUtils.isEmpty(policy
											.getCompanyCode()))
										AuthTokenStore.setCompanyCode(mContext,
												policy.getCompanyCode());
									if (!TextUtils.isEmpty(policy
											.getModelCode()))
										AuthTokenStore.setModelCode(mContext,
												policy.getModelCode());
									if (!TextUtils.isEmpty(policy
											.getPolicyState()))
										AuthTokenStore.setPolicyState(mContext,
												policy.getPolicyState());
								}

							}
						}

						EnrollmentUtil
								.setEnrolledStateFromString(
										mContext,
										checkEnrollmentResponseWrapper
												.getDwModelInd());
						// Log - Called Check Enrollment Eligibility API Success
						if (ConfigHelper.logCollect) {
							DriveLogger
									.getInstance()
									.log(3, 7);
						}

						if (ConfigHelper.logCollect) {
							DriveLogger.getInstance().log(
									19,
									checkEnrollmentResponseWrapper
											.getDwModelInd(),
									checkEnrollmentResponseWrapper
											.getProgramIds(),
									checkEnrollmentResponseWrapper
											.getProgramEligibilityIds(),
									"",
									checkEnrollmentResponseWrapper
											.getCustomerType());
						}
						// The eligibility response's program id list is the default, and the login
						// response replaces it on the login path.
						String[] programidList = checkEnrollmentResponseWrapper
								.getProgramIdLst()
								.toArray(
										new String[checkEnrollmentResponseWrapper
												.getProgramIdLst().size()]);

						// A null dwModelInd maps as 0; a non-numeric one throws into the catch at
						// the end, which posts a server error.
						int role = EnrollmentUtil
								.mapStatusToRole(checkEnrollmentResponseWrapper
										.getDwModelInd() != null ? Integer
										.parseInt(checkEnrollmentResponseWrapper
												.getDwModelInd()) : 0);

						// Roles 104, 105 and 109 also call the login service; the rest rely on the
						// eligibility response alone.
						if (role == 104
								|| role == 105
								|| role == 109) {

							// For these roles the login call provides the
							// enrolled programs

							// Call Activation - Login Service
							if (ConfigHelper.logCollect) {
								DriveLogger
										.getInstance()
										.log(9);
							}

							// activationLogin stores the member id and user row itself but posts
							// nothing, so any failure post is made here.
							response = activationLogin();
							if (response != null && response.isSuccess()) {
								// Log - Called Activation Login API Success

								if (ConfigHelper.logCollect) {
									DriveLogger.getInstance().log(3, 9);
								}
								// Logging User Data for Analytics
								if (ConfigHelper.logCollect) {
									DriveLogger
											.getInstance()
											.log(19,
													response.getDwModelInd(),
													response.getProgramIds(),
													response.getProgramEligibilityIds(),
													response.getMemberDeviceId(),
													response.getCustomerType());
								}

								programidList = response
										.getProgramIds().toArray(
												new String[response
														.getProgramIds().size()]);

								// For example, with role 104 and no eligibility ids from login,
								// the eligibility response's ids are used. Role 105 always uses
								// the login ids, even when they are null.
								if (role != 105
										&& response.getProgramEligibilityIds() == null) {
									// if the login service has not returned
									// eligibility Ids then use the ids
									// returned from the eligibility service
									setEnrollmentEligibility(
											response.getDwModelInd(),
											checkEnrollmentResponseWrapper
													.getProgramEligibilityIds(),
											response.getCustomerType());
								} else {
									// Use the eligibility ids from the login
									// service
									setEnrollmentEligibility(
											response.getDwModelInd(),
											response.getProgramEligibilityIds(),
											response.getCustomerType());
								}

								// Set enrollment details - New Enrollment status
								setNewEnrollmentDetails(programidList);
								// Passing false keeps the status check from posting, so the UI
								// gets only the post below.
								checkStatusForConfiguration(false);
								PerformanceCache.refreshCache(mContext);
								postResultToUI(STATUS_SUCCESS,
										checkEnrollmentResponseWrapper);
							} else {
								// Log - Activation Login API Error
								if (ConfigHelper.logCollect) {
									DriveLogger.getInstance().log(
											18,
											ErrorMessageMapper
													.getErrorCodes(response
															.getErrors()));
								}
								// A fixed code is posted for any login failure; the login errors
								// reach only the log.
								String ErrorCode = "999001";
								postResultToUI(STATUS_FAILED, ErrorCode);
							}
						} else {
							// Only update eligibility - role & status come
							// from the eligibility response
							setEnrollmentEligibility(
									checkEnrollmentResponseWrapper
											.getDwModelInd(),
									checkEnrollmentResponseWrapper
											.getProgramEligibilityIds(),
									checkEnrollmentResponseWrapper
											.getCustomerType());

							// Do a full status check silently.
							checkStatusForConfiguration(false);

							PerformanceCache.refreshCache(mContext);
							postResultToUI(STATUS_SUCCESS,
									checkEnrollmentResponseWrapper);
						}

					} else {
						// Log - Check Enrollment Eligibility API failed
						if (ConfigHelper.logCollect) {
							DriveLogger.getInstance().log(
									18,
									ErrorMessageMapper
											.getErrorCodes(checkEnrollmentResponseWrapper
													.getErrors()));
						}
						// A payload failure passes the server's error list to the UI unchanged.
						postErrorsToUI(STATUS_FAILED,
								checkEnrollmentResponseWrapper.getErrors());
					}
				} else {
					// Log - Called Check Enrollment Eligibility API
					// Failure

					postResultToUI(STATUS_ERROR, mContext.getResources()
							.getString(R.string.servererror));
				}
			} else {
				// For HTTP 401, the status number is passed as the result status together with the
				// raw body, so the caller can tell it apart from other errors.
				if (checkEnrollmentEligibilityResponse.status == 401) {
					postResultToUI(checkEnrollmentEligibilityResponse.status,
							checkEnrollmentEligibilityResponse.result);
				} else {
					// Log - Called Check Enrollment Eligibility API Failure
					postResultToUI(STATUS_ERROR, mContext.getResources()
							.getString(R.string.servererror));
				}
			}
		} catch (Exception e) {

			// Any exception in this flow, parse errors included, ends as the generic server error
			// post.
			postResultToUI(STATUS_ERROR,
					mContext.getResources().getString(R.string.servererror));
			if (BuildConstants.isLogEnabled)
				FileLogger.logThrowable(getClass().getSimpleName(), e);
		}
	}

	/*
	 * Stores the enrolled state, the eligibility derived from the program
	 * eligibility ids ("01" and "03" together give "04") and the customer type.
	 */
	private void setEnrollmentEligibility(String modelind,
			List<String> programEligibilityIds, String customerType) {
		// Every step is inside one try, so a parse failure stops the steps that follow it. Errors
		// are only logged, never posted.
		try {
			if (modelind != null) {
				// For example, "02" sets enrolled state 2. A null modelind leaves the enrolled
				// state as it was.
				int eligibility = Integer.parseInt(modelind);
				EnrollmentUtil.setEnrolledState(mContext,
						Integer.valueOf(eligibility));
			}
			if (programEligibilityIds != null && programEligibilityIds.size() > 0) {
				int eligibility = 0;
				String ids = "";
				// For two or more ids only the pair "01" and "03" is handled: it becomes "04", so
				// eligible state 4. Any other pair leaves ids empty, parseInt throws, and the user
				// type is not set.
				if (programEligibilityIds.size() > 1) {
					if (programEligibilityIds.contains("01")
							&& programEligibilityIds.contains("03")) {
						ids = "04";
					}
				} else {
					// A single id is used as it is; for example, "03" gives eligible state 3. This
					// differs from setNewEnrollmentDetails, which turns a single 3 into 4.
					ids = programEligibilityIds.get(0);
				}
				eligibility = Integer.parseInt(ids);
				EnrollmentUtil.setEligibleState(mContext,
						Integer.valueOf(eligibility));
			}
			// An empty customer type is still stored; only null is skipped.
			if (customerType != null) {
				EnrollmentUtil.setUserType(mContext, customerType);
			}
		} catch (Exception e) {
			if (BuildConstants.isLogEnabled)
				FileLogger.logInfo("setEnrollmentEligibility",
						"enrollment parsing failed"
								+ e.getLocalizedMessage());
		}

	}

	/**
	 * Only the first entry's id is saved; null or empty lists keep the stored id.
	 */
	private void saveEulaId(List<EuaInfo> euaInfos) {
		if (euaInfos != null && euaInfos.size() > 0) {
			EnrollmentUtil.setEulaId(mContext,
					euaInfos.get(0).getEuaId());
		}
	}

	/**
	 * Calls the activation login service.
	 */
	@ControllerAction(ACTION_ACTIVATION_BY_LOGIN)
	public void activationByLogin() {
		// Zero retry attempts are passed on to executeServiceRequest.
		activationByLoginInternal(0);
	}

	@ControllerAction(ACTION_ACTIVATION_BY_LOGIN)
	public void activationByLogin(Integer retryAttempts) {
		// The Integer is unboxed here, so passing null throws.
		activationByLoginInternal(retryAttempts);
	}

	private void activationByLoginInternal(int retryAttempts) {
		// Set before the token test so that the login POST carries the stored token as a Bearer
		// header.
		isLayer7Token = true;

		// A stored token is required; without one the request is never sent.
		if (!AuthTokenStore.getAuthToken(mContext).equals("")) {
			String memberId = AuthTokenStore.getMemberId(mContext);
			String activationByLoginRequest = JsonUtils.toJson(new ActivationByLoginContainer(memberId));

			if (BuildConstants.isLogEnabled)
				FileLogger.logInfo("activationByLogin",
						"activationByLogin request:" + activationByLoginRequest);

			// The retry count is passed to executeServiceRequest, unlike activationLogin, which
			// uses the default overload.
			ServiceResponse loginResult = executeServiceRequest(new ServiceRequest(
					BuildConstants.ServiceUrls.credentialsUrl, POST_REQUEST,
					activationByLoginRequest),retryAttempts);

			if (loginResult.isSuccess()) {
				if (BuildConstants.isLogEnabled)
					FileLogger.logInfo("activationByLogin",
							"activationByLogin Response:"
									+ new String(loginResult.result));

				final ActivationByLoginResponseWrapper response = JsonUtils.fromJson(
						ActivationByLoginResponseWrapper.class,
						loginResult.result);

				// On success the order is: user row, member id, analytics event, new-enrollment
				// value, enrolled state, eligibility, then status check and cache refresh, so the
				// status check reads the member id just stored.
				if (response != null && response.isSuccess()) {
					// Store the MemberId in DB
					insertIntoDb("", response.getMemberDeviceId());
					AuthTokenStore.setMemberId(mContext,
							response.getMemberDeviceId());
					EventLogger.logEventIfOnline(mContext,
							"/mobile_app/drivewise/terms of service during activation",
							"eVar2",
							response.getMemberDeviceId());

					String[] programidList = response
							.getProgramIds().toArray(
									new String[response.getProgramIds().size()]);

					setNewEnrollmentDetails(programidList);

					// The enrolled state is written from the string, then setEnrollmentEligibility
					// writes it again from the same dwModelInd.
					EnrollmentUtil.setEnrolledStateFromString(mContext,
							response.getDwModelInd());
					setEnrollmentEligibility(response.getDwModelInd(),
							response.getProgramEligibilityIds(),
							response.getCustomerType());

					// Runs with whatever token type isEBtokenRequered last held, since this path
					// does not set it.
					checkStatus();
					PerformanceCache.refreshCache(mContext);
					postResultToUI(STATUS_SUCCESS, response);
				} else {
					// Posts the wrapper, which is null when the body could not be parsed.
					postResultToUI(STATUS_FAILED, response);
				}

			} else {
				// Log - Activation Login Error
				postResultToUI(STATUS_FAILED, loginResult.status);
			}
		} else {
			// With no stored token the fixed code "AU9999" is posted; the relogin screen opens
			// only when mContext is an Activity.
			postResultToUI(STATUS_FAILED, "AU9999");

			if (mContext instanceof Activity) {
				// Start named insured relogin activity. This should be called
				// from Activity only.
				mContext.startActivity(new Intent(mContext,
						DwNamedInsuredReLoginActivity.class));
			}
		}
	}

	/**
	 * Used only by CheckEnrollmentEligibility. It sends the same POST as activationByLoginInternal
	 * but skips the token test and posts nothing, leaving all UI reporting to its caller.
	 */
	private ActivationByLoginResponseWrapper activationLogin() {

		isLayer7Token = true;
		ActivationByLoginResponseWrapper response = null;
		String memberId = AuthTokenStore.getMemberId(mContext);
		String activationByLoginRequest = JsonUtils.toJson(new ActivationByLoginContainer(memberId));

		if (BuildConstants.isLogEnabled)
			FileLogger.logInfo("activationByLogin",
					"activationByLogin request:" + activationByLoginRequest);
		// Sent without a retry count, unlike activationByLoginInternal.
		ServiceResponse loginResult = executeServiceRequest(new ServiceRequest(
				BuildConstants.ServiceUrls.credentialsUrl, POST_REQUEST,
				activationByLoginRequest));

		if (loginResult.isSuccess()) {
			if (BuildConstants.isLogEnabled)
				FileLogger.logInfo("activationByLogin",
						"activationByLogin Response:"
								+ new String(loginResult.result));

			response = JsonUtils.fromJson(ActivationByLoginResponseWrapper.class,
					loginResult.result);

			// The user row and member id are stored only when the payload succeeds; the wrapper is
			// returned either way so the caller can log its errors.
			if (response != null && response.isSuccess()) {
				// Store the MemberId in DB
				insertIntoDb("", response.getMemberDeviceId());
				EventLogger.logEventIfOnline(mContext,
						"/mobile_app/drivewise/activation entry",
						"eVar2",
						response.getMemberDeviceId());
				AuthTokenStore.setMemberId(mContext,
						response.getMemberDeviceId());
			}

		}

		// Null means the request or the parse failed; a non-null wrapper may still carry a failed
		// status.
		return response;
	}

	/*
	 * Returns the stored login token while the login token is in use.
	 */

	@Override
	protected String getAuthToken(boolean isForce) {

		// isForce is ignored while this flag is set; the stored token is returned as it is.
		if (isLayer7Token) {
			return AuthTokenStore.getAuthToken(mContext);

		} else {
			return super.getAuthToken(isForce);
		}

	}

	/*
	 * Creates the request for obtaining the user authentication token.
	 */
	private ServiceRequest produceServiceRequestForUserAuthentication(
			String className, String passWord) {
		ServiceRequest result = null;
		// The token URL is used unchanged, with no format arguments.
		final String tokenServiceUrl = String.format(BuildConstants.ServiceUrls.tokenUrl);

		if (BuildConstants.isLogEnabled)
			FileLogger.logInfo("Layer seven auth request Url",
					"URL:");
		if (BuildConstants.isLogEnabled)
			FileLogger.logInfo("Layer7Auth Request", "Layer seven auth request:"
					+ tokenServiceUrl);

		// Sets the token request body params.

		final List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);
		// The credentials go in the form-encoded POST body, not in the URL.
		parameters.add(new BasicNameValuePair("grant_type", "Password"));
		parameters.add(new BasicNameValuePair("username", className));
		parameters.add(new BasicNameValuePair("password", passWord));

		UrlEncodedFormEntity properties = null;
		// UrlEncodedFormEntity can throw on encoding failure; the request then stays null and
		// callers skip the network call.
		try {
			properties = new UrlEncodedFormEntity(parameters);
		} catch (UnsupportedEncodingException un) {
			if (BuildConstants.isLogEnabled)
				FileLogger.logThrowable(getClass().getSimpleName(), un);
		}
		if (properties != null)
			result = new ServiceRequest(tokenServiceUrl,
					POST_REQUEST, properties);
		return result;
	}

	/**
	 * Authenticates the user's credentials and stores the received token.
	 *
	 * @param className
	 *            the user name
	 * @param passWord
	 *            the password
	 * @return the access token
	 */
	@ControllerAction(ACTION_AUTHENTICATION_BY_LOGIN)
	public String authenticationByLogin(String className, String passWord) {

		// Must be set before executeServiceRequest; setHeaders reads and clears it while building
		// this request.
		tokenRequest = true;
		ServiceRequest serviceRequest = produceServiceRequestForUserAuthentication(
				className, passWord);

		if (serviceRequest != null) {
			ServiceResponse response = executeServiceRequest(serviceRequest);
			if (response.isSuccess()) {
				if (BuildConstants.isLogEnabled)
					FileLogger.logInfo("Layer7Auth Request",
							"Layer7Auth Request Response received");

				// The access token is read from the parsed OAuth response; a body that does not
				// parse would throw, and this method does not catch it.
				authToken = JsonUtils.fromJson(OAuthResponseWrapper.class,
						response.result).getAccessToken();
				// The token is stored and success posted only when it is present.
				if (authToken != null) {
					AuthTokenStore.storeAuthToken(mContext, authToken);
					postResultToUI(STATUS_SUCCESS, response);

				} else {
					// Failure
					postResultToUI(STATUS_FAILED, response);
				}

			} else {
				// Error
				postResultToUI(STATUS_FAILED, response);
			}

		}

		// Returns the token from this call or, when no request was sent or it failed, whatever the
		// field held before.
		return authToken;

	}

	/*
	 * Service call to get the login token for the user.
	 */
	private String getAuthToken(String className, String passWord) {

		// Cleared first, so a failed request returns an empty string and not an older token.
		authToken = "";
		// Makes setHeaders use the system authorization header on this token POST only.
		tokenRequest = true;
		ServiceRequest serviceRequest = produceServiceRequestForUserAuthentication(
				className, passWord);

		if (serviceRequest != null) {
			ServiceResponse response = executeServiceRequest(serviceRequest);
			if (response.isSuccess()) {

				if (BuildConstants.isLogEnabled)
					FileLogger.logInfo("Layer7Auth Request",
							"Layer7Auth Request Response received");
				if (BuildConstants.isLogEnabled)
					FileLogger.logErrorMessage("Layer7Auth Request",
							"Layer7Auth Request Response received");
				authToken = JsonUtils.fromJson(OAuthResponseWrapper.class,
						response.result).getAccessToken();
				if (BuildConstants.isLogEnabled)

					FileLogger.logErrorMessage("Token ", authToken != null ? "received" : "missing");

				// The value is stored even when it is null, replacing any older stored token.
				AuthTokenStore.storeAuthToken(mContext, authToken);
			}
		}
		return authToken;
	}

	/**
	 * Sets the headers.
	 * 
	 * @param serviceRequest
	 *            the service request
	 * @param request
	 *            the request
	 */
	@Override
	protected void setHeaders(ServiceRequest serviceRequest,
			HttpUriRequest request) {

		// The flag is cleared here, so only the first request built after it was set gets the
		// system header; a second token call must set it again.
		if (tokenRequest) {
			// The token request uses the system authorization header

			request.addHeader("Authorization",
					BuildConstants.ServiceUrls.sysAuthHeader);

			tokenRequest = false;
		} else {

			// The user agent is built from the app version name, then OS version, manufacturer,
			// model and locale country, separated by semicolons inside parentheses.
			final String userAgent = "Drivewise/"
					+ DeviceUtils.getAppVersionName(mContext)
					+ "(Android;" + DeviceUtils.getOsVersion() + ";"
					+ DeviceUtils.getDeviceManufacturer() + ";"
					+ DeviceUtils.getDeviceModel() + ";"
					+ Locale.getDefault().getCountry() + ")";

			if (BuildConstants.isLogEnabled)
				FileLogger.logInfo("Request Header",
						" " + ":" + userAgent);

			request.addHeader("user-agent", userAgent);

			// With the flag set, the Bearer token comes from getAuthToken(true), which returns the
			// stored token; otherwise the base class adds its own headers.
			if (isLayer7Token) {
				request.addHeader("Authorization", "Bearer " + getAuthToken(true));
			} else
				super.setHeaders(serviceRequest, request);
		}

	}

	@Override
	protected int getTokenType() {
		// 1 while isEBtokenRequered is true, 2 otherwise.
		if (isEBtokenRequered) {
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * Method for check Status on App update.
	 */
	@ControllerAction(ACTION_CHECK_STATUS_ON_APP_UPDATE)
	public void checkStatusOnAppUpdate() {
		// fetch the update document immediately.
		int enrollmentStatusId = checkStatusAndNewDocuments(true);
		// Any positive id counts as success. 0 comes from a redirect, an ineligible error, a
		// transport failure with no stored status, or empty program ids.
		if (enrollmentStatusId > 0) {
			postResultToUI(STATUS_SUCCESS, enrollmentStatusId);
		} else {
			postResultToUI(STATUS_FAILED, enrollmentStatusId);
		}
	}

	private void saveDocInfo(DocumentInfoList documentInfoList) {

		// getDocInfo is called without a null test, and an empty list is not saved.
		if (documentInfoList != null
				&& documentInfoList.getDocInfo().size() > 0) {
			EnrollmentUtil.setDocumentInfoList(mContext, documentInfoList);

		}
	}

	private void saveAttributeInfo(UserAttrInfo attrInfo) {
		// Attributes are saved only when the list exists and has entries.
		if (attrInfo != null && attrInfo.getAttrInfo() != null && attrInfo.getAttrInfo().size() > 0) {
			EnrollmentUtil.setUserAttrInfo(mContext, attrInfo);
		}
	}

	/**
	 * Action Constants
	 */
	public static final String ACTION_CHECK_STATUS = "checkStatus";
	public static final String ACTION_CHECK_STATUS_AND_NEW_DOCUMENTS = "checkStatusAndNewDocuments";
	public static final String ACTION_CHECK_STATUS_ON_APP_UPDATE = "checkStatusOnAppUpdate";
	public static final String ACTION_CHECK_STATUS_FOR_CONFIGURATION = "checkStatusForConfiguration";
	public static final String ACTION_CHECK_ENROLLMENT_ELIGIBILITY = "checkEnrollmentEligibility";
	public static final String ACTION_DO_ACTIVATION = "doActivation";
	public static final String ACTION_DO_CONFIRM_ACTIVATION = "doConfirmActivation";
	public static final String ACTION_ACTIVATION_BY_LOGIN = "activationByLogin";
	public static final String ACTION_AUTHENTICATION_BY_LOGIN = "authenticationByLogin";
	/**
	 * Preference key for the pending flag: initiateStatusCheck sets it, and checkStatus clears it
	 * after HTTP success.
	 */
	private static final String IS_STATUS_CHECK_PENDING = "IsStatusCheckPending";

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in an int.
	 */
	private int MILLIS_IN_DAY = 24 * 60 * 60 * 1000;

	/***
	 * Initiates the status check call if one is pending.
	 * 
	 * @param context
	 */
	public static void checkAndInitiateStatusCheck(Context context) {
		// Starts a check only when the pending flag is still set, for example when an earlier
		// check never got an HTTP success. It passes no listener and asks for documents.
		boolean isStatusCheckPending = PrefsStore.getPref(context,
				IS_STATUS_CHECK_PENDING, false);
		if (isStatusCheckPending) {
			initiateStatusCheck(context, null, true);
		}
	}

	/***
	 * Marks the status check as pending and starts it asynchronously.
	 * 
	 * @param context
	 * @param callbackListener
	 * @param fetchNewDocuments
	 */
	public static void initiateStatusCheck(Context context,
			CallBackListener callbackListener, boolean fetchNewDocuments) {
		// The flag is set before the asynchronous call, so it stays set if the check fails or
		// never runs, and checkAndInitiateStatusCheck will start it again.
		PrefsStore.putPref(context, IS_STATUS_CHECK_PENDING, true);
		// Runs checkStatusAndNewDocuments on a new ActivationController, with fetchNewDocuments as
		// the only argument.
		Controller.executeAsync(new ControllerRequest(context,
				ACTION_CHECK_STATUS_AND_NEW_DOCUMENTS, new Object[] { fetchNewDocuments },
				callbackListener), ActivationController.class);
	}

}
