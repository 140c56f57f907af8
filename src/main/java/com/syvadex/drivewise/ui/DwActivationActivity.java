/*
 * Runs the activation-code screen: the user types a code of six or more characters, and submit
 * either sends it to ActivationController asynchronously or, in dummy builds, stores a fixed local
 * user. A successful server activation routes to one of three places: the integration promo, a
 * remote EULA load through eulaCallback, or the local EULA screen. Failures clear the field, count
 * responses whose message matches the incorrect-code text, and choose a dialog from that count or
 * from the message. The listener fields share incorrectCodeCount and activationCodeFlow, and
 * onContentViewSet may leave the screen at once when an enrollment status is already stored.
 */
package com.syvadex.drivewise.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerError;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.dataModel.DwUserBean;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.activation.response.ActivationResponse;

import java.util.List;

import unnamed.TrackingHelper;
import android.support.v4.content.ContextCompat;
import unnamed.EventLogger;
import unnamed.AnalyticsTracker;
import unnamed.BuildConstants;
import unnamed.TripLogUtils;
import unnamed.DwDatabaseHandler;
import unnamed.EulaLoader;
import unnamed.ConfigHelper;
import unnamed.MessageDialog;
import unnamed.AuthTokenStore;
import unnamed.PrefsStore;
import unnamed.LinkStyler;
import unnamed.EnrollmentUtil;
import unnamed.ConfigStore;
import unnamed.IntentNavigator;
import unnamed.DateTimeUtils;
import unnamed.FileLogger;
import unnamed.DeviceUtils;
import unnamed.PromoRouter;

public class DwActivationActivity extends BaseActivity {
    /**
     * Counts server errors whose message equals the incorrect-code string. It is never reset while
     * the activity lives, and the check is for exactly 3: the third match shows the long dialog,
     * while the first, second, fourth and later matches show the short one.
     */
    private int incorrectCodeCount = 0;
    /**
     * Set to true only just before a real server submission. eulaCallback reads it to pick the
     * EULA launch code and the stored documents-flow state.
     */
    private boolean activationCodeFlow = false;

