/*
 * Runs the three service calls of the non-customer sign-up flow: fetching security questions,
 * validating the entered user data, and activating the account. Each action builds a JSON body,
 * sends it through the inherited executeServiceRequest, and parses the reply. It then hands the UI
 * the parsed object, its error list, or the raw response. validateUserInfo stores the transaction
 * id from its reply, and activationByRegistration puts that stored id into its request, so
 * validation has to run first. setHeaders adds a user-agent header on top of the headers the base
 * class sets.
 */
package com.syvadex.drivewise.controllers;

import android.content.Context;

import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.model.webservices.drivewise.DwNonCustomerSignUp;
import com.syvadex.model.webservices.drivewise.activationbyregistration.request.RegistrationRequest;
import com.syvadex.model.webservices.drivewise.activationbyregistration.request.RegistrationRequestWrapper;
import com.syvadex.model.webservices.drivewise.activationbyregistration.response.ActivationByRegResponse;
import com.syvadex.model.webservices.drivewise.securityquestions.response.SecQuestionResponse;
import com.syvadex.model.webservices.drivewise.validateuserinfo.request.UserValidationRequest;
import com.syvadex.model.webservices.drivewise.validateuserinfo.request.UserValidationRequestWrapper;
import com.syvadex.model.webservices.drivewise.validateuserinfo.response.UserValidationResponse;

import java.util.Locale;

import org.apache.http.client.methods.HttpUriRequest;

import unnamed.ConfigHelper;
import unnamed.AuthTokenStore;
import unnamed.DebugConfig;
import unnamed.DeviceUtils;
import unnamed.DriveLogger;
import unnamed.EnrollmentUtil;
import unnamed.EventLogger;
import unnamed.JsonUtils;
import unnamed.FileLogger;

/**
 * Controller for the sign-up flow of users not yet enrolled. Each action posts either a result (7)
 * or errors (5) back to the UI and, when ConfigHelper.logCollect is on, logs a start code and then
 * a 3 or 4 outcome against the same code.
 */
public class UserRegistrationController extends Controller {
    public static final String ACTION_RETRIEVE_SECURITY_QUESTIONS = "retrieveSecurityQuestions";
    public static final String ACTION_VALIDATE_USER_INFO = "validateUserInfo";
    public static final String ACTION_ACTIVATION_BY_REGISTRATION = "activationByRegistration";


    /**
     * - Creates a UserRegistrationController
     *
     * @param context Context
     */
    public UserRegistrationController(Context context) {
        super(context);
    }

    /**
     * Method is intentionally empty as
     * the ServiceActions are declared using
     * >@ControllerAction</>.
     *
     * @param params params to be set to the method
     * @Note Do Not Delete
     */
    @Override
    protected void execute(Object[] params) {
    }


    /**
     * Action for the activation by Registration: This api is used by new non-enrolled users to sign up to Drivewise program
     *
     * @param dwNonCustomerSignUp non enrolled customer signup information
     */
    @ControllerAction(ACTION_ACTIVATION_BY_REGISTRATION)
    public void activationByRegistration(DwNonCustomerSignUp dwNonCustomerSignUp) {
        String url = DebugConfig.ServiceUrls.registrationUrl;

        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo("activationByRegistration request ", "activationByRegistration :" + url);
        }
        RegistrationRequest request = new RegistrationRequest(dwNonCustomerSignUp);
        // The transaction id is read from storage, where validateUserInfo saved it from its last
        // reply; without a prior validation, whatever id is stored at the time is sent.
        request.setTransactionId(AuthTokenStore.getTransactionId(mContext));

