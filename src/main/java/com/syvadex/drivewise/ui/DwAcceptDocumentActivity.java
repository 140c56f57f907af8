/*
 * Walks the user through pending legal documents stored in the local database, one at a time, as
 * pages of a WebContentActivity, then runs a follow-up chosen by the integer launch code the
 * caller put in the intent. setupScreen prepares the buttons and calls showNextDocument, which
 * picks the next document still needing action. Each accept advances documentIndex and calls it
 * again until none remain; then proceedAfterDocuments sends an acceptance acknowledgement if
 * anything was accepted and branches into enrollment, activation by login, activation confirmation
 * or a plain result. Those network steps complete through the CallBackListener fields, and
 * inProgress, set for launch codes 2 and 3, makes registerLocalReceiver ignore up navigation
 * meanwhile.
 */
package com.syvadex.drivewise.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.controllers.EnrollmentController;
import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.activation.response.ActivationResponse;
import com.syvadex.model.webservices.drivewise.activationbylogin.response.ActivationByLoginResponseWrapper;
import com.syvadex.model.webservices.drivewise.enrollpolicy.response.EnrollPolicyResponseWrapper;
import com.syvadex.model.webservices.drivewise.eula.response.DocumentInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthTokenStore;
import unnamed.DbValues;
import unnamed.DebugConfig;
import unnamed.DeviceUtils;
import unnamed.DrivingEngine;
import unnamed.DwDatabaseHandler;
import unnamed.EnrollmentHelper;
import unnamed.EnrollmentUtil;
import unnamed.ErrorDisplay;
import unnamed.EventLogger;
import unnamed.IntentNavigator;
import unnamed.JsonUtils;
import unnamed.FileLogger;
import unnamed.MessageDialog;
import unnamed.PrefsStore;
import unnamed.TrackingHelper;

@SuppressLint("NewApi")
public class DwAcceptDocumentActivity extends WebContentActivity {

    /**
     * Launch code from the intent extra Eula_Launch_Code, 0 if absent; it selects the page
     * logging, the decline handling and the follow-up in proceedAfterDocuments.
     */
    private int launchCode = 0;
    private int currentEnrollment = -1;
    private int newEnrollment = -1;
    /**
     * Set once any document is accepted on this screen; passed to proceedAfterDocuments to decide
     * whether an acceptance acknowledgement is sent.
     */
    private boolean anyAccepted = false;
    /**
     * False only for launch code 4, which shows the documents read-only with a single OK button
     * and records no acceptance.
     */
    private boolean acceptable = true;
    /**
     * Position in orderedDocuments of the document on screen; a value past the end means every
     * document has been handled.
     */
    private int documentIndex = 0;
    /**
     * Pending documents loaded from the database on the first showNextDocument call and reused
     * afterwards; accept and decline update these same entries in memory.
     */
    private List<DocumentInfo> documents;
    /**
     * Rebuilt from documents on each showNextDocument call, with TOS first and DPT second.
     */
    private List<DocumentInfo> orderedDocuments;
    /**
     * Counts activation-error replies from confirmation; the third one shows the incorrect-code
     * dialog.
     */
    private int errorCount = 0;
    /**
     * Type code of the last document shown; used to skip the TOS-specific logging when a DPT is on
     * screen.
     */
    private String documentTypeCode = "";
    /**
     * While true, registerLocalReceiver does nothing, so up navigation cannot leave while an
     * enrollment or activation request is pending.
     */
    private boolean inProgress = false;

