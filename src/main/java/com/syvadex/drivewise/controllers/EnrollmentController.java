/*
 * Runs the enrollment web-service calls: operator retrieval and enrollment, EULA document
 * retrieval and acknowledgement, and policy enrollment. Each call builds a JSON body from values
 * in AuthTokenStore, sends it with executeServiceRequest, parses the reply with JsonUtils and
 * reports through postResultToUI or postErrorsToUI. The isLayer7Token field is set by the operator
 * and policy calls and never cleared; it switches setHeaders to a Bearer header and getTokenType
 * to the L7 type, so any later EULA call on the same instance uses them too. A static flag shared
 * by all instances controls when a failed document acknowledgement schedules an alarm.
 */
package com.syvadex.drivewise.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvadex.drivewise.beans.response.DocumentAcceptanceAcknowledgementResponseBean;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.ui.DwNamedInsuredReLoginActivity;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.OperatorDetail;
import com.syvadex.model.webservices.drivewise.checkenrollmenteligibility.response.CheckEnrollmentEligibilityResponseWrapper;
import com.syvadex.model.webservices.drivewise.enrolloperators.request.EnrollOperatorRequest;
import com.syvadex.model.webservices.drivewise.enrolloperators.request.EnrollOperatorRequestWrapper;
import com.syvadex.model.webservices.drivewise.enrolloperators.response.EnrollOperatorResponseWrapper;
import com.syvadex.model.webservices.drivewise.enrollpolicy.request.EnrollPolicyRequest;
import com.syvadex.model.webservices.drivewise.enrollpolicy.request.EnrollPolicyRequestWrapper;
import com.syvadex.model.webservices.drivewise.enrollpolicy.response.EnrollPolicyResponseWrapper;
import com.syvadex.model.webservices.drivewise.enrollpolicy.response.EnrollmentOperatorInfo;
import com.syvadex.model.webservices.drivewise.eula.request.AcknowledgementStatusBean;
import com.syvadex.model.webservices.drivewise.eula.request.DocumentAcceptanceAcknowledgementRequestWrapper;
import com.syvadex.model.webservices.drivewise.eula.request.EulaRequest;
import com.syvadex.model.webservices.drivewise.eula.response.DocumentContentResponseWrapper;
import com.syvadex.model.webservices.drivewise.eula.response.DocumentInfo;
import com.syvadex.model.webservices.drivewise.policy.PolicyInfo;
import com.syvadex.model.webservices.drivewise.retrieveoperators.request.RetrieveOperatorRequestWrapper;
import com.syvadex.model.webservices.drivewise.retrieveoperators.request.RetrieveOperatorsRequest;
import com.syvadex.model.webservices.drivewise.retrieveoperators.response.RetrieveOperatorResponseWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.methods.HttpUriRequest;

import unnamed.AlarmScheduler;
import unnamed.AuthTokenStore;
import unnamed.BuildConstants;
import unnamed.ConfigHelper;
import unnamed.DateTimeUtils;
import unnamed.DeviceUtils;
import unnamed.DriveLogger;
import unnamed.DwDatabaseHandler;
import unnamed.EnrollmentUtil;
import unnamed.EventLogger;
import unnamed.FileLogger;
import unnamed.JsonUtils;
import unnamed.LocalBroadcastHelper;
import unnamed.PerformanceCache;
import unnamed.PrefsStore;

public class EnrollmentController extends Controller {

	public static final String ACTION_RETRIEVE_EULA_CONTENT = "retrieveEulaContent";
	public static final String ACTION_SEND_DOCUMENT_ACCEPTANCE_ACKNOWLEDGEMENT = "sendDocumentAcceptanceAcknowledgement";
	public static final String ACTION_ENROLL_POLICY = "enrollPolicy";
	public static final String ACTION_RETRIEVE_OPERATORS = "retrieveOperators";
	public static final String ACTION_ENROLL_OPERATORS = "enrollOperators";

	private static String TAG = EnrollmentController.class.getName();
	/**
	 * Shared across instances. Each failed acknowledgement flips it, and the alarm is scheduled
	 * only when it flips to true, so consecutive failures schedule on the 1st, 3rd, 5th and so on.
	 */
	private static boolean DOCUMENT_ACCEPTANCE_ACKNOWLEDGEMENT_REQUIRED = false;
	/**
	 * Set before the request by the actions that check the auth token, and read by setHeaders and
	 * getTokenType; nothing here resets it.
	 */
	private boolean isLayer7Token;

