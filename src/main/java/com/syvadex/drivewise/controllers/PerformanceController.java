/*
 * Fetches the driving performance summary for the member id held in PrefsStore. On success it
 * caches the raw JSON, records a success flag in prefs, may store the discount, broadcasts locally
 * and posts the parsed details. The static getOperatorPerformance queues the annotated action
 * through Controller.executeAsync with a caller's CallBackListener. The private fetch sets
 * isDIBUserAgentRequired before its request, and the overridden setHeaders uses that flag to add a
 * device user-agent.
 */
package com.syvadex.drivewise.controllers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.drivingperformace.response.DrivingPerformanceResponse;
import com.syvadex.model.webservices.drivewise.drivingperformace.response.DrivingPerformanceResponseWrapper;

import java.util.Locale;

import org.apache.http.client.methods.HttpUriRequest;

import android.support.v4.content.LocalBroadcastManager;
import unnamed.BuildConstants;
import unnamed.ConfigHelper;
import unnamed.DeviceUtils;
import unnamed.DriveLogger;
import unnamed.EnrollmentUtil;
import unnamed.FileLogger;
import unnamed.JsonUtils;
import unnamed.PerformanceCache;
import unnamed.PrefsStore;

public class PerformanceController extends Controller {
	private static final String TAG = "EarnedBadgesWebservice";
	/**
	 * Preference key for the member id, read through PrefsStore rather than AuthTokenStore.
	 */
	private static final String MEMBER_ID = "MemberId";
	
	public final static String ACTION_GET_OPERATOR_PERFORMANCE = "getOperatorPerformance";
	  
  /**
   * Returned by shouldAddUserAgentHeader and starts false; the header this class adds itself
   * depends on isDIBUserAgentRequired instead.
   */
  private boolean isUserAgentRequired = false;
  /**
   * Set true just before the performance request, so setHeaders adds the user-agent to it and to
   * any later request from this instance.
   */
  private boolean isDIBUserAgentRequired;
   
	public PerformanceController(Context context) {
		super(context);
	}

	@Override
	protected void execute(Object[] args) {
	}

	/**
	 * Always true for this controller; MiscController returns true only after its contact-us path
	 * has run.
	 */
	@Override
	protected boolean shouldoverrideTripInProgressCheck() {
		return true;
	}

	@Override
	protected boolean shouldAddUserAgentHeader() {
		return isUserAgentRequired;
	}

	@Override
	protected int getTokenType() {
		return TOKEN_TYPE_DARE;
	}

	@ControllerAction(ACTION_GET_OPERATOR_PERFORMANCE)
	public int getOperatorPerformance() {
		// A missing preference yields "", which skips the request entirely; no UI result is posted
		// and 0 is returned.
		String MemeberId = PrefsStore.getPref(mContext, MEMBER_ID, "");

		if ((!TextUtils.isEmpty(MemeberId))) {
			return getOperatorPerformance(MemeberId);
		}
		// The returned value is 0 on every path, including every path of the private overload.
		return 0;
	}