    /**
     * Handles the enrollPolicy reply requested for launch codes 2 and 8.
     */
    private CallBackListener enrollPolicyListener = new CallBackListener() {

        @Override
        public void onStart() {
            showProgress("");
        }

        @Override
        public void onSuccess(ControllerResponse response) {
            EnrollPolicyResponseWrapper models = (EnrollPolicyResponseWrapper) response.getResult();

            // Only an enrollment status of e, i or u (any case) continues; any other result drops
            // the overlay and clears inProgress, leaving the user on this screen.
            if (models != null && models.isSuccess() && (models.getDwEnrollmentStatus().equalsIgnoreCase("e") || models.getDwEnrollmentStatus().equalsIgnoreCase("i") || models.getDwEnrollmentStatus().equalsIgnoreCase("u"))) {

                // With no member device id, activation by login runs next with argument 1; with an
                // id the flow returns to the caller at once.
                if (TextUtils.isEmpty(models.getMemberDeviceId())) {
                    ControllerRequest request = new ControllerRequest(DwAcceptDocumentActivity.this, "activationByLogin", new Object[] { 1 }, activationByLoginListener);
                    Controller.executeAsync(request, ActivationController.class);
                } else {
                    //deviceId exists from serialPolicyNumber
                    returnToCaller();
                }

            } else {
                hideProgressOverlay();
                inProgress = false;
            }
        }

        @Override
        public void onError(ControllerResponse response) {
            hideProgressOverlay();
            // A 401 opens re-login with request code 1101 and leaves inProgress set; other errors
            // show the first error and clear it.
            if (response.getStatus() == 401) {
                startActivityForResult(new Intent(DwAcceptDocumentActivity.this, DwNamedInsuredReLoginActivity.class), 1101, null);
            } else {
                ErrorDisplay.showFirstError(DwAcceptDocumentActivity.this, response.getErrors());
                inProgress = false;
            }
        }
    };

    private CallBackListener activationByLoginListener = new CallBackListener() {

        @Override
        public void onStart() {
            showProgress("");
        }

        @Override
        public void onSuccess(ControllerResponse response) {
            ActivationByLoginResponseWrapper models = (ActivationByLoginResponseWrapper) response.getResult();

            // The driving engine is started before the result is checked, so it runs whether or
            // not activation succeeded.
            DrivingEngine.startEngine(DrivewiseApplication.getAppContext());

            if (models!=null && models.isSuccess()) {
                ArrayList<String> programIds = models.getProgramIds();
                String[] array = null;
                if (programIds != null) {
                    array = programIds.toArray(new String[programIds.size()]);
                }
                // The returned program ids are folded into one enrollment status by
                // EnrollmentUtil.sumEnrollmentCodes; null is passed when the list is absent.
                int newStatus = EnrollmentUtil.sumEnrollmentCodes(array);
                EnrollmentUtil.updateCurrentEnrollmentStatus(DwAcceptDocumentActivity.this, newStatus);

                returnToCaller();

            } else {
                // On failure, a user whose current enrollment status is 0 is sent to account login
                // and this screen closes; anyone else just goes back.
                if (EnrollmentUtil.getCurrentEnrollmentStatus(DwAcceptDocumentActivity.this) == 0) {
                    Intent myAccountLoginIntent = new Intent(DwAcceptDocumentActivity.this, DwMyAccountLoginActivity.class);
                    startActivity(myAccountLoginIntent);
                    finish();
                } else {
                    onBackPressed();
                }

                inProgress = false;
            }
        }

        @Override
        public void onError(ControllerResponse response) {
            hideProgressOverlay();
            ErrorDisplay.showFirstError(DwAcceptDocumentActivity.this, response.getErrors());
            inProgress = false;
        }
    };

    /**
     * Starts the screen without expecting a result.
     */
    public static void start(BaseActivity source, int launchCode) {
        source.startActivity(createIntent(source, launchCode));
    }

    /**
     * The launch code doubles as request code so the caller can tell the reply apart;
     * returnToCaller and setAcceptedResult reply with result code 7076 and Eula_Accept_Status
     * true.
     */
    public static void startForFragment(BaseFragment source, int launchCode) {
        source.startActivityForResult(createIntent(source.getContext(), launchCode), launchCode);
    }

    public static void startForActivity(Activity source, int launchCode) {
        source.startActivityForResult(createIntent(source, launchCode), launchCode);
    }

    /**
     * Stores the class name of the activity to open afterwards; returnToCaller then launches it by
     * name instead of setting a result.
     */
    public static void startThenOpenAfter(BaseActivity callingActivity, int launchCode, Class<? extends BaseActivity> activityToOpenAfterClosing) {
        Intent intent = createIntent(callingActivity, launchCode);
        intent.putExtra("ActivityToOpenUponAcceptingEula", activityToOpenAfterClosing.getName());
        intent.putExtra("CallingActivityName", callingActivity.getClass().getName());
        callingActivity.startActivity(intent);
    }