	public EnrollmentController(Context context) {
		super(context);

	}

	/**
	 * Does nothing; each request is handled by one of the action methods below.
	 */
	@Override
	protected void execute(Object[] data) {

	}

	/**
	 * Posts the member device id and transaction id to the operators URL and reports the parsed
	 * wrapper on success. An empty auth token posts status 401 with a fixed code string and sends
	 * nothing. A 401 from the server is passed through with its raw body, and any other transport
	 * failure posts STATUS_FAILED with the whole ServiceResponse.
	 */
	@ControllerAction(ACTION_RETRIEVE_OPERATORS)
	public void retrieveOperators() {
		isLayer7Token = true;
		String authToken = AuthTokenStore.getAuthToken(mContext);
		if (!authToken.equals("")) {
			if(ConfigHelper.logCollect) DriveLogger.getInstance().log(12);
			String url = BuildConstants.ServiceUrls.operatorsUrl;
			if(BuildConstants.isLogEnabled)FileLogger.logInfo(
					"RETRIEVE_OPERATORS request ", "RETRIEVE_OPERATORS:" + url);

			RetrieveOperatorsRequest body = new RetrieveOperatorsRequest();

			body.setTransactionId(AuthTokenStore.getTransactionId(mContext));
			body.setMemberDeviceId(AuthTokenStore.getMemberId(mContext));
			String jsonBody = JsonUtils.toJson(new RetrieveOperatorRequestWrapper(
					body));
			if(BuildConstants.isLogEnabled)FileLogger.logInfo("RetrieveOperatorsRequest",
					"RetrieveOperators request:" + jsonBody);
			ServiceResponse response = executeServiceRequest(new ServiceRequest(
					url, POST_REQUEST, jsonBody));
			if (response.isSuccess()){
				if(BuildConstants.isLogEnabled)FileLogger.logInfo("RETRIEVE_OPERATORSResponse",
						"RETRIEVE_OPERATORSResponse:" + new String(response.result));
				RetrieveOperatorResponseWrapper responseWrapper = JsonUtils.fromJson(
						RetrieveOperatorResponseWrapper.class, response.result);
				// A reply that fails to parse posts the raw ServiceResponse; one that parses but
				// reports failure posts the service's own error list.
				if(null != responseWrapper && responseWrapper.isSuccess()){
					if(ConfigHelper.logCollect) DriveLogger.getInstance().log(3);

					postResultToUI(STATUS_SUCCESS, responseWrapper);
				}else{
					if(ConfigHelper.logCollect) DriveLogger.getInstance().log(4);
					if(null == responseWrapper) postResultToUI(STATUS_FAILED, response);
					else postErrorsToUI(STATUS_FAILED, responseWrapper.getErrors());
				}
			}else {
				if (response.status == 401)
					postResultToUI(response.status, response.result);
				else {
					if(ConfigHelper.logCollect) DriveLogger.getInstance().log(4);
					postResultToUI(STATUS_FAILED, response);
				}
			}

		} else {
			postResultToUI(401, "AU9999");
		}

	}