        String jsonRequest = JsonUtils.toJson(new RegistrationRequestWrapper(request));
        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo("activationByRegistration", "activationByRegistration request:" + jsonRequest);
        }

        ServiceRequest serviceRequest = new ServiceRequest(url, POST_REQUEST, jsonRequest);
        if (ConfigHelper.logCollect)
            DriveLogger.getInstance().log(87);
        // The returned response is read on the next line, so this call returns only once the
        // exchange has finished.
        ServiceResponse response = executeServiceRequest(serviceRequest);

        if (response.isSuccess()) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo("activationByRegistrationResponse", "activationByRegistrationResponse:" + new String(response.result));
            }
            ActivationByRegResponse regResponse = JsonUtils.fromJson(ActivationByRegResponse.class, response.result);
            // A null parse result and a parsed reply that reports failure both land in the else
            // branch. Only a parsed reply has an error list, so a null result falls back to
            // posting the raw ServiceResponse.
            if (regResponse != null && regResponse.isSuccess()) {
                if (ConfigHelper.logCollect)
                    DriveLogger.getInstance().log(3, 87);

                // The enrolled state is first set from the raw string. setEnrollmentEligibility
                // then sets it again from the parsed integer, so a numeric value such as "2" ends
                // up stored both ways.
                EnrollmentUtil.setEnrolledStateFromString(mContext, regResponse.getDwModelInd());

                setEnrollmentEligibility(regResponse.getDwModelInd(), regResponse.getCustomerType());
                // update enrollment
                EnrollmentUtil.scheduleEnrollmentChange(mContext, 4, 0L);
                // The member id is stored before the success result is posted, so UI code reacting
                // to the result can already read it.
                AuthTokenStore.setMemberId(mContext, regResponse.getMemberDeviceId());
                // event tracker
                EventLogger.logEventIfOnline(mContext, "/mobile_app/drivewise/account creation/account created", "eVar2", regResponse.getMemberDeviceId());

                postResultToUI(STATUS_SUCCESS, regResponse);
            } else {
                if (ConfigHelper.logCollect)
                    DriveLogger.getInstance().log(4, 87);
                if (regResponse != null)
                    postErrorsToUI(STATUS_FAILED, regResponse.getErrors());
                else
                    postResultToUI(STATUS_FAILED, response);
            }
        } else {
            if (ConfigHelper.logCollect)
                DriveLogger.getInstance().log(4, 87);
            postResultToUI(STATUS_FAILED, response);
        }
    }

    /**
     * All three updates share one try block, in order. For dwModelInd "abc", the eligible state is
     * already set, parseInt throws, and the customer type is never stored; the exception is only
     * logged. A null dwModelInd skips the parse but still lets the customer type be stored.
     */
    private void setEnrollmentEligibility(String dwModelInd, String customerType) {
        try {
            EnrollmentUtil.setEligibleState(mContext, 3);
            if (dwModelInd != null) {
                EnrollmentUtil.setEnrolledState(mContext, Integer.parseInt(dwModelInd));
            }
            if (customerType != null)
                EnrollmentUtil.setUserType(mContext, customerType);
        } catch (Exception e) {
            if (DebugConfig.isLogEnabled)
                FileLogger.logInfo("setEnrollmentEligibility", "enrollment parsing failed" + e.getLocalizedMessage());
        }
    }

    /**
     * Action for the Verify the user informations for non-enrolled user signup flow
     *
     * @param dwNonCustomerSignUp non enrolled customer signup information
     */
    @ControllerAction(ACTION_VALIDATE_USER_INFO)
    public void validateUserInfo(DwNonCustomerSignUp dwNonCustomerSignUp) {
        // Send the core request dwNonCustomerSignUp to validate for signup mode.
        String url = DebugConfig.ServiceUrls.userValidationUrl;
        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo("validateUserInfo request ", "validateUserInfo:" + url);
        }
        UserValidationRequest reqBod = new UserValidationRequest(dwNonCustomerSignUp);
        String jsonRequest = JsonUtils.toJson(new UserValidationRequestWrapper(reqBod));
        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo("validateUserInfo", "validateUserInfo request:" + jsonRequest);
        }
        if (ConfigHelper.logCollect)
            DriveLogger.getInstance().log(41);
        ServiceRequest serviceRequest = new ServiceRequest(url, POST_REQUEST, jsonRequest);
        ServiceResponse response = executeServiceRequest(serviceRequest);

        if (response.isSuccess()) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo("validateUserInfo Response", "validateUserInfo Response:" + new String(response.result));
            }
            UserValidationResponse validationResponse = JsonUtils.fromJson(UserValidationResponse.class, response.result);
            if (validationResponse != null) {
                // The transaction id is saved whenever a body parses, even when validation reports
                // failure. The next activation therefore sends the id from the most recent reply.
                AuthTokenStore.setTransactionId(mContext, validationResponse.getTransactionId());

            }
            if (validationResponse != null && validationResponse.isSuccess()) {

                // Unlike the other two actions, the success outcome is logged after the result
                // reaches the UI rather than before.
                postResultToUI(STATUS_SUCCESS, validationResponse);

                if (ConfigHelper.logCollect)
                    DriveLogger.getInstance().log(3, 41);
            } else {
                if (ConfigHelper.logCollect)
                    DriveLogger.getInstance().log(4, 41);
                if (validationResponse != null)
                    postErrorsToUI(STATUS_FAILED, validationResponse.getErrors());
                else
                    postResultToUI(STATUS_FAILED, response);
            }
        } else {
            if (ConfigHelper.logCollect)
                DriveLogger.getInstance().log(4, 41);
            postResultToUI(STATUS_FAILED, response);
        }
    }

    @ControllerAction(ACTION_RETRIEVE_SECURITY_QUESTIONS)
    public void retrieveSecurityQuestions() {
        String url = DebugConfig.ServiceUrls.secQuestionsUrl;

        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo("retrieveSecurityQuestions request ", "retrieveSecurityQuestions :" + url);
        }
        if (ConfigHelper.logCollect)
            DriveLogger.getInstance().log(88);
        // The questions call is a GET with an empty body, and no transaction id is involved.
        ServiceRequest serviceRequest = new ServiceRequest(url, GET_REQUEST, "");
        ServiceResponse response = executeServiceRequest(serviceRequest);

        if (response.isSuccess()) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo("retrieveSecurityQuestions Response", "retrieveSecurityQuestions Response:" + new String(response.result));
            }
            SecQuestionResponse secReponse = JsonUtils.fromJson(SecQuestionResponse.class, response.result);
            if (secReponse != null && secReponse.isSuccess()) {
                // The raw response body is stored rather than the parsed object, so readers of the
                // stored questions must parse it again.
                EnrollmentUtil.setSecurityQuestions(mContext, response.result);
                postResultToUI(STATUS_SUCCESS, secReponse);
                if (ConfigHelper.logCollect)
                    DriveLogger.getInstance().log(3, 88);
            } else {
                if (ConfigHelper.logCollect)
                    DriveLogger.getInstance().log(4, 88);
                if (secReponse != null)
                    postErrorsToUI(STATUS_FAILED, secReponse.getErrors());
                else
                    postResultToUI(STATUS_FAILED, response);
            }
        } else {
            if (ConfigHelper.logCollect)
                DriveLogger.getInstance().log(4, 88);
            postResultToUI(STATUS_FAILED, response);
        }
    }

    @Override
    protected void setHeaders(ServiceRequest request, HttpUriRequest httpRequest) {
        super.setHeaders(request, httpRequest);
        // Produces "Drivewise/<app version>(Android;<OS
        // version>;<manufacturer>;<model>;<country>)". The country comes from the default locale
        // and may be an empty string if the locale has none.
        String userAgentString = "Drivewise/" + DeviceUtils.getAppVersionName(mContext) + "(Android;" + DeviceUtils.getOsVersion() + ";" + DeviceUtils.getDeviceManufacturer() + ";" + DeviceUtils.getDeviceModel() + ";" + Locale.getDefault().getCountry() + ")";
        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo("Request Header", " :" + userAgentString);
        }
        // The inherited headers are set first, on the line before, and this one is added after
        // them.
        httpRequest.addHeader("user-agent", userAgentString);
    }

    @Override
    protected int getTokenType() {
        return TOKEN_TYPE_DARE;
    }
}