    private static Intent createIntent(Context source, int launchCode) {
        Intent i = new Intent(source, DwAcceptDocumentActivity.class);
        i.putExtra("Eula_Launch_Code", launchCode);
        return i;
    }

    /**
     * Used when launch code 6 or 7 sends the acknowledgement; activation is confirmed whether the
     * acknowledgement succeeds or fails.
     */
    private CallBackListener confirmationDoneListener = new CallBackListener() {

        @Override
        public void onSuccess(ControllerResponse response) {
            confirmActivation();
        }

        @Override
        public void onError(ControllerResponse response) {
            confirmActivation();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupScreen() {
        launchCode = getIntent().getIntExtra("Eula_Launch_Code", 0);
        // Launch code 4 makes the screen read-only; launch code 5 keeps accept and decline but
        // disables home.
        if (launchCode == 4) {
            acceptable = false;
        } else if (launchCode == 5){
            setHomeEnabled(false);
        }

        // Button labels and backgrounds travel as extras on this activity's own intent, the same
        // way showDocument passes the HTML and title.
        getIntent().putExtra("FIRST_BUTTON_BACKGROUND", R.drawable.button_primary);
        if (acceptable) {
            getIntent().putExtra("FIRST_BUTTON_TEXT", getString(R.string.accept));
            getIntent().putExtra("SECOND_BUTTON_TEXT", getString(R.string.decline));
            getIntent().putExtra("SECOND_BUTTON_BACKGROUND", R.drawable.button_gray);
        } else {
            getIntent().putExtra("FIRST_BUTTON_TEXT", getString(R.string.ok));
        }
        // Passing acceptable as acting means a read-only screen shows every document that requires
        // acceptance, even ones already accepted.
        showNextDocument(acceptable);
    }

    /**
     * Finds the first document at or after documentIndex that requires acceptance and, when
     * acting, is not already marked A; it shows it and stops, or calls proceedAfterDocuments when
     * none is left. Example: pending [DPT, TOS], both required and unaccepted, become [TOS, DPT];
     * TOS shows at index 0, accepting moves to DPT at 1, and accepting again sets index 2, past
     * the end, so proceedAfterDocuments(true) runs.
     */
    private void showNextDocument(boolean acting) {
        if (documents == null) {
            documents = DwDatabaseHandler.getInstance(this).selectPendingDocuments();
        }

        if (documents != null && !documents.isEmpty()) {
            // show TOS Document first always, then DPT Document
            // so create a list and add Documents to that list in the above mentioned order.
            orderedDocuments = new ArrayList<DocumentInfo>();
            orderedDocuments.addAll(documents);
                // With two or more documents, any TOS is written to position 0 and any DPT to
                // position 1, replacing what the copy held there; with several of one type the
                // last one wins. A single document stays as it is.
                if(orderedDocuments.size() > 1) {
                    for (int indexPosition = 0; indexPosition < documents.size(); indexPosition++) {
                        DocumentInfo doc = documents.get(indexPosition);
                        if (doc.getDocumentTypeCd().equalsIgnoreCase("TOS")) {
                            orderedDocuments.set(0, doc);
                        }
                        if (doc.getDocumentTypeCd().equalsIgnoreCase("DPT")) {
                            orderedDocuments.set(1, doc);
                        }
                    }
                }
            if (documentIndex < orderedDocuments.size()) {
                for (int i = documentIndex; i < orderedDocuments.size(); i++) {
                    DocumentInfo documentInfo = orderedDocuments.get(i);

                    // When acting is false every required document is shown; when true, those
                    // already accepted (A) are skipped.
                    if (documentInfo.isAcceptanceRequiredInd() && (!acting || !"A".equals(documentInfo.isAcceptedByUser()))) {
                        documentTypeCode = documentInfo.getDocumentTypeCd();
                        showDocument(documentInfo);
                        // Remembering the position lets acceptCurrentDocument and the decline
                        // handling address this document.
                        documentIndex = i;
                        awaitingDocument = true;
                        break;
                    } else if (i == orderedDocuments.size() - 1) {
                        proceedAfterDocuments(anyAccepted);
                        awaitingDocument = false;
                    }
                }
            } else {
                proceedAfterDocuments(anyAccepted);
                awaitingDocument = false;
            }
        } else {
            // With no pending documents nothing was accepted, so no acknowledgement is sent.
            proceedAfterDocuments(false);
            awaitingDocument = false;
        }
    }

    /**
     * Passes the document HTML and, for TOS or DPT only, a title through intent extras, then logs
     * the page view under a path chosen by launch code; codes 1, 3 and 4 log nothing here.
     */
    private void showDocument(DocumentInfo documentInfo) {
        getIntent().putExtra("HTML_CONTENT", documentInfo.getDocumentContentInfo());
        if (documentInfo.getDocumentTypeCd().equalsIgnoreCase("TOS")) {
            getIntent().putExtra("PAGE_TITLE", getString(R.string.title_terms_of_services));
        } else if (documentInfo.getDocumentTypeCd().equalsIgnoreCase("DPT")) {
            getIntent().putExtra("PAGE_TITLE", getString(R.string.dpt_title));
        }
        if (launchCode == 0 || launchCode == 6 || launchCode == 7) {
            EventLogger.logNewPage("/mobile_app/drivewise/terms of service during activation");
        } else if(launchCode == 2 || launchCode == 8){
            EventLogger.logNewPage("/mobile_app/drivewise/enroll/eula");
        } else if(launchCode == 5){
            EventLogger.logNewPage("/mobile_app/drivewise/terms of service post activation");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webContent_firstBtn:
                // Launch codes 2 and 3 record in preferences which flow the documents belong to;
                // registerLocalReceiver later clears this value for those codes.
                if (launchCode == 2) {
                    PrefsStore.putPref(this, "DOCUMENTS_FLOW_STATE", "DOCUMENTS_ENROLL_TODAY_FLOW");
                }
                if (launchCode == 3) {
                    PrefsStore.putPref(this, "DOCUMENTS_FLOW_STATE",
                            "DOCUMENTS_ACTIVATION_BY_LOGIN_FLOW");
                }
                acceptCurrentDocument();
                break;

            case R.id.webContent_secondBtn:
                // Decline logging for launch code 5 skips DPT documents.
                if(launchCode == 5){
                    if (!documentTypeCode.equalsIgnoreCase("DPT")) {
                        EventLogger.logPageAction("/mobile_app/drivewise/terms of service post activation", "event208", "eVar41", "Drivewise App|Terms Of Service Post Activation");
                    }
                }
                // Under launch code 8, declining a DPT marks only that document D, recounts
                // pending documents and shows the DPT dialog; the other documents, the
                // acknowledgement and the driving engine are left alone.
                if(launchCode == 8 &&
                        ("DPT").equalsIgnoreCase(orderedDocuments.get(documentIndex).getDocumentTypeCd())) {
                    DwDatabaseHandler.getInstance(this).updateDocumentAcceptedStatus(orderedDocuments.get(documentIndex)
                            .getInternalDocumentId(), "D");
                    DwDatabaseHandler.getInstance(this).countPendingDocuments();
                    MessageDialog.showDeclineDptDialog(this);
                    break;
                }
                // Any other decline rejects everything: the current entry and all stored documents
                // are marked declined, the acknowledgement is sent and the driving engine stops.
                MessageDialog.showDeclineTosDialog(this, this);
                orderedDocuments.get(documentIndex).setAcceptedByUser("D");
                DwDatabaseHandler.getInstance(this).declineAllDocuments();
                EnrollmentHelper.sendDocumentAcceptanceAck(this);
                DrivingEngine.stopEngine(this);
                EventLogger.logEvent("/mobile_app/drivewise/enroll/eula", "Decline");
                EventLogger.logEventWithPage("/mobile_app/drivewise/terms of service during activation", "event208");
                if(DebugConfig.BuildFlags.isTokenRefreshEnabled) {
                    TrackingHelper.trackStatusChange("event208_Decline_Terms");
                }
                if (launchCode == 2) {
                    PrefsStore.putPref(this, "DOCUMENTS_FLOW_STATE", "DOCUMENTS_ENROLL_TODAY_FLOW");
                }
                if (launchCode == 3) {
                    PrefsStore.putPref(this, "DOCUMENTS_FLOW_STATE", "DOCUMENTS_ACTIVATION_BY_LOGIN_FLOW");
                }

                break;
        }
    }

    /**
     * A read-only screen only advances; otherwise the document is marked A both in memory and in
     * the database before moving on.
     */
    private void acceptCurrentDocument() {
        if (acceptable) {
            anyAccepted = true;
            orderedDocuments.get(documentIndex).setAcceptedByUser("A");
            DwDatabaseHandler.getInstance(this).updateDocumentAcceptedStatus(orderedDocuments.get(documentIndex).getInternalDocumentId(), "A");
            EventLogger.logEvent("/mobile_app/drivewise/terms of service during activation", "Accept");
        }
        documentIndex += 1;
        showNextDocument(acceptable);
        if (awaitingDocument) {
            unregisterLocalReceiver();
        }
    }
    // when all the lower documents are finished.
    // this function is called.
    private void proceedAfterDocuments(boolean ackNeeded) {
        // Buttons are disabled first so no further accept or decline taps arrive while the
        // follow-up runs.
        disableButtons();
        launchCode = getIntent().getIntExtra("Eula_Launch_Code", 0);
        if (ackNeeded) {
            // Codes 6 and 7 wait for the acknowledgement and then confirm activation through
            // confirmationDoneListener; other codes send it without waiting.
            if(launchCode == 6 || launchCode == 7) {
                EventLogger.logEventWithPage("/mobile_app/drivewise/terms of service during activation", "event207");
                EnrollmentHelper.sendDocumentAcceptanceAck(this, confirmationDoneListener);
            } else {
                EnrollmentHelper.sendDocumentAcceptanceAck(this);
            }
        }
        // inProgress is set for codes 3 and 2 so registerLocalReceiver ignores up navigation while
        // their requests run.
        if (launchCode == 0 || launchCode == 3) {
            if (launchCode == 3) {
                inProgress = true;
            }
            acceptAndContinue();
        } else if (launchCode == 2 || launchCode == 8) {
            if (launchCode == 2) {
                inProgress = true;
            }
            requestEnrollPolicy();
        } else if (launchCode == 4) {
            finish();
        } else if (launchCode == 5) {
            DrivingEngine.startEngine(DrivewiseApplication.getAppContext());
            if (!"DPT".equalsIgnoreCase(documentTypeCode)) {
                EventLogger.logPageAction("/mobile_app/drivewise/terms of service post activation", "event207", "eVar41", "Drivewise App|Terms Of Service Post Activation");
            }
            finish();
        } else if (!ackNeeded && (launchCode == 6 || launchCode == 7)) {
            confirmActivation();
        } else if(launchCode == 1) {
            setAcceptedResult();
            EventLogger.logEventWithPage("/mobile_app/drivewise/terms of service during create account", "event207");
        }
    }

    /**
     * Without network a dialog shows and inProgress is cleared so the user can leave; otherwise
     * enrollPolicy runs for the stored policy number and enrollPolicyListener handles the reply.
     */
    private void requestEnrollPolicy() {
        if (!DeviceUtils.isNetworkConnected(this)) {
            MessageDialog.createNoNetworkDialog(this);
            inProgress = false;
        } else {
            String serialPolicyNumber = AuthTokenStore.getPolicyNumber(this);
            ControllerRequest request = new ControllerRequest(this, "enrollPolicy", new Object[] { serialPolicyNumber }, enrollPolicyListener);
            Controller.executeAsync(request, EnrollmentController.class);
        }
    }

    /**
     * On success code 7 goes to the dashboard and code 6 finishes enrollment; an unsuccessful
     * response status only drops the overlay.
     */
    private CallBackListener confirmActivationListener = new CallBackListener() {

        @Override
        public void onSuccess(ControllerResponse response) {
            hideProgressOverlay();
            ActivationResponse models = (ActivationResponse) response.getResult();
            if (models.getResponseStatus().isSuccess()) {
                if(DebugConfig.BuildFlags.isTokenRefreshEnabled) {
                    TrackingHelper.trackStatusChange("event203_eVar206_Activation_Enter_Activation_Code");
                }
                if (launchCode == 7) {
                    goToDashboard();
                } else if (launchCode == 6) {
                    completeEnrollment();
                }
            }
        }

        @Override
        public void onError(ControllerResponse response) {
            hideProgressOverlay();
            String defaultMsg = getResources().getString(R.string.activation_error_message);
            // Errors are matched by message text: 493 sends the user to login, the
            // activation-error text counts toward errorCount, the server-error and expired-code
            // texts show their own dialogs, and anything else shows the generic server-error
            // dialog.
            if (response != null && response.getErrorMessage().equals(Integer.toString(493))) {
                goToLogin();
            } else if (defaultMsg.equalsIgnoreCase(response.getErrorMessage())) {
                errorCount++;
                // Only the third such error shows the incorrect-code dialog, which closes the
                // screen; every other count shows the retry hint.
                if (errorCount == 3) {
                    showIncorrectCodeDialog();
                } else {
                    showErrorDialog();
                }
            } else if (getResources().getString(R.string.servererror).equalsIgnoreCase(response.getErrorMessage())) {
                MessageDialog.createCallSupportDialog(DwAcceptDocumentActivity.this, response.getErrorMessage(), "15555550100");
            } else if (getResources().getString(R.string.activation_code_expired).equalsIgnoreCase(response.getErrorMessage())) {
                MessageDialog.showError(DwAcceptDocumentActivity.this, response.getErrorMessage(), true);
            }
            else {
                String serverErrorMsg = getResources().getString(R.string.servererror);
                MessageDialog.showError(DwAcceptDocumentActivity.this, serverErrorMsg, true);
            }
        }
    };

    /**
     * Tapping the button or cancelling the dialog both finish the screen, since errorCount is at
     * least 3 whenever it is shown.
     */
    private void showIncorrectCodeDialog() {
        MessageDialog dlg = new MessageDialog(DwAcceptDocumentActivity.this, getResources().getString(
                R.string.we_are_sorry), getResources().getString(R.string.activation_incorrectcode_message),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        dlg.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (errorCount >= 3) {
                    finish();
                }
            }
        });
        dlg.showDialog("overlay/activation/overlay/incorrect code", "MAUINCORRECTCODE_DWACTIVATION");
    }