	/**
	 * Enrolls the given operators with a PUT to the alternate operators URL and logs an analytics
	 * event carrying the member id. Unlike the other actions that check the auth token, an empty
	 * token here posts STATUS_FAILED rather than 401 and also opens the named-insured re-login
	 * screen.
	 */
	@ControllerAction(ACTION_ENROLL_OPERATORS)
	public void enrollOperators(ArrayList<OperatorDetail> optrlist) {
		isLayer7Token = true;
		String authToken = AuthTokenStore.getAuthToken(mContext);
		if (!authToken.equals("")) {
			String url = BuildConstants.ServiceUrls.operatorsUrlAlt;
			if(BuildConstants.isLogEnabled)FileLogger.logInfo("enrollOperators request ",
					"enrollOperators Url:" + url);
			if(ConfigHelper.logCollect) DriveLogger.getInstance().log(13);
			EnrollOperatorRequest body = new EnrollOperatorRequest(optrlist);

			body.setTransactionId(AuthTokenStore.getTransactionId(mContext));
			body.setMemberDeviceId(AuthTokenStore.getMemberId(mContext));
			EventLogger.logEventIfOnline(mContext,
					"/mobile_app/drivewise/enroll/driver details",
					"eVar2",
					AuthTokenStore.getMemberId(mContext));
			String jsonBody = JsonUtils.toJson(new EnrollOperatorRequestWrapper(
					body));

			if(BuildConstants.isLogEnabled)FileLogger.logInfo(
					"EnrollOperatorRequestBean",
					"EnrollOperatorRequest request:" + jsonBody);
			ServiceResponse response = executeServiceRequest(new ServiceRequest(
					url, PUT_REQUEST, jsonBody));
			if (response.isSuccess()) {

				// Logged as success as soon as the transport succeeds, before the body is checked.
				if(ConfigHelper.logCollect) DriveLogger.getInstance()
						.log(3, 13);
				if(BuildConstants.isLogEnabled)FileLogger.logInfo("EnrollOperatorRequest",
						"EnrollOperatorRequest:" + new String(response.result));
				EnrollOperatorResponseWrapper responseWrapper = JsonUtils.fromJson(
						EnrollOperatorResponseWrapper.class, response.result);
				if(null != responseWrapper && responseWrapper.isSuccess()){
					postResultToUI(STATUS_SUCCESS, responseWrapper);
				}else{
					if(ConfigHelper.logCollect) DriveLogger.getInstance()
					.log(4,(null != responseWrapper ? responseWrapper.getErrors() : null) + "");
					if(null == responseWrapper) postResultToUI(STATUS_FAILED, response);
					else postErrorsToUI(STATUS_FAILED, responseWrapper.getErrors());
				}

			} else {
				if(ConfigHelper.logCollect) DriveLogger.getInstance()
						.log(4);
				postResultToUI(STATUS_FAILED, response);
			}

		} else {
			if(ConfigHelper.logCollect) DriveLogger.getInstance()
					.log(80);
			postResultToUI(STATUS_FAILED, "AU9999");
			// The screen is started only from an Activity context, because the Intent carries no
			// new-task flag.
			if(mContext instanceof Activity){
				mContext.startActivity(new Intent(mContext,DwNamedInsuredReLoginActivity.class));
			}
		}

	}

	/**
	 * Same as the two-argument form, without the new-document broadcast.
	 */
	@ControllerAction(ACTION_RETRIEVE_EULA_CONTENT)
	public void retrieveEulaContent(Integer eulaType) {
		retrieveEulaContent(eulaType, false);

	}

	/**
	 * Picks the request body from the first case that holds: a stored member id, then role 105,
	 * then stored policy details, else the defaults. eulaType 2 skips the first two cases and
	 * eulaType 1 skips the third, so with no member id, no role 105, eulaType 1 and full policy
	 * details, the request falls through to the default US body.
	 */
	@ControllerAction(ACTION_RETRIEVE_EULA_CONTENT)
	public void retrieveEulaContent(Integer eulaType,
			Boolean doShowNotification) {

		String jsonBody = "";

		String memberId = AuthTokenStore.getMemberId(mContext);
		if (!TextUtils.isEmpty(memberId)&&eulaType!=2) {
			jsonBody = JsonUtils.toJson(new EulaRequest(memberId));
		} else if (EnrollmentUtil.checkRole(mContext,105)&& eulaType!=2) {
			jsonBody = JsonUtils.toJson(new EulaRequest("US", "00", "00", "P"));
		} else if (checkHasPolicyDetails()&& eulaType !=1) {
			jsonBody = JsonUtils.toJson(new EulaRequest(AuthTokenStore.getPolicyState(mContext), AuthTokenStore.getCompanyCode(mContext), AuthTokenStore.getLineOfBusiness(mContext), "P"));
		} else {
			jsonBody = JsonUtils.toJson(new EulaRequest("US","000", "000", "P"));
		}

		if(BuildConstants.isLogEnabled)FileLogger.logInfo("retrieveEulaContent",
				"retrieveEulaContent request:" + jsonBody);
		ServiceResponse serviceResponse = executeServiceRequest(new ServiceRequest(
				BuildConstants.ServiceUrls.eulaUrl, POST_REQUEST, jsonBody));

		if (serviceResponse.isSuccess()) {
			if(BuildConstants.isLogEnabled)FileLogger.logInfo("retrieveEulaContentResponse",
					"retrieveEulaContentResponse:"
							+ new String(serviceResponse.result));
			DocumentContentResponseWrapper response = JsonUtils.fromJson(
					DocumentContentResponseWrapper.class,
					serviceResponse.result);

			// Success needs a parsed, successful reply with a document list. The documents are
			// saved with insertDocuments before the optional broadcast and the UI post.
			if (null != response && response.isSuccess()&& response.getDocumentInfoList()!=null) {

				if(ConfigHelper.logCollect) DriveLogger.getInstance()
						.log(3, 12);
				DwDatabaseHandler.getInstance(mContext).insertDocuments(
						response.getDocumentInfoList());
				if (doShowNotification)
					LocalBroadcastHelper
							.sendLocalBroadcast(
									new Intent(
											"com.syvadex.drivewise.new.document.to.be.accepted"),
									mContext);

				postResultToUI(STATUS_SUCCESS, response);
			} else {
				// A reply that parses but fails, or has no list, posts STATUS_ERROR with the
				// server-error string; a transport failure posts STATUS_FAILED instead.
				postResultToUI(STATUS_ERROR, mContext.getResources()
						.getString(R.string.servererror));
			}
		} else {
			postResultToUI(STATUS_FAILED, serviceResponse);
		}
	}