    TextView instructionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dw_enter_act_code_layout);
        FileLogger.logErrorMessage("doActivation", "onCreate");
        activationCodeFlow = false;
        instructionText = (TextView) findViewById(R.id.act_enter_text_you_recive);
        LinkStyler.styleLinks(this, instructionText);
    }

    @Override
    protected void setupToolbar(final Toolbar toolbar) {
        super.setupToolbar(toolbar);
        applyTitleRes(R.string.title_activation_code);
    }

    @Override
    protected boolean shouldTrackScreen() {
        return true;
    }

    @Override
    protected void onResume() {
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, and the
        // clipboard is cleared every time the screen comes back to the foreground.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        DeviceUtils.clearClipboard(this);
        super.onResume();
    }

    /**
     * Sends the raw field text, untrimmed, as the only parameter of the "doActivation" request on
     * ActivationController. The result arrives in activationCallback, not here.
     */
    private void submitActivationCode() {
        String entered = activationCodeField.getText().toString();
        Object[] params = new Object[] { entered };
        Controller.executeAsync(new ControllerRequest(this, "doActivation", params, activationCallback),
                ActivationController.class);
    }

    /**
     * Called from activationCallback.onError when the incorrect-code count reaches 3. Both paths
     * out of the dialog close the screen: the button finishes the activity, and cancelling
     * finishes it because the count is already at least 3 by then.
     */
    private void registerLocalReceiver() {
        MessageDialog alert = new MessageDialog(this, getResources().getString(R.string.we_are_sorry),
                getResources().getString(R.string.activation_incorrectcode_message),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        alert.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (incorrectCodeCount >= 3)
                    finish();
            }
        });
        alert.showDialog("overlay/activation/overlay/incorrect code",
                "MAUINCORRECTCODE_DWACTIVATION");
    }

    /**
     * Shown for incorrect-code responses other than the third. This dialog has no listener, so the
     * user stays on the screen and can retry.
     */
    private void unregisterLocalReceiver() {
        MessageDialog alert = new MessageDialog(this, getResources().getString(R.string.activation_error_heading),
                getResources().getString(R.string.activation_error_message));
        alert.showDialog("overlay/activation/overlay/use right code",
                "MAUUSECORRECTCODE_DWACTIVATION");
    }

    /**
     * Used by both checkEulaAccepted and acceptEulaRemotely. On success it opens
     * DwAcceptDocumentActivity with launch code 6 and the activation-code flow state when a server
     * submission set activationCodeFlow; otherwise it uses code 0 and the normal flow state.
     * Either way this screen is finished.
     */
    CallBackListener eulaCallback = new CallBackListener() {

        @Override
        public void onSuccess(ControllerResponse response) {
            hideProgressOverlay();
            Intent acceptEulaIntent = new Intent(DwActivationActivity.this, DwAcceptDocumentActivity.class);
            if (activationCodeFlow) {
                acceptEulaIntent.putExtra("Eula_Launch_Code", 6);
                PrefsStore.putPref(DwActivationActivity.this, "DOCUMENTS_FLOW_STATE",
                        "DOCUMENTS_ACTIVATION_BY_ACTIVATION_CODE_FLOW");
            } else {
                acceptEulaIntent.putExtra("Eula_Launch_Code", 0);
                PrefsStore.putPref(DwActivationActivity.this, "DOCUMENTS_FLOW_STATE",
                        "DOCUMENTS_NORMAL_FLOW");
            }
            startActivity(acceptEulaIntent);
            finish();
        }

        @Override
        public void onError(ControllerResponse response) {
            // On failure this screen stays open under a server-error dialog, and the code does not
            // retry.
            hideProgressOverlay();
            MessageDialog.createServerErrorDialog(DwActivationActivity.this);
        }
    };

    private EditText activationCodeField;
    private Button submitButton;

    private Button.OnClickListener submitClickListener = new Button.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The tap is tracked before the network check, so it is recorded even when nothing is
            // sent.
            AnalyticsTracker.trackPropsPair("/mobile_app/drivewise/activation/enter code", "Submit");
            // With no network, only a dialog appears and the field and button stay enabled.
            // Otherwise both are disabled until a callback turns them back on.
            if (!DeviceUtils.isNetworkConnected(DwActivationActivity.this)) {
                MessageDialog.createNoNetworkDialog(DwActivationActivity.this);
            } else {

                showProgress("");
                activationCodeField.setEnabled(false);
                submitButton.setEnabled(false);
                if (BuildConstants.isDummyActivation)
                    activateLocally();
                else {
                    // Set before the request so that, if success leads to acceptEulaRemotely,
                    // eulaCallback chooses launch code 6.
                    activationCodeFlow = true;
                    submitActivationCode();
                }
            }
        }
    };

    /**
     * Losing focus puts the hint back. Gaining focus calls performClick, which runs
     * clearHintListener and empties the hint while the user types.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFoucus) {
            if (!hasFoucus)
                activationCodeField.setHint(R.string.enter_activation_code_hint);
            else
                v.performClick();
        }
    };

    private View.OnClickListener clearHintListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((EditText) v).setHint("");
        }
    };

    /**
     * Handles the reply to submitActivationCode. onSuccess re-enables the inputs first, so they
     * are usable again even when the response status is not a success and the method returns
     * without a message.
     */
    private CallBackListener activationCallback = new CallBackListener() {

        @Override
        public void onSuccess(ControllerResponse response) {
            submitButton.setEnabled(true);
            activationCodeField.setEnabled(true);
            hideProgressOverlay();
            ActivationResponse activationResponse = (ActivationResponse) response.getResult();
            if (!activationResponse.getResponseStatus().isSuccess())
                return;

            // An empty member id skips only the page-view log; routing below still happens.
            String memberId = AuthTokenStore.getMemberId(DwActivationActivity.this);
            if (!memberId.equals("")) {
                EventLogger.logPageView("/mobile_app/drivewise/activation entry", "eVar2",
                        memberId);
            }

            int enrollmentTier = EnrollmentUtil
                    .getEnrollmentTier(DrivewiseApplication.getAppContext());

            // The promo is chosen in two cases: tier 3 with an operator config whose redirect flag
            // is set, or tier 1 with a named-insured config whose flag is set. The null checks
            // keep the flag reads from running on missing configs, and any other tier never takes
            // this route.
            boolean shouldShowIntegrationPromo = false;
            if ((enrollmentTier == 3 && ConfigStore.getOperator(DrivewiseApplication.getAppContext()) != null && ConfigStore.getOperator(DrivewiseApplication.getAppContext())
                    .getOperatorRedirectFlag())
                    || (enrollmentTier == 1
                            && ConfigStore.getNamedInsured(DrivewiseApplication.getAppContext()) != null && ConfigStore.getNamedInsured(DrivewiseApplication.getAppContext())
                                    .getNamedInuredRedirectFlag())) {
                shouldShowIntegrationPromo = true;
            }

            // Exactly one route is taken: promo, then the remote EULA when dwPlusFlag is set, else
            // the local EULA screen, which finishes this activity.
            if (shouldShowIntegrationPromo) {
                PromoRouter.showPromo(DwActivationActivity.this, 2, false);

                IntentNavigator.openCreateAccountRedirectPromo(DwActivationActivity.this);

            } else if (ConfigHelper.dwPlusFlag) {
                acceptEulaRemotely();
            } else {
                openEula();
            }

            // The status event is tracked after routing and does not affect which screen opens.
            if (BuildConstants.AppKeys.isTokenRefreshEnabled) {
                TrackingHelper.trackStatusChange("event203_eVar206_Activation_Enter_Activation_Code");
            }
        }

        @Override
        public void onError(ControllerResponse response) {
            // setText("") fires codeTextWatcher with length 0, so the submit button stays disabled
            // until six characters are typed again, even though only the field is re-enabled here.
            activationCodeField.setEnabled(true);
            activationCodeField.setText("");
            List<ControllerError> errors = response.getErrors();
            if (errors != null && errors.size() > 0) {
                // The first error whose code parses to 400203 opens the integration promo and
                // returns, skipping the message checks below.
                for (ControllerError error : errors) {
                    int errCode = Integer.parseInt(error.getErrorCode());
                    // Policy not eligible for activation: redirect to the integration promo
                    if (errCode == 400203) {
                        PromoRouter.showPromo(DrivewiseApplication.getAppContext(), 0,
                                false);
                        IntentNavigator.openIntegrationPromo(DwActivationActivity.this,
                                1);

                        return;
                    }
                }
            }
            // Comparisons ignore case and are made against string resources. For example, a server
            // message equal to activation_error_message in different letter case still counts as
            // an incorrect code.
            if (getResources().getString(R.string.activation_error_message)
                    .equalsIgnoreCase(response.getErrorMessage())) {
                incorrectCodeCount++;
                if (incorrectCodeCount == 3) {
                    registerLocalReceiver();
                    AnalyticsTracker.trackPageInfo("prop29",
                            "activation_incorrectcode_message",
                            "/mobile_app/drivewise/activation/enter code");
                } else
                    unregisterLocalReceiver();
            } else {
                String serverErrorResponse = getResources().getString(R.string.servererror);
                String activationCodeExpired = getResources().getString(R.string.activation_code_expired);
                String dpsAutoEnrollFailure = getResources().getString(R.string.activation_error_message_dpt_not_accepted);

                // A server-error message opens a call-support dialog. The number shown depends on
                // whether the current enrollment status is 1. A message matching none of the three
                // strings shows no dialog, but the overlay is still hidden.
                if (serverErrorResponse.equalsIgnoreCase(response.getErrorMessage())) {
                    String phoneNumber = "15555550101";
                    if (EnrollmentUtil.getCurrentEnrollmentStatus(DwActivationActivity.this) == 1)
                        phoneNumber = "15555550100";

                    MessageDialog.createCallSupportDialog(DwActivationActivity.this, response.getErrorMessage(), phoneNumber);

                } else if (activationCodeExpired.equalsIgnoreCase(response.getErrorMessage())) {

                    // The expired-code case and the enrollment-failure case use the same dialog
                    // and differ only in the boolean passed.
                    MessageDialog.showError(DwActivationActivity.this, response.getErrorMessage(), true);

                } else if (dpsAutoEnrollFailure.equalsIgnoreCase(response.getErrorMessage())) {

                    MessageDialog.showError(DwActivationActivity.this, response.getErrorMessage(), false);
                }

            }
            hideProgressOverlay();

        }
    };

    /**
     * Enables submit only at six or more characters. For example, "12345" keeps it disabled, while
     * "123456" enables it and hides the keyboard.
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
            if (s.length() < 6)
                submitButton.setEnabled(false);
            else {
                submitButton.setEnabled(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activationCodeField.getWindowToken(), 0);
            }
        }
    };

    /**
     * Wires the field and button once the layout exists. The button starts disabled until
     * codeTextWatcher sees six characters.
     */
    @Override
    protected void onContentViewSet() {
        activationCodeField = (EditText) findViewById(R.id.etactivationcode);
        submitButton = (Button) findViewById(R.id.btactivationok);
        activationCodeField.addTextChangedListener(codeTextWatcher);
        activationCodeField.setOnClickListener(clearHintListener);
        activationCodeField.setOnFocusChangeListener(focusChangeListener);

        // Tints the field's background drawable light grey with SRC_IN.
        activationCodeField.getBackground().setColorFilter(
                ContextCompat.getColor(DrivewiseApplication.getAppContext(), R.color.veryLightGrey),
                PorterDuff.Mode.SRC_IN);
        submitButton.setOnClickListener(submitClickListener);
        submitButton.setEnabled(false);

        // May start another activity and finish this one before the user can type anything.
        checkEulaAccepted();

        // The no-network dialog is shown even when checkEulaAccepted has already left the screen.
        if (!DeviceUtils.isNetworkConnected(this))
            MessageDialog.createNoNetworkDialog(this);

    }

    // Dummy activation: stores a fixed test user and takes the enrollment status from the code's first digit
    private void activateLocally() {
        // Every dummy activation stores the same fixed user record, whatever code was typed.
        DwUserBean user = new DwUserBean();
        user.setActivationCode("Abcd");
        user.setActivationTimestamp(DateTimeUtils.nowMillis());
        user.setActiveStatus(true);
        user.setDeviceModel("GT_N7100");
        user.setExpirationTimestamp(DateTimeUtils.nowMillis());
        user.setMembershipId("ABCDEFGHIJKLMNO");
        user.setRawDataCollectionStatus(true);
        user.setScore("A");
        user.setUserType("Activie");
        user.setVersionId("4.1.2");

        DwDatabaseHandler handler = DwDatabaseHandler.getInstance(this);
        handler.insertUser(user);

        // When ftpEnabled is false, the status comes from the first character of the code and is
        // clamped to 1..3. For example, "2ABCDE" gives 2, "0…" gives 1, "7…" gives 3, and a
        // non-digit or empty text throws and falls back to 1. When ftpEnabled is true, the status
        // is always 1.
        int source = 1;
        if (!TripLogUtils.ftpEnabled) {
            try {
                source = Integer.parseInt(activationCodeField.getText().toString().substring(0, 1));
            } catch (Exception ex) {
                if (BuildConstants.isLogEnabled)
                    FileLogger.logThrowable(this.getClass().getSimpleName(), ex);
                source = 1;
            }
            if (source == 0)
                source = 1;
            if (source > 3)
                source = 3;

        } else
            source = 1;

        EnrollmentUtil.setNewEnrollmentStatus(this, source);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activationCodeField.getWindowToken(), 0);

        // openEula calls finish(), but the lines after it still run: finish() only schedules
        // closing, so the member id pref and the status check are still written.
        openEula();
        hideProgressOverlay();

        PrefsStore.putPref(this, "MemberId", "ABCDEFGHIJKLMNO");
        EnrollmentUtil.scheduleStatusCheck(this, true);

    }

    /**
     * When a new enrollment status is already stored, code entry is skipped. With dwPlusFlag set,
     * the EULA loads remotely into eulaCallback while activationCodeFlow is still false; otherwise
     * DwEulaActivity opens and this screen finishes. Only when no status is stored is the entry
     * page logged.
     */
    private void checkEulaAccepted() {
        if (!EnrollmentUtil.isNewEnrollmentNone(this)) {
            if (ConfigHelper.dwPlusFlag) {
                EulaLoader.loadEula(this, eulaCallback);
            } else {
                Intent localEulaIntent = new Intent(this, DwEulaActivity.class);
                localEulaIntent.putExtra("Eula_Launch_Code", 0);
                startActivity(new Intent(DwActivationActivity.this, DwEulaActivity.class));
                finish();
            }
        } else {
            EventLogger.logNewPage("/mobile_app/drivewise/activation/enter code");
        }
    }

    /**
     * Opens the local EULA screen and closes this one, so back from there does not return here.
     */
    private void openEula() {
        startActivity(new Intent(DwActivationActivity.this, DwEulaActivity.class));
        finish();
    }

    /**
     * Back always goes to the login screen and removes this screen from the stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(DwActivationActivity.this, DwMyAccountLoginActivity.class));
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow is handled exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The same remote EULA load as in checkEulaAccepted, but reached after a server submission, so
     * eulaCallback sees activationCodeFlow as true.
     */
    private void acceptEulaRemotely() {
        EulaLoader.loadEula(this, eulaCallback);
    }

}