    private void showErrorDialog() {
        MessageDialog dlg = new MessageDialog(DwAcceptDocumentActivity.this, getResources().getString(
                R.string.activation_error_heading), getResources().getString(R.string.activation_error_message));
        dlg.showDialog("overlay/activation/overlay/use right code", "MAUUSECORRECTCODE_DWACTIVATION");
    }

    /**
     * Rebuilds the confirmation request from preferences: the stored activation code is decrypted
     * and the stored activation response parsed from JSON, and both go to doConfirmActivation with
     * the application context; confirmActivationListener handles the reply.
     */
    private void confirmActivation() {
        showProgress("");
        String storedActivationCode = DbValues.decrypt(PrefsStore.getPref(this, ActivationController.ACTIVATION_CODE, ""));
        ActivationResponse activationResponse = JsonUtils.fromJson(ActivationResponse.class,
                PrefsStore.getPref(this, ActivationController.ACTIVATION_RESPONSE_BEAN, ""));
        Object[] server_Params = new Object[] { activationResponse, storedActivationCode };
        ControllerRequest request = new ControllerRequest(DrivewiseApplication.getAppContext(),
                "doConfirmActivation", server_Params, confirmActivationListener);
        Controller.executeAsync(request, ActivationController.class);
    }

    /**
     * Computes the enrollment status, stores it only if none is stored yet, then opens the welcome
     * screen.
     */
    private void completeEnrollment() {
        int newEnrollment = EnrollmentUtil.computeStatus(this);
        EnrollmentUtil.setStatusIfUnset(this, newEnrollment);
        finishEnrollment(newEnrollment);
    }