	/**
	 * True only when the state, company code and line of business are all stored and non-empty.
	 */
	private boolean checkHasPolicyDetails() {
		
		return !(TextUtils.isEmpty(AuthTokenStore.getPolicyState(mContext))||TextUtils.isEmpty(AuthTokenStore.getCompanyCode(mContext))||TextUtils.isEmpty(AuthTokenStore.getLineOfBusiness(mContext)));
	}

	/**
	 * Sends the accepted or declined status of each stored document not yet uploaded, and marks
	 * those documents as uploaded once the server confirms. When there are no documents, none
	 * pending, or no member id, nothing is sent and success is posted with no result.
	 */
	@ControllerAction(ACTION_SEND_DOCUMENT_ACCEPTANCE_ACKNOWLEDGEMENT)
	public void sendDocumentAcceptanceAcknowledgement() {
		List<DocumentInfo> lstDocumentInfos = DwDatabaseHandler.getInstance(
				mContext).selectDocumentsToUpload();

		if (lstDocumentInfos ==null || lstDocumentInfos.size()==0) {
			postResultToUI(STATUS_SUCCESS, null);
			return;
		}

		String memberId = AuthTokenStore.getMemberId(mContext);
		ArrayList<AcknowledgementStatusBean> lstAckBeans = new ArrayList<AcknowledgementStatusBean>();
		for (DocumentInfo docInfo : lstDocumentInfos) {
			if (!docInfo.isUploadedToServer())
				lstAckBeans.add(new AcknowledgementStatusBean(docInfo
						.getInternalDocumentId(), docInfo.isAcceptedByUser()));
		}
		// The member id is checked only after the list is built, so an empty member id still ends
		// in success with nothing sent.
		if (TextUtils.isEmpty(memberId) || lstAckBeans.size()==0) {
			postResultToUI(STATUS_SUCCESS, null);
			return;
		}
		String jsonBody = JsonUtils
				.toJson(new DocumentAcceptanceAcknowledgementRequestWrapper(
						memberId, lstAckBeans));

		ServiceResponse response = executeServiceRequest(new ServiceRequest(
				BuildConstants.ServiceUrls.eulaUrl, POST_REQUEST,
				jsonBody));
		// Checks for status 200 exactly, rather than calling isSuccess as the other actions do.
		if (response.status == 200) {

			DocumentAcceptanceAcknowledgementResponseBean responseBean = JsonUtils
					.fromJson(
							DocumentAcceptanceAcknowledgementResponseBean.class,
							response.result);

			// Only the documents just sent are marked as uploaded. The flag is cleared, so the
			// next failure schedules the alarm again.
			if(responseBean != null && responseBean.isSuccess()){
			for (AcknowledgementStatusBean ackStatus : lstAckBeans) {
				DwDatabaseHandler.getInstance(mContext)
				.updateDocumentServerStatus(ackStatus.getDocId(), true);
			}
			postResultToUI(STATUS_SUCCESS, null);
			DOCUMENT_ACCEPTANCE_ACKNOWLEDGEMENT_REQUIRED = false;
			} else {
				// A parsed failure and a transport failure both flip the flag and post
				// STATUS_FAILED with no result.
				DOCUMENT_ACCEPTANCE_ACKNOWLEDGEMENT_REQUIRED = !DOCUMENT_ACCEPTANCE_ACKNOWLEDGEMENT_REQUIRED;
				if(DOCUMENT_ACCEPTANCE_ACKNOWLEDGEMENT_REQUIRED)
					AlarmScheduler.getInstance().scheduleAlarm(mContext, 1010, 300000L);
				postResultToUI(STATUS_FAILED, null);
			}
		} else {

			DOCUMENT_ACCEPTANCE_ACKNOWLEDGEMENT_REQUIRED = !DOCUMENT_ACCEPTANCE_ACKNOWLEDGEMENT_REQUIRED;
			if(DOCUMENT_ACCEPTANCE_ACKNOWLEDGEMENT_REQUIRED)
				AlarmScheduler.getInstance().scheduleAlarm(mContext, 1010, 300000L);
			postResultToUI(STATUS_FAILED, null);
		}

	}

