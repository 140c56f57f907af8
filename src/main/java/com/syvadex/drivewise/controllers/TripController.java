/*
 * Runs the trip web-service work for the controller framework. It uploads locally recorded trips
 * one by one, sends removal requests for trips marked removed, fetches trip summaries and operator
 * trip details, and removes trips that have no local row. The public methods tagged with
 * @ControllerAction are the entry points, reached by action name through executeAsync, as
 * submitTripToServer shows; results meant for a screen go back through postResultToUI. Local trip
 * rows in DwDatabaseHandler and TripDatabaseGateway are marked submitted, saved or deleted
 * according to each server reply. A static flag limits the enrollment status check to one
 * successful call per submission pass, and the operator-details call sets two instance flags that
 * later requests from the same instance also see.
 */
package com.syvadex.drivewise.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.syvadex.drivewise.beans.request.TripRemoveRequestWrapper;
import com.syvadex.drivewise.beans.request.TripSummaryRequestBean;
import com.syvadex.drivewise.beans.request.TripUploadRequestWrapper;
import com.syvadex.drivewise.beans.response.TripRemoveListResponseBean;
import com.syvadex.drivewise.beans.response.TripResponseBean;
import com.syvadex.drivewise.beans.response.TripSummaryDetailsBean;
import com.syvadex.drivewise.beans.response.TripSummaryResponseBean;
import com.syvadex.drivewise.beans.response.TripUploadResponseWrapper;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.ResponseStatus;
import com.syvadex.model.webservices.drivewise.triphistory.response.OperatorTripDetailsResponse;
import com.syvadex.model.webservices.drivewise.triphistory.response.OperatorTripDetailsResponseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.client.methods.HttpUriRequest;

import unnamed.MintEventLogger;
import unnamed.LogLevel;
import unnamed.DriveLogger;
import unnamed.BuildConstants;
import unnamed.TripDatabaseGateway;
import unnamed.DwDatabaseHandler;
import unnamed.SqlQueries;
import unnamed.TripSummaryWriter;
import unnamed.AlarmScheduler;
import unnamed.ConfigHelper;
import unnamed.EnrollmentHelper;
import unnamed.GoodHandsCalculator;
import unnamed.JsonUtils;
import unnamed.PrefsStore;
import unnamed.EnrollmentUtil;
import unnamed.FileLogger;
import unnamed.DistanceUtils;
import unnamed.DeviceUtils;

public class TripController extends Controller {

    public static final String ACTION_UPDATE_TRIP_SUMMARY = "updateTripSummary";
    public static final String ACTION_START_TRIP_SUBMISSION = "startTripSubmission";
    public static final String ACTION_TRIP_SUMMARY_FOR_TRIP_ID = "getTripSummaryForTripId";
    public static final String ACTION_GET_OPERATOR_TRIP_DETAILS = "getOperatorTripDetails";
    public static final String ACTION_TRIP_REMOVE_PENDING_TRIPS = "removePendingTrip";
    public static final String ACTION_TRIP_REMOVE_UNCACHED_TRIP = "tripRemoveForUncachedTrip";

    public static final String ACTION_SUBMIT_REMOVED_BY_USER = "submitTripsRemovedByUser";

    /**
     * Returned by shouldoverrideTripInProgressCheck. It starts false, and only the private
     * getOperatorTripDetails sets it to true; nothing in this class sets it back, so every later
     * request from the same instance keeps the override.
     */
    private boolean shouldOverrideTripInProgress = false;
    /**
     * Read by setHeaders to decide whether to add the custom user-agent header. Only
     * getOperatorTripDetails sets it, and it then stays true for the rest of this instance's
     * requests.
     */
    private boolean isDIBUserAgentRequired;
    /**
     * Preference key for the member id used in the summary and trip-details URLs and in uncached
     * removals. A missing preference gives an empty string.
     */
    private static final String MEMBER_ID = "MemberId";
    
    /**
     * Static, so all TripController instances share it. startTripSubmission clears it at the start
     * of each pass, and checkAndCallStatusCheck sets it after a successful check so the second
     * half of the pass skips the network call.
     */
    private static boolean isCheckStatusCalled = false;

    public TripController(Context context) {
        super(context);
        // Keeps the context in mContext as well as passing it to super; every database, preference
        // and resource lookup here goes through this field.
        mContext = context;
    }

    @Override
    protected void execute(Object[] params) {

    }