    /**
     * Opens the welcome activity, asking for the tour when the stored current enrollment status is
     * 1, starts the driving engine, closes this screen and clears inProgress.
     */
    private void finishEnrollment(int newEnrollment) {
        Intent tourIntent = new Intent(this, DwWelcomeActivity.class);
        int currentEnrollment = EnrollmentUtil.getCurrentEnrollmentStatus(this);
        if (DebugConfig.isLogEnabled)
            FileLogger.logInfo("DwActivationActivity", "doOnFinishEnroll" + " status : " + currentEnrollment);
        if (currentEnrollment == 1) {
            tourIntent.putExtra("Intent_Extra_Tour", 1);
        }
        DrivingEngine.startEngine(DrivewiseApplication.getAppContext());
        if (DebugConfig.isLogEnabled)
            FileLogger.logInfo("DwActivationActivity", "doOnFinishEnroll" + " newEnrollment status : "
                    + this.newEnrollment);
        if (DebugConfig.isLogEnabled)
            FileLogger.logInfo("DwActivationActivity", "doOnFinishEnroll" + " currentEnrollment status : "
                    + this.currentEnrollment);
        startActivity(tourIntent);
        finish();
        inProgress = false;
    }

    /**
     * Opens the dashboard with refresh_activity set and closes this screen; the two status reads
     * only feed the debug log.
     */
    private void goToDashboard() {

        Intent intent = new Intent(this, DwDashboardTabActivity.class);
        int currentEnrollment = EnrollmentUtil.getCurrentEnrollmentStatus(this);
        int newEnrollment = EnrollmentUtil.getNewEnrollmentStatus(this);
        DrivingEngine.startEngine(DrivewiseApplication.getAppContext());
        if (DebugConfig.isLogEnabled)
            FileLogger.logInfo("DwActivationActivity", "doOnFinishEnroll" + " newEnrollment status : "
                    + newEnrollment);
        if (DebugConfig.isLogEnabled)
            FileLogger.logInfo("DwActivationActivity", "doOnFinishEnroll" + " currentEnrollment status : "
                    + currentEnrollment);
        intent.putExtra("refresh_activity", true);
        startActivity(intent);
        finish();
    }