	/**
	 * Enrolls a policy with a PUT, looking up the policy number first when none is given. On
	 * success it stores the returned member device id and operator id, updates enrollment state,
	 * starts an activation status check and clears the performance cache. An empty token or a 401
	 * from the server posts status 401; other failures post STATUS_FAILED with the raw response
	 * body.
	 */
	@ControllerAction(ACTION_ENROLL_POLICY)
	public void enrollPolicy(String policyNumber) {
		isLayer7Token = true;
		String authToken = AuthTokenStore.getAuthToken(mContext);
		if (!authToken.equals("")) {
			if(ConfigHelper.logCollect) DriveLogger.getInstance().log(11);
			String url = BuildConstants.ServiceUrls.policyUrl;
			if(BuildConstants.isLogEnabled)FileLogger.logInfo("enrollPolicy request ",
					"enrollPolicy Url:" + url);

			if (policyNumber.isEmpty()) {
				// This must run before the transaction id is read below, because a parsed
				// eligibility reply stores a new transaction id. If no policy is found, the
				// request goes out with an empty number.
				policyNumber = getPolicyNumber();
			}

			EnrollPolicyRequest body = new EnrollPolicyRequest(policyNumber);
			body.setTransactionId(AuthTokenStore.getTransactionId(mContext));
			body.setMemberDeviceId(AuthTokenStore.getMemberId(mContext));
			// The model code is added only when ConfigHelper.dwPlusFlag is set and a non-empty
			// model code is stored.
			if (ConfigHelper.dwPlusFlag) {
				String modelCode = AuthTokenStore.getModelCode(mContext);
				if (null != modelCode && !modelCode.isEmpty()) {
					body.setModelCode(modelCode);
				}
			}
			String jsonBody = JsonUtils.toJson(new EnrollPolicyRequestWrapper(
					body));

			if(BuildConstants.isLogEnabled)FileLogger.logInfo(
					"enrollPolicyRequestBean",
					"enrollPolicyRequestBean request:" + jsonBody);
			ServiceResponse response = executeServiceRequest(new ServiceRequest(
					url, PUT_REQUEST, jsonBody));
			if (response.isSuccess()) {
				if(BuildConstants.isLogEnabled)FileLogger.logInfo(
						"enrollPolicyRequestBean",
						"enrollPolicyRequestBean:"
								+ new String(response.result));
				EnrollPolicyResponseWrapper responseWrapper = JsonUtils.fromJson(
						EnrollPolicyResponseWrapper.class, response.result);
				if(null != responseWrapper && responseWrapper.isSuccess()){
					if(ConfigHelper.logCollect) DriveLogger.getInstance()
					.log(3, 11);
					if (ConfigHelper.logCollect) {
						DriveLogger
								.getInstance()
								.log(79,
										responseWrapper.getMemberDeviceId());
					}
					AuthTokenStore.setMemberId(mContext,
							responseWrapper.getMemberDeviceId());
					EventLogger.logEventIfOnline(mContext, "/mobile_app/drivewise/enroll/eula", "eVar2", responseWrapper.getMemberDeviceId());
					EnrollmentOperatorInfo operatorInfo = responseWrapper
							.getOperatorInfo();
					if (operatorInfo != null) {
						if (operatorInfo.getOperatorId() != null) {
							PrefsStore.putPref(mContext,
									"OperatorId",
									operatorInfo.getOperatorId());
						}

					}
					if (ConfigHelper.dwPlusFlag) {
						String modelCode = AuthTokenStore
								.getModelCode(mContext);
						if (null != modelCode && !modelCode.isEmpty()) {
							// A non-numeric model code is only logged; the enrolled state is left
							// unchanged and the rest of the success path still runs.
							try {
								int code = Integer.parseInt(modelCode);
								EnrollmentUtil.setEnrolledState(mContext,
										code);
							} catch (NumberFormatException e) {
								FileLogger.logErrorMessage("Controller", "Model Code not an integer");
							}
						}

					}
					// New-enrollment status 1 and eligible state 0 are set on every successful
					// enrollment, whatever the model code.
					EnrollmentUtil.setNewEnrollmentStatus(mContext,
							1);
					EnrollmentUtil.setEligibleState(mContext,
							0);
					ActivationController controller = new ActivationController(
							mContext);
					controller.checkStatus();
					PerformanceCache.clearCache(mContext);
					postResultToUI(STATUS_SUCCESS, responseWrapper);
				}else{
					if(null == responseWrapper) postResultToUI(STATUS_FAILED, response.result);
					else postErrorsToUI(STATUS_FAILED, responseWrapper.getErrors());
				}
			} else {
				if (response.status == 401) {
					postResultToUI(response.status, response.result);
				} else {
					postResultToUI(STATUS_FAILED, response.result);
				}

			}
		} else {
			if(ConfigHelper.logCollect) DriveLogger.getInstance()
					.log(80);
			postResultToUI(401, "AU9999");
		}
	}

