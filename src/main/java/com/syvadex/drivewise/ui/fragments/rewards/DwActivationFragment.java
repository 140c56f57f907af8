/*
 * Lets the user enter an activation code and activate. A text watcher enables submit once six or
 * more characters are typed. Submit either sends the code to ActivationController asynchronously
 * or, when DebugConfig.isDummyActivation is set, stores a locally built user and enrollment
 * status. A successful server response goes to document acceptance when ConfigHelper.dwPlusFlag is
 * set, otherwise to the dashboard, which starts the driving engine and finishes the host activity.
 * Error messages are matched case-insensitively against resource strings to pick a dialog, and
 * errorCount makes the third wrong code show a dialog that closes the activity.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.dataModel.DwUserBean;
import com.syvadex.drivewise.ui.DwAcceptDocumentActivity;
import com.syvadex.drivewise.ui.DwDashboardTabActivity;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.activation.response.ActivationResponse;

import android.support.v4.content.ContextCompat;
import unnamed.DateTimeUtils;
import unnamed.DebugConfig;
import unnamed.DeviceUtils;
import unnamed.DrivingEngine;
import unnamed.DwDatabaseHandler;
import unnamed.EnrollmentUtil;
import unnamed.EulaLoader;
import unnamed.ConfigHelper;
import unnamed.FileLogger;
import unnamed.MessageDialog;
import unnamed.PrefsStore;
import unnamed.AnalyticsTracker;
import unnamed.TrackingHelper;
import unnamed.TripLogUtils;

public class DwActivationFragment extends BaseFragment {

    private final String TAG = DwActivationFragment.class.getSimpleName();
    private EditText codeInput;
    private Button submitButton;
    /**
     * Counts only error responses whose message equals the incorrect-code string, for the life of
     * this fragment instance. It is read again by the cancel listener of the closing dialog.
     */
    private int errorCount = 0;

    /**
     * Rechecks the network at tap time, because the check in onCreateView only warns and does not
     * block entry.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            AnalyticsTracker.trackPropsPair("/mobile_app/drivewise/activation/enter code", "Submit");
            if (!DeviceUtils.isNetworkConnected(activity)) {
                MessageDialog.createNoNetworkDialog(activity);
            } else {
                // Disables the input and the button so a pending request can't be sent twice. The
                // activation callbacks turn them back on.
                showProgressWithBackground(null, new ColorDrawable(Color.TRANSPARENT));
                codeInput.setEnabled(false);
                submitButton.setEnabled(false);
                // The dummy path makes no network call and builds its activation result locally in
                // submitActivation.
                if (DebugConfig.isDummyActivation) {
                    submitActivation();
                } else {
                    doActivationRequest();
                }
            }
        }
    };
    /**
     * Receives the result of the doActivation request. The progress indicator is hidden in both
     * branches, whatever the response status.
     */
    private CallBackListener activationCallback = new CallBackListener() {
        @Override
        public void onSuccess(ControllerResponse response) {
            submitButton.setEnabled(true);
            codeInput.setEnabled(true);
            // When the response status is not a success, nothing happens beyond re-enabling the
            // input and hiding the progress.
            hideProgress();
            // The cast relies on ActivationController returning an ActivationResponse as the
            // result of doActivation.
            ActivationResponse activationResponse = ((ActivationResponse) response.getResult());
            if (activationResponse.getResponseStatus().isSuccess()) {

                // Document acceptance continues through documentCallback; the dashboard path
                // finishes the host activity at once.
                if(ConfigHelper.dwPlusFlag)
                {
                    openDocumentAcceptance();
                } else {
                    navigateToDashboard();
                }

                if (DebugConfig.FeatureFlags.isTokenRefreshEnabled) {
                    //track event203 for successful activation code submission
                    TrackingHelper.trackStatusChange("event203_eVar206_Activation_Enter_Activation_Code");
                }
            }
        }

        @Override
        public void onError(ControllerResponse response) {
            codeInput.setEnabled(true);
            // Clearing the text fires codeTextWatcher with length 0, so submit stays disabled
            // until six characters are typed again.
            codeInput.setText("");
            if (getResources().getString(R.string.activation_error_message).equalsIgnoreCase(response.getErrorMessage())) {
                errorCount++;
                // Example: the first and second matching errors show the retry dialog, and the
                // third shows the closing dialog. Because the test is ==, a fourth or later error
                // shows the retry dialog again.
                if (errorCount == 3) {
                    showIncorrectCodeDialog();
                } else {
                    showErrorDialog();
                }
            } else {
                String serverErrorMsg = getResources().getString(R.string.servererror);
                String invalidCode = getResources().getString(R.string.activation_code_expired);
                String TERMS_ACCEPTED_ERROR = getResources().getString(R.string.activation_error_message_dpt_not_accepted);

                if (serverErrorMsg.equalsIgnoreCase(response.getErrorMessage())) {
                    // The support number is picked from the current enrollment status: status 1
                    // gets the first number and any other value gets the second.
                    String phoneNumber = EnrollmentUtil.getCurrentEnrollmentStatus(activity) == 1
                            ? "15550100100" : "15550100200";
                    MessageDialog.createCallSupportDialog(activity, response.getErrorMessage(), phoneNumber);
                } else if (invalidCode.equalsIgnoreCase(response.getErrorMessage())) {
                    MessageDialog.showError(activity, response.getErrorMessage(), true);
                } else if (TERMS_ACCEPTED_ERROR.equalsIgnoreCase(response.getErrorMessage())) {
                    MessageDialog.showError(activity, response.getErrorMessage(), false);
                }
            }
            // A message that matches none of the four strings shows no dialog, but the progress is
            // still hidden here.
            hideProgress();
        }
    };

    /**
     * Gates submit on a minimum code length of six characters.
     */
    private TextWatcher codeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: "12345" keeps submit disabled; "123456" enables it and hides the soft
            // keyboard, since a full code has been typed.
            if (s.length() < 6) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
            }
        }
    };
    /**
     * Gaining focus simulates a click so hintClearListener empties the hint; losing focus puts the
     * hint back.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                codeInput.setHint(R.string.enter_activation_code_hint);
            } else {
                v.performClick();
            }
        }
    };

    private View.OnClickListener hintClearListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((EditText) v).setHint("");
        }
    };
    /**
     * Callback for EulaLoader. On success it opens DwAcceptDocumentActivity for a result, with
     * request code 7 tied to this fragment.
     */
    private CallBackListener documentCallback = new CallBackListener() {

        @Override
        public void onSuccess(ControllerResponse response) {
            hideProgress();
            DwAcceptDocumentActivity.startForFragment(DwActivationFragment.this, 7);
        }

        @Override
        public void onError(ControllerResponse response) {
            hideProgress();
            MessageDialog.createServerErrorDialog(activity);

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dw_enter_act_code_layout, container, false);

        codeInput = (EditText) view.findViewById(R.id.etactivationcode);
        submitButton = (Button) view.findViewById(R.id.btactivationok);

        codeInput.addTextChangedListener(codeTextWatcher);
        codeInput.setOnClickListener(hintClearListener);
        codeInput.setOnFocusChangeListener(focusChangeListener);
        // Tints the field background with the very-light-grey colour using SRC_IN, so the colour
        // replaces the drawable's own colours.
        codeInput.getBackground().setColorFilter(ContextCompat.getColor(DrivewiseApplication.getAppContext(),
                R.color.veryLightGrey), PorterDuff.Mode.SRC_IN);
        submitButton.setOnClickListener(submitClickListener);
        // Starts disabled because the field is empty, and the watcher only fires when the text
        // changes.
        submitButton.setEnabled(false);
        if (!DeviceUtils.isNetworkConnected(activity)) {
            MessageDialog.createNoNetworkDialog(activity);
        }

        return wrapContent(view);
    }

    @Override
    public int getLayoutRes() {
        // Returns a string resource id, the activation-code title, not a layout id.
        return R.string.title_activation_code;
    }

    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/activation/enter code";
    }

    /**
     * Dummy activation. It inserts a user record with fixed values, derives an enrollment status
     * from the typed code, opens the dashboard, stores the member id and schedules the enrollment
     * checks and change.
     */
    private void submitActivation() {

        DwUserBean userBean = new DwUserBean();
        userBean.setActivationCode("Abcd");
        userBean.setActivationTimestamp(DateTimeUtils.nowMillis());
        userBean.setActiveStatus(true);
        userBean.setDeviceModel("GT_N7100");
        userBean.setExpirationTimestamp(DateTimeUtils.nowMillis());
        userBean.setMembershipId("ABCDEFGHIJKLMNO");
        userBean.setRawDataCollectionStatus(true);
        userBean.setScore("A");
        userBean.setUserType("Activie");
        userBean.setVersionId("4.1.2");

        DwDatabaseHandler.getInstance(activity).insertUser(userBean);

        // The default of 3 is kept when the first digit is above 3.
        int enrollmentStatus = 3;

        // When TripLogUtils.ftpEnabled is set, the typed code is ignored and the status is 1.
        if (!TripLogUtils.ftpEnabled) {
            // The first digit of the entered code selects the enrollment status
            int parsedStatus;
            try {
                // Submit is enabled only for six or more characters, so substring(0, 1) has a
                // character to take. Examples: "2ABCDE" gives 2, "0ABCDE" gives 1, "7ABCDE" leaves
                // 3, and "XABCDE" throws and gives 1.
                parsedStatus = Integer.parseInt(codeInput.getText().toString().substring(0, 1));
            } catch (NumberFormatException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(getClass().getSimpleName(), e);
                }
                parsedStatus = 1;
            }

            if (parsedStatus == 0) {
                parsedStatus = 1;
            }

            if (parsedStatus <= 3) {
                enrollmentStatus = parsedStatus;
            }

        } else {
            enrollmentStatus = 1;
        }

        EnrollmentUtil.setNewEnrollmentStatus(activity, enrollmentStatus);
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        // navigateToDashboard calls activity.finish(), but this method keeps running, so the
        // preference write and scheduling below still happen.
        navigateToDashboard();
        hideProgress();

        PrefsStore.putPref(activity, "MemberId", "ABCDEFGHIJKLMNO");
        EnrollmentUtil.scheduleStatusCheck(activity, true);

        // Both statuses are read back after setNewEnrollmentStatus, so the comparison sees the
        // value stored above. The change is then scheduled with a delay of 0L.
        int newEnrollmentStatus = EnrollmentUtil.getNewEnrollmentStatus(activity);
        int currentEnrollmentStatus = EnrollmentUtil.getCurrentEnrollmentStatus(activity);
        resetEnrollmentIfChanged(newEnrollmentStatus,
                currentEnrollmentStatus);
        EnrollmentUtil.scheduleEnrollmentChange(activity, newEnrollmentStatus, 0L);
    }

    /**
     * When the new status differs from the current one, resets the eligible and enrolled states to
     * 0 so they are worked out again for the new status.
     */
    private void resetEnrollmentIfChanged(int newEnrollmentStatus, int currentEnrollmentStatus) {
        if (newEnrollmentStatus != currentEnrollmentStatus) {
            EnrollmentUtil.setEligibleState(activity, 0);
            EnrollmentUtil.setEnrolledState(activity, 0);
        }
    }

    private void doActivationRequest() {
        if (!DeviceUtils.isNetworkConnected(activity)) {
            MessageDialog.createNoNetworkDialog(activity);
        } else {
            String actCode = codeInput.getText().toString();
            // Calls the controller method named "doActivation" with the typed code as its only
            // argument. The result arrives on activationCallback.
            ControllerRequest request = new ControllerRequest(activity, "doActivation", new Object[]{actCode}, activationCallback);
            Controller.executeAsync(request, ActivationController.class);
        }
    }

    /**
     * Dialog shown on the third wrong code. Both its button and cancelling it finish the host
     * activity; the cancel check passes because errorCount is at least 3 whenever this dialog is
     * shown.
     */
    private void showIncorrectCodeDialog() {
        MessageDialog messageDialog = new MessageDialog
                (
                        activity,
                        getResources().
                                getString(R.string.we_are_sorry),
                        getResources().
                                getString(R.string.activation_incorrectcode_message), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }
                );

        messageDialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (errorCount >= 3) {
                    activity.finish();
                }
            }
        });
        // The two strings passed to showDialog are tracking identifiers for this overlay.
        messageDialog.showDialog("overlay/activation/overlay/incorrect code", "MAUINCORRECTCODE_DWACTIVATION");
    }

    /**
     * Retry dialog for a wrong code other than the third one. It leaves the activity open so the
     * user can type again.
     */
    private void showErrorDialog() {
        MessageDialog activationDialog = new MessageDialog
                (
                        activity,
                        getResources().
                                getString(R.string.activation_error_heading),
                        getResources().
                                getString(R.string.activation_error_message)
                );

        activationDialog.showDialog("overlay/activation/overlay/use right code", "MAUUSECORRECTCODE_DWACTIVATION");

    }

    /**
     * Starts the driving engine before launching the dashboard. The refresh_activity extra is
     * passed to it, and the host is finished so Back doesn't return to code entry.
     */
    private void navigateToDashboard() {
        Intent intent = new Intent(activity,
                DwDashboardTabActivity.class);

        // These statuses are read only for the debug log lines below.
        int currentEnrollmentStatus =
                EnrollmentUtil.getCurrentEnrollmentStatus(activity);
        int newEnrollmentStatus =
                EnrollmentUtil.getNewEnrollmentStatus(activity);

        DrivingEngine.startEngine(DrivewiseApplication.getAppContext());
        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo(TAG, "doOnFinishEnroll newEnrollment status : " + newEnrollmentStatus);
            FileLogger.logInfo(TAG, "doOnFinishEnroll currentEnrollment status : " + currentEnrollmentStatus);
        }
        intent.putExtra("refresh_activity", true);
        startActivity(intent);
        activity.finish();
    }

    private void openDocumentAcceptance() {
        // EulaLoader reports back on documentCallback, which hides progress and opens the
        // acceptance screen or a server-error dialog.
        EulaLoader.loadEulaWithDefaultPage(this, activity, documentCallback);
    }
}