    private void goToLogin() {
        Intent intent = new Intent(this, DwMyAccountLoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Used by launch codes 0 and 3. A computed status of 7 goes through activation by login first;
     * any other status is stored if unset, the flow state becomes DOCUMENTS_ACCEPTED and
     * enrollment finishes straight away.
     */
    private void acceptAndContinue() {
        EventLogger.logEvent("/mobile_app/drivewise/terms of service during activation", "Accept");
        EventLogger.logEventWithPage("/mobile_app/drivewise/terms of service during activation", "event207");
        int status = EnrollmentUtil.computeStatus(this);
        if (status == 7) {
            activateByLogin();
        } else {
            EnrollmentUtil.setStatusIfUnset(this, status);
            PrefsStore.putPref(this, "DOCUMENTS_FLOW_STATE", "DOCUMENTS_ACCEPTED");
            finishEnrollment(status);
        }
        if(DebugConfig.BuildFlags.isTokenRefreshEnabled) {
            TrackingHelper.trackStatusChange("event207_Accept_Terms");
        }
    }

    /**
     * Without network inProgress is cleared and a dialog shows; otherwise activationByLogin runs
     * with no arguments and reports to activationByLoginFlowListener.
     */
    private void activateByLogin() {
        if (!DeviceUtils.isNetworkConnected(this)) {
            inProgress = false;
            MessageDialog.createNoNetworkDialog(this);
        } else {
            ControllerRequest request = new ControllerRequest(this, "activationByLogin",
                    new Object[] {}, activationByLoginFlowListener);
            Controller.executeAsync(request, ActivationController.class);
        }
    }

    private CallBackListener activationByLoginFlowListener = new CallBackListener() {

        @Override
        public void onStart() {
            showProgress("");
        }

        @Override
        public void onSuccess(ControllerResponse response) {
            hideProgressOverlay();
            ActivationByLoginResponseWrapper models = (ActivationByLoginResponseWrapper) response.getResult();
            if (models != null && models.isSuccess()) {
                ArrayList<String> programIds = models.getProgramIds();
                String[] array = null;
                if (programIds != null) {
                    array = programIds.toArray(new String[programIds.size()]);
                }
                // Unlike activationByLoginListener, the summed status is written straight to the
                // CurrentEnrollmentStatus preference before enrollment finishes; an unsuccessful
                // response just closes the screen.
                int newStatus = EnrollmentUtil.sumEnrollmentCodes(array);
                PrefsStore.putPref(DwAcceptDocumentActivity.this, "CurrentEnrollmentStatus", newStatus);
                finishEnrollment(newStatus);
            } else {
                finish();
            }
            inProgress = false;
        }

        @Override
        public void onError(ControllerResponse response) {
            hideProgressOverlay();
            // Once the screen is closing, errors cause no dialog or navigation and inProgress
            // stays as is; otherwise 471 leads to re-login and any other error to the
            // service-unavailable dialog.
            if (!isFinishing()) {
                String errorMsg = response.getErrorMessage();

                if (String.valueOf(471).equals(errorMsg)) {
                    startActivity(new Intent(DwAcceptDocumentActivity.this, DwNamedInsuredReLoginActivity.class));
                } else {
                    MessageDialog.createServiceUnavailableCallDialog(DwAcceptDocumentActivity.this,
                            "15555550100");
                }
                inProgress = false;
            }
        }

    };

    /**
     * With a follow-up activity stored by startThenOpenAfter, that activity is opened; otherwise
     * result 7076 with Eula_Accept_Status true is returned. Both paths close this screen.
     */
    private void returnToCaller() {
        inProgress = false;
        Intent returnIntent = null;

        if (getIntent().hasExtra("ActivityToOpenUponAcceptingEula")) {
            returnIntent = getReturnIntentStart();
        } else {
            returnIntent = new Intent();
            returnIntent.putExtra("Eula_Accept_Status", true);
            setResult(7076, returnIntent);
            finish();
        }
    }

    /**
     * Opens the stored activity by class name and finishes; returns null without doing anything
     * when the screen is already closing. An unknown class name is only logged, and the screen
     * still finishes.
     */
    private Intent getReturnIntentStart() {
        String activityToOpenUponAccepting = getIntent().getStringExtra("ActivityToOpenUponAcceptingEula");
        Intent returnIntent = null;
        try {
            if (isFinishing()) {
                return null;
            }
            returnIntent = new Intent(this, Class.forName(activityToOpenUponAccepting));
            startActivity(returnIntent);
        } catch (ClassNotFoundException e) {
            if (DebugConfig.isLogEnabled)
                FileLogger.logException("EulaActivity", e);
        }
        finish();
        return returnIntent;
    }

    private void setAcceptedResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("Eula_Accept_Status", true);
        setResult(7076, returnIntent);
        this.finish();
    }

    /**
     * Does nothing while inProgress is set. Code 5 opens dashboard tab -102 in place of the base
     * behaviour; code 8 recounts pending documents, and codes 2 and 3 clear the flow state,
     * recount documents and open the activation eligibility screen, before the base registration
     * runs.
     */
    @Override
    protected void registerLocalReceiver() {
        if (!inProgress) {
            if (launchCode == 5) {
                IntentNavigator.openDashboardTab(this, -102);
            } else {
                if (launchCode == 8) {
                    DwDatabaseHandler.getInstance(this).countPendingDocuments();
                } else if (launchCode == 2 || launchCode == 3) {
                    PrefsStore.putPref(this, "DOCUMENTS_FLOW_STATE", "");
                    DwDatabaseHandler.getInstance(this).countDocuments();
                    Intent intent = new Intent(this, DwActivationEligibilityActivity.class);
                    startActivity(intent);
                }
                super.registerLocalReceiver();
            }
        }
    }

    /**
     * Up navigation goes through registerLocalReceiver, so its launch-code exits and the
     * inProgress guard apply to it.
     */
    @Override
    protected void handleUpNavigation() {
        registerLocalReceiver();
    }

    /**
     * Returns 0 when the intent carries isFromTripInProgress true, otherwise 1, including when
     * there is no intent or no extras.
     */
    @Override
    protected int getStartupMode() {
        int startupMode = 1;
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.getBoolean("isFromTripInProgress", false)) {
                    startupMode = 0;
                }
            }
        }
        return startupMode;
    }


    /**
     * Only visible buttons are disabled; hidden or absent ones are left untouched.
     */
    private void disableButtons() {
        if(retryButton != null && retryButton.getVisibility() == View.VISIBLE)
            retryButton.setEnabled(false);

        if(secondaryButton != null && secondaryButton.getVisibility() == View.VISIBLE)
            secondaryButton.setEnabled(false);
    }


    /**
     * Launch code 8 recounts pending documents whenever the screen is destroyed, however it was
     * left.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(launchCode == 8) {
            DwDatabaseHandler.getInstance(this).countPendingDocuments();
        }
    }
}