	private int getOperatorPerformance(String memberId) {
		try {
			// The status flag is cleared before the call and set to true only after a parsed,
			// successful response, so an HTTP failure, a bad body or an exception leaves it false.
			PrefsStore.putPref(mContext, "PERFORMANCE_CALL_STATUS", false);
			isDIBUserAgentRequired = true;

			// The template takes the member id and the literal "01", in that order.
			ServiceRequest serviceRequest = new ServiceRequest(String.format(BuildConstants.ServiceUrls.performanceUrl, memberId, "01"),
					GET_REQUEST, "");
			if (BuildConstants.isLogEnabled) {
				FileLogger.logInfo(TAG, "Url: "+ String.format(BuildConstants.ServiceUrls.performanceUrl, memberId, "01"));
			}

			if(ConfigHelper.logCollect)
				DriveLogger.getInstance().log(84);
			
			ServiceResponse res = executeServiceRequest(serviceRequest);
			if (res.isSuccess()) {
				if (BuildConstants.isLogEnabled) {
					FileLogger.logInfo("OperatorPerformance", "Response:" + res.result);
				}
				DrivingPerformanceResponseWrapper drivingResponseWrapper = JsonUtils.fromJson(DrivingPerformanceResponseWrapper.class,
						res.result);
				if (drivingResponseWrapper != null) {
					DrivingPerformanceResponse details = drivingResponseWrapper.getRewards();
					// Success needs both the body-level isSuccess() and a non-null rewards object;
					// otherwise the localized servererror is posted.
					if ((drivingResponseWrapper.isSuccess()) && (details != null)) {
						// The raw response body is cached, not the parsed object.
						PerformanceCache.storePerformance(mContext, res.result);
						PrefsStore.putPref(mContext, "PERFORMANCE_CALL_STATUS", true);
						if (BuildConstants.isLogEnabled) {
							FileLogger.logInfo("OperatorPerformance", "OperatorPerformance Service Successful");
						}

						// get the total discount value and store in the pref
						if (EnrollmentUtil.checkRole(mContext, 109))
							PrefsStore.putPref(mContext, "DRIVEWISE_DISCOUNT", details.getDrivewiseDiscount());

						// The in-process broadcast goes out before the UI callback, so receivers
						// can read the cache and prefs just written.
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.syvadex.drivewise.LocalBroadcastAction.performance"));
						postResultToUI(STATUS_SUCCESS, details);
						if(ConfigHelper.logCollect)
							DriveLogger.getInstance().log(3, Integer.valueOf(84));
					} else {
						if (BuildConstants.isLogEnabled) {
							FileLogger.logInfo("OperatorPerformance", "OperatorPerformance Service Failed");
						}
						postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
					}
				} else {
					if (BuildConstants.isLogEnabled) {
						FileLogger.logInfo("OperatorPerformance", "OperatorPerformance Service Failed");
					}
					postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
				}
			} else {
				if (BuildConstants.isLogEnabled) {
					FileLogger.logInfo("OperatorPerformance", "OperatorPerformance Service Failed");
				}
				postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
				// This log call runs whether or not ConfigHelper.logCollect is on, unlike the
				// collector calls earlier in this method.
				DriveLogger.getInstance().log(4);
			}

		} catch (Exception e) {
			if (BuildConstants.isLogEnabled) {
				FileLogger.logThrowable(getClass().getSimpleName(), e);
			}
			// Unlike MiscController, an exception here still posts the servererror message to the
			// UI.
			postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
		}
		return 0;

	}

	
/**
* request header
* 
*/
	@Override
	protected void setHeaders(ServiceRequest serviceRequest, HttpUriRequest request) {
		if (isDIBUserAgentRequired) {
			String region = Locale.getDefault().getCountry();
			String userAgent = "Drivewise/" + DeviceUtils.getAppVersion(mContext) + "(Android;" + DeviceUtils.getOsVersion() + ";"
					+ DeviceUtils.getManufacturer() + ";" + DeviceUtils.getDeviceModel() + ";" + region + ")";

			if (BuildConstants.isLogEnabled) {
				// Only the user-agent value is written to the log; the authorization value is not.
				FileLogger.logInfo("Request Header", " :" + userAgent + "\nAuthorization <hidden>");
			}
			request.addHeader("user-agent", userAgent);
		}
		super.setHeaders(serviceRequest, request);
	}
	
	public  static void  getOperatorPerformance(Context context,final CallBackListener callBackListener )
	{
		// The arguments are null, which matches the no-argument action method; the listener
		// receives whatever that action posts.
		ControllerRequest request = new ControllerRequest(context,ACTION_GET_OPERATOR_PERFORMANCE, null,callBackListener);

		Controller.executeAsync(request, PerformanceController.class);	
	}
	
}