	/**
	 * Sends a GET to the eligibility URL, formatted with the current ISO-8601 timestamp, then
	 * stores and returns the first policy's number. It returns an empty string on any failure or
	 * when the policy list is empty.
	 */
	private String getPolicyNumber() {
		String eligibilityUrlRequest = String.format(
				BuildConstants.ServiceUrls.eligibilityUrl,
				DateTimeUtils.currentIso8601Timestamp());

		if(ConfigHelper.logCollect) DriveLogger.getInstance()
				.log(7);
		if(BuildConstants.isLogEnabled)FileLogger.logInfo(
				"Check Enrollment Eligibility request ",
				"Enrollment Eligibility request:" + eligibilityUrlRequest);

		ServiceResponse response = executeServiceRequest(new ServiceRequest(
				eligibilityUrlRequest, GET_REQUEST, ""));
		if (response.isSuccess()) {
			if(BuildConstants.isLogEnabled)FileLogger.logInfo(
					"Check Enrollment Eligibility Response ",
					"Enrollment Eligibility Response:"
							+ new String(response.result));

			CheckEnrollmentEligibilityResponseWrapper responseWrapper = JsonUtils
					.fromJson(
							CheckEnrollmentEligibilityResponseWrapper.class,
							response.result);

			// The transaction id is stored whenever the reply parses, even if the reply reports
			// failure.
			if (responseWrapper != null)
				AuthTokenStore.setTransactionId(mContext,
						responseWrapper.getTransactionId());
			if (responseWrapper != null && responseWrapper.isSuccess()) {
				if (responseWrapper.getPolicyInfoList() != null && responseWrapper.getPolicyInfoList().size()>0) {
					String policyNumber = ((PolicyInfo) responseWrapper.getPolicyInfoList().get(0)).getPolicyNumber();
					
					AuthTokenStore.setPolicyNumber(mContext, policyNumber);

					return policyNumber;
				}
			}
		}
		return "";
	}

	/**
	 * The actions that check the auth token send a Bearer header with the stored token instead of
	 * the base headers. Every request also gets a user agent of the form
	 * Drivewise/<version>(Android;<os>;<maker>;<model>;<country>).
	 */
	@Override
	protected void setHeaders(ServiceRequest serviceRequest,
			HttpUriRequest request) {
		if (isLayer7Token) {
			request.addHeader("Authorization",
					"Bearer " + AuthTokenStore.getAuthToken(mContext));
		} else {
			super.setHeaders(serviceRequest, request);
		}
		String userAgent = "Drivewise/"
				+ DeviceUtils.getAppVersionName(mContext) + "(Android;"
				+ DeviceUtils.getOsVersion() + ";"
				+ DeviceUtils.getDeviceManufacturer() + ";"
				+ DeviceUtils.getDeviceModel() + ";"
				+ Locale.getDefault().getCountry() + ")";

		if(BuildConstants.isLogEnabled)FileLogger.logInfo("Request Header", " :" + userAgent);
		request.addHeader("user-agent", userAgent);

	}

	/**
	 * Follows the same flag as setHeaders, so the token type matches the header that was sent.
	 */
	@Override
	protected int getTokenType() {
		return isLayer7Token ? TOKEN_TYPE_l7_RO : super.getTokenType();
	}
}