    /**
     * Runs one submission pass, but only when EnrollmentHelper reports no pending documents.
     * Uploads go first, then removal requests, and each half runs only if the shared status check
     * passes. Any failed check returns at once, so a failure before the uploads also skips the
     * removals.
     */
    @ControllerAction(ACTION_START_TRIP_SUBMISSION)
    public void startTripSubmission()
    {
    	if (!EnrollmentHelper.hasPendingDocuments(mContext))
        {
	        if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSubmission", "startTripSubmission called");
	        // The reset makes this pass do its own status check instead of reusing a success from
	        // an earlier pass.
	        isCheckStatusCalled = false;
	        List<DwTripBean> unsubmitedTrips = getUnsubmittedTrips();
	        if (unsubmitedTrips != null && unsubmitedTrips.size() > 0) {
	        	// Returning here ends the whole pass, so trips marked for removal wait for the
	        	// next pass as well.
	        	if(!checkAndCallStatusCheck())
	        	{
	        		if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSubmission", "check status failed trip will not be submitted");
	        		return;
	        	}
	            // submitTrip gets a fresh query result rather than the list checked above.
	            submitTrip(getUnsubmittedTrips());
	        } else if (BuildConstants.isLogEnabled) {
	                FileLogger.logInfo("TripSubmission", "NO Trips for submission");
	        }
	        List<DwTripBean> removedTripList = getremovedTripList();
	        if (removedTripList != null && removedTripList.size() > 0) {
	        	// If the upload half already passed the check, the flag is set and this returns
	        	// true with no extra service call. The service is contacted here only when there
	        	// were no trips to upload.
	        	if(!checkAndCallStatusCheck())
	        	{
	        		if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSubmission", "check status failed trip will not be submitted");
	        		return;
	        	}
	        	removeTrip(getremovedTripList());
	        } else if (BuildConstants.isLogEnabled) {
	                FileLogger.logInfo("TripSubmission", "NO Trips for removal");
	        }
        } else if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo("TripSubmission", "TOS not accepted ");
    }
    }
    
    /**
     * Calls ActivationController.checkStatusAndNewDocuments and accepts the result only when it is
     * non-zero and equals the locally stored enrollment status. For example, a returned 4 with a
     * stored 4 passes and sets the flag. A returned 0, or a returned 4 with a stored 2, fails and
     * leaves the flag clear, so the next call tries again.
     */
    private boolean checkAndCallStatusCheck()
    {
    	if(!isCheckStatusCalled)
    	{
    		int enrollmentStatus = new ActivationController(mContext).checkStatusAndNewDocuments(true);
    		if (enrollmentStatus != 0 && enrollmentStatus == EnrollmentUtil.getCurrentEnrollmentStatus(mContext)) {
    			isCheckStatusCalled = true;
    			return true;
    		} else
        	{
    			return false;
        	}
    	} else
    	{
    		return true;
    	}
    }
    
    /**
     * Uploads the trips that TripDatabaseGateway reports as removed by the user. Unlike
     * startTripSubmission, it skips both the pending-documents check and the status check. Any
     * exception is logged and swallowed, so the caller gets no sign of failure.
     */
    @ControllerAction(ACTION_SUBMIT_REMOVED_BY_USER)
    public void submitTripsRemovedByUser() {
    	
    	try{
    	
	        List<DwTripBean> removedTrips = getUnsubmittedTripsRemovedByUser();
	        if (removedTrips != null && removedTrips.size() > 0) {
	            submitTrip(removedTrips);
	        } else if (BuildConstants.isLogEnabled) {
	            FileLogger.logInfo("TripSubmission", "NO Trips for submission");
	        }
    	
    	}catch(Exception e)
    	{
    		if (BuildConstants.isLogEnabled) FileLogger.logInfo("submitTripsRemovedByUser", "submitTripsRemovedByUser failed");
    	}
    }

    /**
     * Marks the row submitted first. Only when both the "rowdataenabled" preference and
     * ConfigHelper.rawDataCollect are true does it also write the uploaded summary JSON to a file.
     */
    private void updateTripSubmissionStatus(String tripId, String jsonTripData) {
        DwDatabaseHandler.getInstance(mContext).updateTripSubmittedStatus(tripId);
        if (PrefsStore.getPref(mContext, "rowdataenabled", false) && ConfigHelper.rawDataCollect)
            createTripSummaryFile(tripId, jsonTripData);
    }

    private void createTripSummaryFile(String tripId, String jsonTripData) {
        TripSummaryWriter tswriter = new TripSummaryWriter(mContext, jsonTripData, tripId);
        tswriter.writeSummary();
    }

    private List<DwTripBean> getUnsubmittedTrips() {
        return DwDatabaseHandler.getInstance(mContext).selectTrips(SqlQueries.selectUnsubmittedTrips(), true);
    }

    /**
     * Removal candidates come from DwDatabaseHandler; these feed the removal requests in
     * tripRemove.
     */
    private List<DwTripBean> getremovedTripList() {
        return DwDatabaseHandler.getInstance(mContext).selectRemovedTrips();
    }

    /**
     * Read through TripDatabaseGateway rather than DwDatabaseHandler. These trips are uploaded,
     * not sent as removal requests.
     */
    private List<DwTripBean> getUnsubmittedTripsRemovedByUser() {
        return TripDatabaseGateway.getRemovedTrips(mContext);
    }

    private void deleteTrip(String tripId) {
        DwDatabaseHandler.getInstance(mContext).deleteTrip(tripId);
    }

    /**
     * Saves every returned summary through TripDatabaseGateway. A null response, a null trip list
     * or an empty trip list saves nothing.
     */
    private void updateTripSummaryDetails(TripSummaryResponseBean tripSummaryResponseBean) {
        if (tripSummaryResponseBean != null && tripSummaryResponseBean.getTrips() != null && tripSummaryResponseBean.getTrips().size() > 0) {

            for (TripSummaryDetailsBean tripBean : tripSummaryResponseBean.getTrips()) {
                TripDatabaseGateway.saveTripSummary(mContext, tripBean);
                if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "Trip id updated:" + tripBean.getTripId());
            }

        }
    }

    /**
     * Copies the server's summary fields into a new DwTripBean for the UI. The mileage string is
     * parsed with Double.parseDouble, so a null or non-numeric value throws.
     * getTripSummaryForTripId's catch turns that into an error result.
     */
    private DwTripBean getTripSummaryDetails(TripSummaryDetailsBean tripSummaryDetailsBean) {
        DwTripBean tripBean = new DwTripBean();

        tripBean.setGeofenceViolationScore(tripSummaryDetailsBean.getTripGeoFenceViolation());
        tripBean.setTripId(tripSummaryDetailsBean.getTripId());
        tripBean.setTotalScore(tripSummaryDetailsBean.getTripPoints());
        tripBean.setSpeedScore(tripSummaryDetailsBean.getTripSpeedViolation());
        tripBean.setTimeOfDayScore(tripSummaryDetailsBean.getTripTimeViolation());
        tripBean.setDistance((float) DistanceUtils.milesToMeters(Double.parseDouble(tripSummaryDetailsBean.getTotalTripMiles())));

        if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "Trip summary obtained:" + tripSummaryDetailsBean.getTripId());
        return tripBean;
    }

    /**
     * Uploads trips in list order, one request each, and counts replies equal to "TRP0000". An
     * exception from any upload ends the loop, so the remaining trips stay unsubmitted until a
     * later pass queries them again. A null or empty list only logs.
     */
    private void submitTrip(List<DwTripBean> listDWTripBean) {
        String responseCode = null;
        int result = 0;
        if (listDWTripBean == null || listDWTripBean.size() <= 0) {
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSubmission", "Trip Submission Failed :: NO more Trip for submission");
            return;
        } else {
            Iterator<DwTripBean> tripBeanIterator = listDWTripBean.iterator();

            try {
                while (tripBeanIterator.hasNext()) {
                    responseCode = tripUpload(tripBeanIterator.next());
                    if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSubmission", "ResponseCode:" + responseCode);
                    // "TRP0000" is the code tripUpload itself returns when the server accepts a
                    // trip; every other outcome returns the server's code, "TRP9999" or null.
                    if ("TRP0000"
                            .equalsIgnoreCase(responseCode)) {
                        result++;
                    }
                }
            } catch (Exception ex) {
                if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSubmission", ex.toString());
            }
        }

    }

    /**
     * Sends one removal request for every trip DwDatabaseHandler lists as removed. It runs without
     * the enrollment status check used by startTripSubmission, and does nothing when the list is
     * null or empty.
     */
    @ControllerAction(ACTION_TRIP_REMOVE_PENDING_TRIPS)
    public void removePendingTrip() {
        List<DwTripBean> trips = getremovedTripList();
        if (trips != null && trips.size() > 0) {
            tripRemove(trips);
        }
    }

    /**
     * Same emptiness guard as removePendingTrip. startTripSubmission uses this after its status
     * check.
     */
    private void removeTrip(List<DwTripBean> listDWTripBean) {
        if (listDWTripBean != null && listDWTripBean.size() > 0) {
            tripRemove(listDWTripBean);
        }
    }

    /**
     * The base Controller asks for the token type, and this controller always answers
     * TOKEN_TYPE_DARE.
     */
    @Override
    protected int getTokenType() {
        return TOKEN_TYPE_DARE;
    }

    /**
     * Uploads a single trip and returns a code. "TRP0000" means the server accepted it. On a
     * rejection that carries a status, the server's own code is returned, which may be null.
     * "TRP9999" covers the force-stopped preference, an unreadable reply and a failed call.
     * Exceptions are not caught here; they reach submitTrip's loop.
     */
    private String tripUpload(DwTripBean dwTripBean) {
        String responseCode = null;

        // Reads the preference through the application context, not mContext. When it is set, no
        // request is made and the row stays unsubmitted.
        if (PrefsStore.getPref(DrivewiseApplication.getAppContext(), "Engine_Force_Stopped", false)) {
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSubmission", "Engine Force Stopped - Will not submit trip");
            responseCode = "TRP9999";
            return responseCode;
        } else {

            // The trip's membership id is the key passed to GoodHandsCalculator together with the
            // trip id and the summary JSON.
            String uniqueKey = dwTripBean.getMembershipId();
            TripUploadRequestWrapper tripUploadRequestWrapper = new TripUploadRequestWrapper(dwTripBean, mContext);
            // Only the trip summary is serialized here. The same string is the calculator input
            // and the content that updateTripSubmissionStatus may write to file.
            String fromJson = JsonUtils.toJson(tripUploadRequestWrapper.getTripSummaryUpload());
            FileLogger.logInfo("TripSubmission", "Input for GoodHands:" + fromJson);
            String goodHandsValue = GoodHandsCalculator.calculate(tripUploadRequestWrapper.getTripSummaryUpload().getTripId(), uniqueKey,
                    fromJson);
            FileLogger.logInfo("TripSubmission", "Good Hands Value : " + goodHandsValue);
            // The value must be set before the whole wrapper is serialized on the next line, or
            // the request body would not contain it. A null result throws here, and the exception
            // stops submitTrip's loop.
            tripUploadRequestWrapper.setGoodHands(goodHandsValue.trim());
            String requestParams = JsonUtils.toJson(tripUploadRequestWrapper);
            String url = BuildConstants.ServiceUrls.tripSubmitUrl;

            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSubmission", "URL:" + url);
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSubmission", "Request:" + fromJson);
            ServiceRequest serviceRequest = new ServiceRequest(url, POST_REQUEST, requestParams, true);
            if (ConfigHelper.logCollect)
                DriveLogger.getInstance().log(37, dwTripBean.getTripId());

            MintEventLogger.recordEvent("TripUploadRequested");
            if (!BuildConstants.isProdVersion) MintEventLogger.flush();
            ServiceResponse serviceResponse = executeServiceRequest(serviceRequest);

            // isSuccess only covers the transport. The nested response status decides below
            // whether the trip counts as accepted.
            if (null != serviceResponse && serviceResponse.isSuccess()) {
                MintEventLogger.recordEvent("TripUploadCompletedSuccessfully");
                if (!BuildConstants.isProdVersion) MintEventLogger.flush();
                if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSubmission", "Response:" + new String(serviceResponse.result));
                TripUploadResponseWrapper tripUploadResponseWrapper = JsonUtils.fromJson(TripUploadResponseWrapper.class,
                        serviceResponse.result);
                if (tripUploadResponseWrapper != null && tripUploadResponseWrapper.getTripUploadResponse() != null
                        && tripUploadResponseWrapper.getTripUploadResponse().getResponseStatus() != null
                        && tripUploadResponseWrapper.getTripUploadResponse().getResponseStatus().isSuccess()) {

                    if (ConfigHelper.logCollect)
                        DriveLogger.getInstance().log(3, 37);

                    if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSubmission", "Trip id:" + dwTripBean.getTripId() + " submitted");
                    updateTripSubmissionStatus(dwTripBean.getTripId(), fromJson);
                    responseCode = "TRP0000";
                    // The row is marked submitted first. It is then deleted if the user removed
                    // it, or if its termination type parses to 13. When getTripRemovedByUser is
                    // false, a null or non-numeric termination type makes parseInt throw after the
                    // row was already marked submitted.
                    if (dwTripBean.getTripRemovedByUser() || (Integer.parseInt(dwTripBean.getTerminationType()) == 13)) {
                        deleteTrip(dwTripBean.getTripId());
                    }

                } else if (tripUploadResponseWrapper != null && tripUploadResponseWrapper.getTripUploadResponse() != null
                        && tripUploadResponseWrapper.getTripUploadResponse().getResponseStatus() != null) {
                    // The server rejected the trip with a status, so its own code becomes the
                    // return value; a null code is returned as null.
                    responseCode = tripUploadResponseWrapper.getTripUploadResponse().getResponseStatus().getCode();
                    // On "TRP0004" the local row is deleted, so the trip is never retried. With
                    // any other code the row stays unsubmitted and is picked up again on the next
                    // pass.
                    if (responseCode != null && responseCode.equalsIgnoreCase("TRP0004")) {
                        if (ConfigHelper.logCollect)
                            DriveLogger.getInstance().log(86, dwTripBean.getTripId());
                        deleteTrip(dwTripBean.getTripId());
                        if (BuildConstants.isLogEnabled)
                            FileLogger.logInfo("TripSubmitTest", "Trip id:" + dwTripBean.getTripId() + "is Tampered Trip.");
                    }
                    if (BuildConstants.isLogEnabled)
                        FileLogger.logInfo("TripSubmitTest", "Trip id:" + dwTripBean.getTripId() + " submission failed");
                    logMintEventForFailedTripUpload(tripUploadRequestWrapper, serviceResponse, false);
                    if (!BuildConstants.isProdVersion) MintEventLogger.flush();
                } else {

                    // There is a reply body but no readable status, so the trip is treated as a
                    // generic failure and left for retry.
                    if (ConfigHelper.logCollect)
                        DriveLogger.getInstance().log(18, dwTripBean.getTripId());

                    if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSubmission", "Trip id:" + dwTripBean.getTripId() + " submission failed");
                    logMintEventForFailedTripUpload(tripUploadRequestWrapper, serviceResponse, false);
                    if (!BuildConstants.isProdVersion) MintEventLogger.flush();
                    responseCode = "TRP9999";
                }
            } else {
                // The call itself failed. The true flag makes the analytics event
                // "TripUploadFailed" rather than "TripUploadRejected".
                logMintEventForFailedTripUpload(tripUploadRequestWrapper, serviceResponse, true);

                if (ConfigHelper.logCollect) {
                    DriveLogger.getInstance().log(4, 37);
                }

                if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSubmission", "Trip Submission Failed :: for " + dwTripBean.getTripId());
                responseCode = "TRP9999";

            }
        }

        return responseCode;

    }

    /**
     * Sends the failed request and the server reply to MintEventLogger. If the combined text would
     * exceed 9216 characters, it first cuts the geo point and event lists down to their first five
     * entries. The cut happens in place, so the caller's wrapper is changed too.
     */
    private void logMintEventForFailedTripUpload(TripUploadRequestWrapper tripUploadRequestWrapper, ServiceResponse response,
                                                 boolean bExceptionOccurred) {
        HashMap<String, Object> values = new HashMap<String, Object>();
        String tripDataJson = JsonUtils.toJson(tripUploadRequestWrapper);
        // With 120 geo points, subList(5, 120).clear() leaves 5. With 3 points, Math.min gives
        // subList(3, 3), which clears nothing. The same applies to the event list.
        if ((tripDataJson + response.status + response.result).length() > 9216) { // 9KB
            // characters
            tripUploadRequestWrapper.getTripSummaryUpload().getGeoPoint()
                    .subList(Math.min(5, tripUploadRequestWrapper.getTripSummaryUpload().getGeoPoint().size()),
                            tripUploadRequestWrapper.getTripSummaryUpload().getGeoPoint().size()).clear();
            tripUploadRequestWrapper.getTripSummaryUpload().getEventList()
                    .subList(Math.min(5, tripUploadRequestWrapper.getTripSummaryUpload().getEventList().size()),
                            tripUploadRequestWrapper.getTripSummaryUpload().getEventList().size()).clear();
            // The JSON is rebuilt after trimming so the logged trip data matches the shortened
            // lists.
            tripDataJson = JsonUtils.toJson(tripUploadRequestWrapper);
        }
        values.put("webServiceStatus", response.status);
        values.put("webServiceResponse", response.result);
        values.put("tripData", tripDataJson);

        // The flag only picks the event name; the payload is the same in both cases.
        if (bExceptionOccurred)
            MintEventLogger.recordEventWithData("TripUploadFailed", LogLevel.Info, values);
        else
            MintEventLogger.recordEventWithData("TripUploadRejected", LogLevel.Info, values);

        if (!BuildConstants.isProdVersion) MintEventLogger.flush();
    }

    /**
     * Sends all listed trips in one removal request. Only trip ids echoed back in the reply's
     * removed list are deleted locally; entries without trip info are logged and skipped. After a
     * failed call, an unreadable reply or an exception, every row stays for a later pass.
     */
    private void tripRemove(List<DwTripBean> listDWTripBean) {

        try {
            TripRemoveRequestWrapper tripRemoveRequestWrapper = new TripRemoveRequestWrapper(listDWTripBean, mContext);
            String requestParams = JsonUtils.toJson(tripRemoveRequestWrapper);
            String url = BuildConstants.ServiceUrls.tripRemoveUrl;
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", "Request:" + requestParams);

            ServiceRequest serviceRequest = new ServiceRequest(url, POST_REQUEST, requestParams);

            ServiceResponse serviceResponse = executeServiceRequest(serviceRequest);

            if (null != serviceResponse && serviceResponse.isSuccess()) {

                if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", "Response:" + serviceResponse.result);
                TripRemoveListResponseBean removedTrip = JsonUtils.fromJson(TripRemoveListResponseBean.class, serviceResponse.result);
                if (removedTrip != null && removedTrip.getRemovedTripList() != null && removedTrip.getRemovedTripList().length > 0) {

                    for (TripResponseBean trip : removedTrip.getRemovedTripList()) {
                        if (trip != null && trip.getTripInfo() != null && trip.getTripInfo().getTripId() != null) {
                            // The local row is deleted only for ids the server confirms, so ids
                            // left out of the reply are sent again next time.
                            deleteTrip(trip.getTripInfo().getTripId());
                            if (BuildConstants.isLogEnabled)
                                FileLogger.logInfo("TripRemoval", "Trip id:" + trip.getTripInfo().getTripId() + " removed");

                            if (ConfigHelper.logCollect)
                                DriveLogger.getInstance()
                                        .log(42, trip.getTripInfo().getTripId());
                        } else if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", "Trip Removal Failed");
                    }

                } else if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", "Trip Removal Failed");
            } else if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", "Trip Removal Failed");
        } catch (Exception ex) {
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", ex.toString());
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", "Trip Remove submission Failed :: ");
        }
    }

    /**
     * Requests the summary for one trip. All returned summaries are saved locally, and the first
     * one is posted to the UI. Every failure path, including any exception, posts STATUS_ERROR
     * with the servererror string, so a caller always gets exactly one result.
     */
    @ControllerAction(ACTION_TRIP_SUMMARY_FOR_TRIP_ID)
    public void getTripSummaryForTripId(String tripId) {
        try {
            ArrayList<String> tripIDs = new ArrayList<String>();
            tripIDs.add(tripId);
            TripSummaryRequestBean tripSummaryRequestBean = new TripSummaryRequestBean(tripIDs);

            String requestParams = JsonUtils.toJson(tripSummaryRequestBean);
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "Request:" + requestParams);

            // The summary URL is filled with the stored member id, which is an empty string when
            // the preference is missing.
            String url = String.format(BuildConstants.ServiceUrls.tripSummaryUrl, PrefsStore.getPref(mContext, MEMBER_ID, ""));

            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "URL:" + url);

            ServiceRequest serviceRequest = new ServiceRequest(url, POST_REQUEST, requestParams);

            if (ConfigHelper.logCollect) DriveLogger.getInstance().log(39, tripId);

            ServiceResponse serviceResponse = executeServiceRequest(serviceRequest);

            if (null != serviceResponse && serviceResponse.isSuccess()) {
                if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "Response:" + new String(serviceResponse.result));
                TripSummaryResponseBean tripSummaryResponseBean = JsonUtils.fromJson(TripSummaryResponseBean.class,
                        serviceResponse.result);

                if (tripSummaryResponseBean != null && tripSummaryResponseBean.isSuccess()) {
                    ArrayList<TripSummaryDetailsBean> tripList = tripSummaryResponseBean.getTrips();
                    if (tripList != null && tripList.size() > 0) {
                        // All returned trips are saved before the first one is converted. A
                        // conversion failure therefore still leaves the saved summaries in place.
                        updateTripSummaryDetails(tripSummaryResponseBean);
                        if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "TripSummary request Success");
                        DwTripBean dwTripBean = getTripSummaryDetails(tripList.get(0));
                        if (dwTripBean != null) {
                            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "TripSummary request Success");
                            postResultToUI(STATUS_SUCCESS, dwTripBean);
                        } else {
                            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "TripSummary request Failed");
                            postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
                        }

                    } else {
                        if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "TripSummary request Failed");
                        postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
                    }
                } else {
                    if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "TripSummary request Failed");
                    postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
                }
            } else {
                if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "TripSummary request Failed");
                postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
            }
        } catch (Exception ex) {
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "TripSummary request Failed");
            postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
        }

    }

    /**
     * Batch form of the summary request. It returns true only when the call succeeds and the body
     * reports success, even if the trip list is empty, and it posts nothing to the UI. All
     * failures, including exceptions, return false.
     */
    private boolean getTripSummary(ArrayList<String> tripIds) {
        boolean status = false;
        try {
            if (ConfigHelper.logCollect) DriveLogger.getInstance().log(39);
            TripSummaryRequestBean tripSummaryRequestBean = new TripSummaryRequestBean(tripIds);

            String requestParams = JsonUtils.toJson(tripSummaryRequestBean);
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "Request:" + requestParams);

            String url = String.format(BuildConstants.ServiceUrls.tripSummaryUrl, PrefsStore.getPref(mContext, MEMBER_ID, ""));

            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "URL:" + url);

            ServiceRequest serviceRequest = new ServiceRequest(url, POST_REQUEST, requestParams);

            ServiceResponse serviceResponse = executeServiceRequest(serviceRequest);

            if (null != serviceResponse && serviceResponse.isSuccess()) {
                if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "Response:" + new String(serviceResponse.result));
                TripSummaryResponseBean tripSummaryResponseBean = JsonUtils.fromJson(TripSummaryResponseBean.class,
                        serviceResponse.result);

                if (tripSummaryResponseBean != null && tripSummaryResponseBean.isSuccess()) {
                    if (ConfigHelper.logCollect) DriveLogger.getInstance().log(3, 39);
                    if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "TripSummary request Success");
                    updateTripSummaryDetails(tripSummaryResponseBean);
                    status = true;
                } else {
                    if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "TripSummary request Failed");
                    status = false;
                }
            } else {
                if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "TripSummary request Failed");
                status = false;
            }
        } catch (Exception ex) {
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripSummaryService", "TripSummary request Failed");
            status = false;
        }

        return status;
    }

    /**
     * Always returns 0. With no stored member id it sends no request and posts no UI result.
     * Otherwise the three-argument private overload does the work and posts the outcome.
     */
    @ControllerAction(ACTION_GET_OPERATOR_TRIP_DETAILS)
    public int getOperatorTripDetails(String oldestTripId, String startDate) {

        String memberId = PrefsStore.getPref(mContext, MEMBER_ID, "");
        if (!TextUtils.isEmpty(memberId)) {
            return getOperatorTripDetails(memberId, oldestTripId, startDate);
        }
        return 0;
    }

    private int getOperatorTripDetails(String MemberId, String oldestTripId, String startDate) {
        try {

            // Both flags are set before the request is built so that this call's trip-in-progress
            // check and headers already see them. They stay set for later requests from this
            // instance.
            shouldOverrideTripInProgress = true;
            isDIBUserAgentRequired = true;
            // The URL is filled with the member id, the program id from the enrollment status, the
            // oldest trip id and the fixed "7".
            String url = String.format(BuildConstants.ServiceUrls.tripsUrl, MemberId, getProgramIds(), oldestTripId,
                    "7");
            ServiceRequest serviceRequest = new ServiceRequest(url, GET_REQUEST, "");

            if (BuildConstants.isLogEnabled) FileLogger.logInfo("OperatorTripDetails", "Url: "
                    + String.format(BuildConstants.ServiceUrls.tripsUrl, MemberId, "01", oldestTripId, "7"));

            if (ConfigHelper.logCollect) DriveLogger.getInstance().log(85);

            ServiceResponse response = executeServiceRequest(serviceRequest);

            if (response.isSuccess()) {
                if (BuildConstants.isLogEnabled) FileLogger.logInfo("OperatorTripDetails", "Response:" + response.result);
                OperatorTripDetailsResponseWrapper tripDetails = JsonUtils.fromJson(OperatorTripDetailsResponseWrapper.class,
                        response.result);
                ResponseStatus responseStatus = null;
                if (tripDetails != null) {
                    OperatorTripDetailsResponse tripDetailsResponse = tripDetails.getOperatorTripDetailsResponse();
                    if (tripDetailsResponse != null) {
                        responseStatus = tripDetailsResponse.getResponseStatus();
                    }
                    if (responseStatus != null && responseStatus.isSuccess()) {
                        if (ConfigHelper.logCollect) DriveLogger.getInstance().log(3, 85);
                        if (BuildConstants.isLogEnabled) FileLogger.logInfo("OperatorTripDetails", "OperatorTripDetails Service Successful");
                        postResultToUI(STATUS_SUCCESS, tripDetailsResponse);
                    } else if (responseStatus != null) {
                        if (BuildConstants.isLogEnabled) FileLogger.logInfo("OperatorTripDetails", "OperatorTripDetails Service Failed");
                        postResultToUI(STATUS_SUCCESS, tripDetailsResponse);
                    } else {
                        if (BuildConstants.isLogEnabled) FileLogger.logInfo("OperatorTripDetails", "OperatorTripDetails Service Failed");
                        postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
                    }
                } else {
                    if (BuildConstants.isLogEnabled) FileLogger.logInfo("OperatorTripDetails", "OperatorTripDetails Service Failed");
                    postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
                }
            } else {
                FileLogger.logInfo("OperatorTripDetails", "OperatorTripDetails Service Failed");
                postResultToUI(STATUS_ERROR, mContext.getResources().getString(R.string.servererror));
            }
        } catch (Exception e) {
            // Exceptions are only logged here; no UI result is posted on this path.
            if(BuildConstants.isLogEnabled) FileLogger.logThrowable(getClass().getSimpleName(), e);
        }
        return 0;
    }

    /**
     * Picks the program id for the trips URL: "03" when the current enrollment status is 4,
     * otherwise "01".
     */
    private String getProgramIds() {
        int status = EnrollmentUtil.getCurrentEnrollmentStatus(mContext);
        if (status == 4)
            return "03";
        return "01";
    }

    /**
     * Asks the server to remove a trip that has no local row. The request bean carries only the
     * trip id, the stored member id and the removal code, and nothing is deleted locally. One
     * STATUS_SUCCESS is posted for each valid entry in the reply. An exception is logged and posts
     * no result.
     */
    @ControllerAction(ACTION_TRIP_REMOVE_UNCACHED_TRIP)
    public void tripRemoveForUncachedTrip(String tripId, String removalCode) {
        try {
            DwTripBean tripBean = new DwTripBean();

            tripBean.setTripId(tripId);
            tripBean.setMembershipId(PrefsStore.getPref(mContext, MEMBER_ID, ""));
            tripBean.setRemovalCode(removalCode);

            List<DwTripBean> listDWTripBean = new ArrayList<DwTripBean>();
            listDWTripBean.add(tripBean);

            TripRemoveRequestWrapper tripRemoveRequestWrapper = new TripRemoveRequestWrapper(listDWTripBean, mContext);
            String requestParams = JsonUtils.toJson(tripRemoveRequestWrapper);
            String url = BuildConstants.ServiceUrls.tripRemoveUrl;
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", "Request:" + requestParams);

            ServiceRequest serviceRequest = new ServiceRequest(url, POST_REQUEST, requestParams);

            // Unlike the other DriveLogger calls in this class, this one is not gated by
            // ConfigHelper.logCollect.
            DriveLogger.getInstance().log(42, tripId);

            ServiceResponse serviceResponse = executeServiceRequest(serviceRequest);

            if (null != serviceResponse && serviceResponse.isSuccess()) {
                if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", "Response:" + serviceResponse.result);
                TripRemoveListResponseBean removedTrip = JsonUtils.fromJson(TripRemoveListResponseBean.class, serviceResponse.result);
                if (removedTrip != null && removedTrip.getRemovedTripList() != null && removedTrip.getRemovedTripList().length > 0) {

                    for (TripResponseBean trip : removedTrip.getRemovedTripList()) {
                        if (trip != null && trip.getTripInfo() != null && trip.getTripInfo().getTripId() != null) {

                            if (BuildConstants.isLogEnabled)
                                FileLogger.logInfo("TripRemoval", "Trip id:" + trip.getTripInfo().getTripId() + " removed");
                            // Posted once per valid entry, so a reply with several entries
                            // produces several UI results.
                            postResultToUI(STATUS_SUCCESS, "Trip removed successfully");

                        } else {
                            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", "Trip Removal Failed");
                            postResultToUI(STATUS_FAILED, "Trip remove failed");
                        }
                    }
                } else {
                    if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", "Trip Removal Failed");
                    postResultToUI(STATUS_FAILED, "Trip remove failed");
                }
            } else {
                if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", "Trip Removal Failed");
                postResultToUI(STATUS_FAILED, "Trip remove failed");
            }
        } catch (Exception ex) {
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", ex.toString());
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("TripRemoval", "Trip Remove submission Failed :: ");
        }
    }

    @Override
    protected boolean shouldoverrideTripInProgressCheck() {
        return shouldOverrideTripInProgress;
    }

    /**
     * When the flag is set, adds a user-agent of the form "Drivewise/<app
     * version>(Android;<os>;<manufacturer>;<model>;<country>)", then lets the base class add its
     * own headers.
     */
    @Override
    protected void setHeaders(ServiceRequest request, HttpUriRequest httpRequest) {

        if (isDIBUserAgentRequired) {
            String userAgentHeaderValue = "Drivewise/" + DeviceUtils.getAppVersionName(mContext) + "(Android;" + DeviceUtils.getOsVersion() + ";" + DeviceUtils.getDeviceManufacturer() + ";" + DeviceUtils.getDeviceModel() + ";" + Locale.getDefault().getCountry() + ")";
            if (BuildConstants.isLogEnabled) FileLogger.logInfo("Request Header", " :" + userAgentHeaderValue);
            httpRequest.addHeader("user-agent", userAgentHeaderValue);
        }
        super.setHeaders(request, httpRequest);
    }

    /**
     * Schedules the performance alarm action every 3600000 ms. The random request code lies in [0,
     * Integer.MAX_VALUE).
     */
    private void registerAlarmForPerformanceCall() {
        // set an alarm for recurring calls to the performance service
        Random rand = new Random();
        int randomNum = rand.nextInt(Integer.MAX_VALUE);
        AlarmScheduler.getInstance().scheduleAlarmAction(mContext,
                "com.syvadex.drivewise.alarm.driving.performance", randomNum, 3600000L); // alarm
        // every
        // 3600000ms
        // aka
        // an
        // hour
    }

    /**
     * Static entry point. It queues ACTION_START_TRIP_SUBMISSION for background execution only
     * when no enrollment documents are pending. startTripSubmission checks again when it runs,
     * since documents can become pending in between.
     */
    public static void submitTripToServer(Context context) {
        if (!EnrollmentHelper.hasPendingDocuments(context))
            executeAsync(new ControllerRequest(context, ACTION_START_TRIP_SUBMISSION), TripController.class,
                    ACTION_START_TRIP_SUBMISSION);
        else if (BuildConstants.isLogEnabled)
        {
            FileLogger.logInfo("TripSubmission", "submitTripToServer TOS not accepted ");
        }
    }

}
