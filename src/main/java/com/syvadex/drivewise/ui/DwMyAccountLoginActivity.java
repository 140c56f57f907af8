/*
 * Implements the account login screen: two text fields, length checks that unlock the login
 * button, and an asynchronous "checkEnrollmentEligibility" request through Controller and
 * ActivationController. The request's callbacks then route the user to the EULA, enrollment,
 * redirect, promo or lockout screens, or show an error dialog. Each onResume clears the form and,
 * when online, runs "checkStatusForConfiguration"; its callback may open the redirect promo when
 * every config redirect flag is set. Login attempts are counted in preferences against a deadline
 * at the next local midnight, and the sixth failure within that day opens the lockout screen.
 * setControlsEnabled pairs the progress overlay with the enabled state of the fields and the two
 * lower buttons, while the login button is driven only by the text watchers.
 */
package com.syvadex.drivewise.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvadex.drivewise.beans.ErrorMessageBean;
import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerError;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewisemobile.R;

import java.util.Calendar;
import java.util.List;

import unnamed.TrackingHelper;
import unnamed.DriveLogger;
import unnamed.EventLogger;
import unnamed.AnalyticsTracker;
import unnamed.DebugConfig;
import unnamed.EulaLoader;
import unnamed.ConfigHelper;
import unnamed.MessageDialog;
import unnamed.AuthTokenStore;
import unnamed.PrefsStore;
import unnamed.EnrollmentUtil;
import unnamed.ConfigStore;
import unnamed.IntentNavigator;
import unnamed.ErrorMessageMapper;
import unnamed.FileLogger;
import unnamed.DeviceUtils;
import unnamed.PromoRouter;

/**
 * Activity whose listeners and callbacks share the validity flags, the view fields and the
 * supportDialogEnabled flag, all on the activity's own instance.
 */
public class DwMyAccountLoginActivity extends BaseActivity {
    /**
     * Failure count at which lockout starts; recordLoginAttempt compares with >=, so the sixth
     * counted failure inside the current day window locks the account.
     */
    private static final int RETRY = 6;
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000); subtracting it from the stored deadline gives
     * the start of the counting window.
     */
    private static final long MILLIS_IN_A_DAY = 86400000;
    /**
     * Preference key for the deadline that ends the current counting window, normally the next
     * local midnight; a missing value reads as 0, which counts as already passed.
     */
    private static final String PREF_KEY_NEXT_DAY_TIME = "pref_next_day_time_key";
    /**
     * Preference key for the failure counter; it is read and rewritten on every recordLoginAttempt
     * call and reset whenever the window rolls over.
     */
    private static final String PREF_KEY_LOGIN_ATTEMPTS = "pref_no_of_login_attempts";
    /**
     * Holds the deadline and count read by the last recordLoginAttempt call; both are reloaded
     * from preferences each time, so neither carries state between calls on its own.
     */
    long nextDayTimeMillis;
    int loginAttempts;
    private EditText passwordField;
    private EditText uidField;
    private Button loginButton;
    private TextView retrieveIdView;
    private TextView retrievePasswordView;
    private TextView haveActivationCodeView;

    /**
     * Set only by the two text watchers; both must be true before the login button is enabled or
     * the keyboard Done action submits.
     */
    private boolean uidValid;
    private boolean passwordValid;
    private Button enterCodeButton;
    private Button createAccountButton;

    /**
     * Cleared when the lockout screen is started, so callSupportLine shows nothing while this
     * instance finishes; no shown code sets it back to true.
     */
    private boolean supportDialogEnabled = true;

    /**
     * A missing app info object counts as the flag being off, which opens the activation screen
     * and finishes this one; with the flag on, only the redirect promo is opened and this screen
     * stays.
     */
    private View.OnClickListener enterCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventLogger.logPageAction("/mobile_app/drivewise/activation entry", "event203", "eVar206", "Activation: Enter Activation Code");

            boolean enterCodeButtonEnabled;
            if (ConfigStore.getAppInfo(DrivewiseApplication.getAppContext())!= null)
                enterCodeButtonEnabled = ConfigStore.getAppInfo(DrivewiseApplication.getAppContext()).getEnterActivationCodeFlag();
            else
                enterCodeButtonEnabled = false;

            if ( enterCodeButtonEnabled ) {
                IntentNavigator.openCreateAccountRedirectPromo(DwMyAccountLoginActivity.this);
            }
            else {
                startActivity(new Intent(DwMyAccountLoginActivity.this, DwActivationActivity.class));
                finish();
            }
        }
    };
    /**
     * Opens the retrieve-ID URL and closes the login screen, so returning means a fresh creation
     * with the attempt window rechecked.
     */
    private View.OnClickListener retrieveIdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentNavigator.openUrl(DwMyAccountLoginActivity.this, DebugConfig.AccountUrls.retrieveUserIdUrl);
            finish();
        }
    };
    private View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            attemptLogin();
        }
    };

    /**
     * Completion callback handed to EulaLoader.loadEula by both EULA helpers when dwPlusFlag is
     * set; success continues to document acceptance followed by enrollment.
     */
    private CallBackListener loginCallback = new CallBackListener() {
        @Override
        public void onSuccess(ControllerResponse response) {
            hideProgressOverlay();
            // The load can finish after the activity is already closing, so no new screen or
            // dialog is started from a finishing activity.
            if (!isFinishing()) {
                DwAcceptDocumentActivity.startThenOpenAfter(DwMyAccountLoginActivity.this, 0, DwEnrollmentActivity.class);
                // Marks the documents flow as the normal path before this screen closes.
                PrefsStore.putPref(DwMyAccountLoginActivity.this, "DOCUMENTS_FLOW_STATE", "DOCUMENTS_NORMAL_FLOW");
                finish();
            }
        }

        @Override
        public void onError(ControllerResponse response) {
            hideProgressOverlay();
            if (!isFinishing()) {
                MessageDialog.createServiceUnavailableDialog(DwMyAccountLoginActivity.this, "18005550100");
            }
        }
    };
    /**
     * Receives the result of the request sent by attemptLogin; only a non-null response with
     * status 7 counts as a successful login, and any other status simply re-enables the form
     * without touching the attempt counter.
     */
    private CallBackListener eligibilityCallback = new CallBackListener() {
        @Override
        public void onSuccess(ControllerResponse response) {
            if (!isFinishing()) {
                if(response!= null && response.getStatus() == 7) {
                    //Login is successful, reset the login attempts key to zero
                    recordLoginAttempt(true);
                    // The overlay is hidden here, but the fields and buttons stay disabled on
                    // branches that go on to open another screen.
                    hideProgressOverlay();
                    String msid = AuthTokenStore.getMemberId(DwMyAccountLoginActivity.this);

                    // The member ID is logged only when non-empty.
                    if (!msid.equals("")) {
                        EventLogger.logEventIfOnline(DwMyAccountLoginActivity.this, "/mobile_app/drivewise/activation entry", "eVar2", msid);
                    }


                    // Login analytics are sent only when this key is on, and before any
                    // navigation.
                    if ( DebugConfig.AppKeys.isTokenRefreshEnabled )
                        sendLoginAnalytics();



                    // The tier-based redirect takes precedence: when it fires, only the redirect
                    // promo opens and none of the role or eligibility routing below runs.
                    if(shouldRedirectByType()) {
                        IntentNavigator.openCreateAccountRedirectPromo(DwMyAccountLoginActivity.this);
                    }
                    else {
                        // Outside role 99, an enrolled user goes to the redirect screen with
                        // launch code 0; a user who is not enrolled reaches the EULA only for
                        // roles 105, 104 or 109.
                        if (!EnrollmentUtil.isRoleNinetyNine(DwMyAccountLoginActivity.this)) {
                            if (EnrollmentUtil.isEnrolled()) {
                                Intent launchIntent = new Intent(DwMyAccountLoginActivity.this, DwAppRedirectActivity.class);
                                launchIntent.putExtra("Redirect_Launch_Code", 0);
                                startActivity(launchIntent);
                                finish();
                            }
                            else {
                                if(EnrollmentUtil.checkRole(DwMyAccountLoginActivity.this, 105)) {
                                    unregisterLocalReceiver();
                                } else if(EnrollmentUtil.checkRole(DwMyAccountLoginActivity.this, 104)) {
                                    unregisterLocalReceiver();
                                }
                                else if (EnrollmentUtil.checkRole(DwMyAccountLoginActivity.this, 109) ) {
                                    unregisterLocalReceiver();
                                }
                            }
                        } else {
                            // For role 99, eligibility state four opens either the EULA followed
                            // by activation or, with dwPlusFlag, the activation eligibility
                            // screen, then finishes. States three and one go through the EULA
                            // helper, and an ineligible result shows a server error and re-enables
                            // the form.
                            if (EnrollmentUtil.isEligible((Context) DwMyAccountLoginActivity.this)) {
                                if(EnrollmentUtil.isEligibleStateFour(DwMyAccountLoginActivity.this)){
                                    if(!ConfigHelper.dwPlusFlag){
                                        DwEulaActivity.startEulaAndOpen(DwMyAccountLoginActivity.this, 3, DwActivationActivity.class, getString(R.string.eula_screen_description));
                                    }else{
                                        startActivity(new Intent(DwMyAccountLoginActivity.this, DwActivationEligibilityActivity.class));
                                    }
                                    finish();
                                } else if (EnrollmentUtil.isEligibleStateThree(DwMyAccountLoginActivity.this)) {
                                    unregisterLocalReceiver();
                                } else if (EnrollmentUtil.isEligibleStateOne(DwMyAccountLoginActivity.this)) {
                                    unregisterLocalReceiver();
                                }
                            } else {
                                MessageDialog.createServerErrorDialog(DwMyAccountLoginActivity.this);
                                setControlsEnabled(true);
                            }
                        }
                    }
                }
                else {
                    setControlsEnabled(true);
                }
            }
        }
        
        
        // Maps enrollment tiers 1 to 4 to their config redirect flags. For example, tier 2 with a
        // non-null trial-eligible config whose flag is true shows promo 2 and returns true, so the
        // caller then opens the redirect promo. Tier 4 returns true without showing a promo, and
        // any other tier returns false.
        private boolean shouldRedirectByType() {
            switch (EnrollmentUtil.getEnrollmentTier(DrivewiseApplication.getAppContext())) {
                case 1:
                    if (ConfigStore.getNamedInsured(DrivewiseApplication.getAppContext()) != null
                            && ConfigStore.getNamedInsured(DrivewiseApplication.getAppContext()).getNamedInuredRedirectFlag()) {
                        PromoRouter.showPromo(DwMyAccountLoginActivity.this, 2, false);
                        return true;
                    }
                    break;
                case 2:
                    if (ConfigStore.getTrialEligible(DrivewiseApplication.getAppContext()) != null
                            && ConfigStore.getTrialEligible(DrivewiseApplication.getAppContext()).getTrialEligibleRedirectFlag()) {
                        PromoRouter.showPromo(DwMyAccountLoginActivity.this, 2, false);
                        return true;
                    }
                    break;
                case 3:
                    if (ConfigStore.getOperator(DrivewiseApplication.getAppContext()) != null
                            && ConfigStore.getOperator(DrivewiseApplication.getAppContext()).getOperatorRedirectFlag()) {
                        PromoRouter.showPromo(DwMyAccountLoginActivity.this, 2, false);
                        return true;
                    }
                    break;
                case 4:
                    // && binds tighter than ||, so this reads as (not-eligible config present and
                    // flagged) or (non-customer config present and flagged); either one alone
                    // triggers the redirect.
                    if (ConfigStore.getTrialNotEligible(DrivewiseApplication.getAppContext()) != null
                            && ConfigStore.getTrialNotEligible(DrivewiseApplication.getAppContext()).getTrialNotEligibleRedirectFlag()
                            || ConfigStore.getTrialNonCustomer(DrivewiseApplication.getAppContext()) != null
                            && ConfigStore.getTrialNonCustomer(DrivewiseApplication.getAppContext()).getTrialNonCustomerRedirectFlag()) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onError(ControllerResponse response) {
            if (!isFinishing()) {
                // The form is re-enabled first so it is usable behind whichever dialog follows.
                setControlsEnabled(true);
                // Counts the failure before the error codes are examined. This call may start the
                // lockout screen and finish the activity, in which case the code below does not
                // run.
                recordLoginAttempt(false);
                if (isFinishing()) {
                    return;
                }
                // Errors are scanned in order and the first one with a special code wins and
                // returns; codes must be numeric strings, since Integer.parseInt throws
                // NumberFormatException on anything else.
                List<ControllerError> errors = response.getErrors();
                if (errors != null && errors.size() > 0) {
                    for (ControllerError error : errors) {
                        int errorCode = Integer.parseInt(error.getErrorCode());
                        // Sends the user to the redirect screen with launch code 0, after setting
                        // the new enrollment status to 0 and the status to 0 if it was unset.
                        if (errorCode == 40040464) {
                            Intent ruleNinetyNine = new Intent(DwMyAccountLoginActivity.this, DwAppRedirectActivity.class);
                            DriveLogger.getInstance().log(76);
                            ruleNinetyNine.putExtra("Redirect_Launch_Code", 0);
                            EnrollmentUtil.setNewEnrollmentStatus(DwMyAccountLoginActivity.this, 0);
                            EnrollmentUtil.setStatusIfUnset(DwMyAccountLoginActivity.this, 0);
                            startActivity(ruleNinetyNine);
                            finish();
                            return;
                        } else if (errorCode == 0) {
                            callSupportLine();
                            return;
                        } else if (errorCode == 400203) {
                            PromoRouter.showPromo(DwMyAccountLoginActivity.this, 0, false);
                            IntentNavigator.openIntegrationPromo((Context) DwMyAccountLoginActivity.this, 3);
                            return;
                        }
                    }
                }
                // With no special code, the errors are mapped to message beans and only the first
                // one is shown; an empty mapping or an empty error list falls back to the support
                // dialog.
                if (response != null && response.getErrors() != null && response.getErrors().size() > 0) {
                    List<ErrorMessageBean> toBeDisplayed = ErrorMessageMapper.toMessageBeans(response.getErrors());
                    if (toBeDisplayed != null && toBeDisplayed.size() > 0) {
                        ErrorMessageMapper.showMessage(DwMyAccountLoginActivity.this, toBeDisplayed.get(0));
                    } else {
                        callSupportLine();
                    }
                } else {
                    callSupportLine();
                }
            }
        }
    };
    /**
     * Shared by both fields. Losing focus clears the clipboard and restores both hints, while
     * gaining focus calls performClick, which runs clearHintListener, so the hint disappears
     * however the field got focus.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                DeviceUtils.clearClipboard(DwMyAccountLoginActivity.this);
                uidField.setHint(R.string.activation_ma_uid_hint);
                passwordField.setHint(R.string.activation_ma_pass_hint);
            } else {
                v.performClick();
            }
        }
    };
    /**
     * The cast holds because this listener is attached only to the two EditText fields in
     * onContentViewSet.
     */
    private View.OnClickListener clearHintListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText tv = (EditText) v;
            tv.setHint("");
        }
    };
    /**
     * Attached to the password field only; returning false when the fields are not both valid
     * leaves the Done key to its default handling.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE && uidValid && passwordValid) {
                attemptLogin();
                handled = true;
            }
            return handled;
        }
    };
    /**
     * Same pattern as retrieve ID: opens the password recovery URL and finishes.
     */
    private View.OnClickListener retrievePasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentNavigator.openUrl(DwMyAccountLoginActivity.this, DebugConfig.AccountUrls.retrievePasswordUrl);
            finish();
        }
    };
    /**
     * The login button depends on both watchers: each one can disable it, but enables it only if
     * the other field is already valid.
     */
    private TextWatcher uidWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // IDs shorter than 5 characters are invalid. For example, "abcd" disables login, while
            // "abcde" enables it once the password has at least 6 characters. Clearing the field
            // in onResume also fires this watcher, so login starts disabled.
            if (s.length() < 5) {
                loginButton.setEnabled(false);
                uidValid = false;
            } else {
                uidValid = true;
                if (passwordValid) {
                    loginButton.setEnabled(true);
                }
            }
        }
    };
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Passwords need at least 6 characters; the length is the only check made here.
            if (s.length() < 6) {
                loginButton.setEnabled(false);
                passwordValid = false;
            } else {
                passwordValid = true;
                if (uidValid) {
                    loginButton.setEnabled(true);
                }
            }

            // From 10 characters on, every further change hides the soft keyboard again; the ID
            // field's window token is used because both fields sit in the same window.
            if (s.length() >= 10) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(uidField.getWindowToken(), 0);
            }
        }
    };

    /**
     * Callback for the configuration check started in onResume. It disables the enter-code button
     * and shows progress while the check runs.
     */
    CallBackListener statusCallback = new CallBackListener() {
        @Override
        public void onStart() {
            enterCodeButton.setEnabled(false);
            showProgress("");
        }

        @Override
        public void onSuccess(ControllerResponse response) {
            // When all redirect flags are set, the promo opens and the form is left disabled;
            // otherwise controls are re-enabled, which also hides the progress.
            if(!redirectIfAllFlagsSet())
                setControlsEnabled(true);
        }

        @Override
        public void onError(ControllerResponse response) {
            // A failed check leaves every field and lower button disabled until the next onResume
            // runs the check again.
            hideProgressOverlay();
            MessageDialog.showServerError(DwMyAccountLoginActivity.this);
            setFieldsEnabled(false);
            setButtonsEnabled(false);
        }
    };
    /**
     * The id test always passes here, since the listener is attached only to the create-account
     * button.
     */
    private View.OnClickListener createAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_myac_create_ac) {
                EventLogger.logPageAction("/mobile_app/drivewise/activation entry", "event203", "eVar206", "Activation: Create Account");
                if ( DebugConfig.AppKeys.isTokenRefreshEnabled )
                    TrackingHelper.trackStatusChange("event203_eVar206_Activation_Create_Account");

                DwCreateAccountActivity.start(DwMyAccountLoginActivity.this, 0);
                finish();
            }
        }
    };

    /**
     * Logs the tap, then submits only when a network is available; otherwise it shows the
     * no-network dialog and leaves the form enabled.
     */
    private void attemptLogin() {
        EventLogger.logEvent("/mobile_app/drivewise/activation entry", "Log In");
        EventLogger.logPageAction("/mobile_app/drivewise/activation entry", "event203", "eVar206", "Activation: Log In");
        if (!DeviceUtils.isNetworkConnected(this)) {
            MessageDialog.createNoNetworkDialog(this);
            return;
        }
        // The form is disabled with the progress overlay before the request, and
        // eligibilityCallback re-enables it on the paths that stay on this screen.
        setControlsEnabled(false);
        // Parameters are positional: user ID first, then password, both read as plain strings at
        // submit time.
        Object[] params = new Object[]{uidField.getText().toString(), passwordField.getText().toString()};
        Controller.executeAsync(new ControllerRequest(this, "checkEnrollmentEligibility", params, eligibilityCallback), ActivationController.class);
    }

    /**
     * Loads or opens the EULA, or only tracks the page view when the enrollment check says so.
     */
    private void registerLocalReceiver() {
        // Runs from onContentViewSet, so each creation may leave this screen at once when a new
        // enrollment status is present; only when that status is "none" is the page view logged
        // and the form kept.
        if (!EnrollmentUtil.isNewEnrollmentNone(this)) {
            if(ConfigHelper.dwPlusFlag){
                EulaLoader.loadEula(this,loginCallback);
            }
            else{
                Intent intent = new Intent(this, DwEulaActivity.class);
                intent.putExtra("Eula_Launch_Code", 0);
                startActivity(new Intent(this, DwEulaActivity.class));
                finish();
            }

        } else {
            EventLogger.logNewPage("/mobile_app/drivewise/activation entry");
        }
    }

    /**
     * Loads the EULA, or opens the EULA screen followed by enrollment.
     */
    private void unregisterLocalReceiver() {
        // With dwPlusFlag the activity stays open while the EULA loads, and loginCallback later
        // starts document acceptance and finishes it; otherwise the EULA screen opens with
        // enrollment queued after it, and this screen finishes immediately.
        if(ConfigHelper.dwPlusFlag){
            EulaLoader.loadEula(this,loginCallback);
        }
        else {
            DwEulaActivity.startEulaAndOpen(this, 0, DwEnrollmentActivity.class, getString(R.string.eula_screen_description));
            finish();
        }
    }

    /**
     * Shows the login-failed dialog unless lockout has already disabled it.
     */
    private void callSupportLine() {
        if (supportDialogEnabled)
            MessageDialog.showActivationLoginFailed(this, "18005550100");
    }

    /**
     * Disabling shows the progress overlay in the primary color and enabling hides it, so overlay
     * and form state always change together; the login button is not touched here.
     */
    private void setControlsEnabled(boolean enabled) {
        if (enabled) {
            hideProgressOverlay();
        } else {
            showProgressRes(R.color.primary);
        }
        setFieldsEnabled(enabled);
        setButtonsEnabled(enabled);
    }

    /**
     * Covers both input fields and both retrieve links.
     */
    private void setFieldsEnabled(boolean enabled) {
        uidField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
        retrieveIdView.setEnabled(enabled);
        retrievePasswordView.setEnabled(enabled);
    }

    /**
     * Only the create-account and enter-code buttons; the login button stays under the text
     * watchers' control.
     */
    private void setButtonsEnabled(boolean enabled) {
        createAccountButton.setEnabled(enabled);
        enterCodeButton.setEnabled(enabled);
    }

    /**
     * Enrollment data is reset before the layout is set, and the attempt window is checked once
     * per creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EnrollmentUtil.resetEnrollmentData(this);
        setContentView(R.layout.dw_myac_login_layout);
        resetAttemptsIfNewDay();
    }

    /**
     * Uses the application context and no parameters; the outcome is handled in statusCallback.
     */
    private void checkConfigurationStatus() {

        Controller.executeAsync(new ControllerRequest(DrivewiseApplication.getAppContext(), "checkStatusForConfiguration",
                        null, statusCallback),
                ActivationController.class);
    }

    /**
     *
     * Opens the redirect promo when all config redirect flags are set
     *
     * @return True - all flags are set, False - one or more of the flags not set
     */
    private boolean redirectIfAllFlagsSet() {
        // Every one of the five config objects must be non-null and have its flag set; a single
        // missing object or false flag returns false and leaves the form to be re-enabled.
        if (ConfigStore.getNamedInsured(DrivewiseApplication.getAppContext()) != null
                && ConfigStore.getTrialEligible(DrivewiseApplication.getAppContext()) != null
                && ConfigStore.getTrialNotEligible(DrivewiseApplication.getAppContext()) != null
                && ConfigStore.getTrialNonCustomer(DrivewiseApplication.getAppContext()) != null
                && ConfigStore.getOperator(DrivewiseApplication.getAppContext()) != null
                && ConfigStore.getNamedInsured(DrivewiseApplication.getAppContext()).getNamedInuredRedirectFlag()
                && ConfigStore.getTrialEligible(DrivewiseApplication.getAppContext()).getTrialEligibleRedirectFlag()
                && ConfigStore.getTrialNotEligible(DrivewiseApplication.getAppContext()).getTrialNotEligibleRedirectFlag()
                && ConfigStore.getTrialNonCustomer(DrivewiseApplication.getAppContext()).getTrialNonCustomerRedirectFlag()
                && ConfigStore.getOperator(DrivewiseApplication.getAppContext()).getOperatorRedirectFlag()) {
            IntentNavigator.openCreateAccountRedirectPromo(DrivewiseApplication.getAppContext());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds the views and wires each listener, clears focus so no hint is removed at start, and
     * finally calls registerLocalReceiver, which may start the EULA and finish this activity.
     */
    @Override
    protected void onContentViewSet() {
        loginButton = (Button) findViewById(R.id.btn_myac_login);
        enterCodeButton = (Button) findViewById(R.id.btn_myac_enter_code);
        createAccountButton = (Button) findViewById(R.id.btn_myac_create_ac);
        uidField = (EditText) findViewById(R.id.et_myac_uid);
        passwordField = (EditText) findViewById(R.id.et_myac_pass);
        retrieveIdView = (TextView) findViewById(R.id.txt_myac_retrv_id);
        retrievePasswordView = (TextView) findViewById(R.id.txt_myac_retrv_pwd);
        haveActivationCodeView = (TextView) findViewById(R.id.txt_hav_act_code);
        retrieveIdView.setOnClickListener(retrieveIdListener);
        retrievePasswordView.setOnClickListener(retrievePasswordListener);
        uidField.addTextChangedListener(uidWatcher);
        passwordField.addTextChangedListener(passwordWatcher);
        uidField.setOnFocusChangeListener(focusListener);
        passwordField.setOnFocusChangeListener(focusListener);
        uidField.setOnClickListener(clearHintListener);
        passwordField.setOnClickListener(clearHintListener);
        passwordField.setOnEditorActionListener(editorActionListener);
        enterCodeButton.setOnClickListener(enterCodeListener);
        loginButton.setOnClickListener(loginListener);
        createAccountButton.setOnClickListener(createAccountListener);
        uidField.clearFocus();
        passwordField.clearFocus();
        registerLocalReceiver();
    }

    /**
     * The action bar may be absent, so the resulting NullPointerException is caught and only
     * logged when logging is enabled.
     */
    @Override
    protected void setupToolbar(Toolbar toolbar) {
        try {
            getSupportActionBar().setHomeButtonEnabled(false);

        } catch (NullPointerException e) {
            if (DebugConfig.isLogEnabled) FileLogger.logThrowable("NullPointerException", e);
        }
    }

    /**
     * Each resume clears both fields, which through the watchers disables login, and clears stored
     * security questions. It then runs the configuration check if online, or disables the form and
     * shows the no-network dialog; super.onResume is called last.
     */
    @Override
    protected void onResume() {
        passwordField.setText("");
        uidField.setText("");
        uidField.clearFocus();
        passwordField.clearFocus();
        EnrollmentUtil.clearSecurityQuestions(DrivewiseApplication.getAppContext());

        // check network and call configuration details
        if ( DeviceUtils.isNetworkConnected(this) )
            checkConfigurationStatus();
        else {
            setFieldsEnabled(false);
            setButtonsEnabled(false);
            MessageDialog.createNoNetworkDialog(this);
        }
        super.onResume();
    }

    /**
     * Counts one login outcome. Example: with a deadline at tonight's midnight and 5 failures
     * stored, a failure now reads 5, increments to 6, finds now inside the window, stores 6, opens
     * the lockout screen, silences the support dialog and finishes. A success stores 0 for both
     * the count and the deadline.
     */
    private void recordLoginAttempt(boolean isLoginSuccess) {
        nextDayTimeMillis = PrefsStore.getPref(DwMyAccountLoginActivity.this, PREF_KEY_NEXT_DAY_TIME, 0L);
        long currentTimeMillis = System.currentTimeMillis();

        loginAttempts = PrefsStore.getPref(DwMyAccountLoginActivity.this, PREF_KEY_LOGIN_ATTEMPTS, 0);
        loginAttempts++;
        if(ConfigHelper.logCollect) {DriveLogger.getInstance().log(78, loginAttempts);}
        // Now lies inside the window when it is after (deadline minus one day) and before the
        // deadline; success never locks, whatever the count.
        if (loginAttempts >= RETRY && currentTimeMillis < nextDayTimeMillis && currentTimeMillis > (nextDayTimeMillis - MILLIS_IN_A_DAY) && !isLoginSuccess ) {
            PrefsStore.putPref(DwMyAccountLoginActivity.this, PREF_KEY_LOGIN_ATTEMPTS, loginAttempts);
            startActivity(new Intent(this, DwAccountLockoutActivity.class));
            supportDialogEnabled = false;
            if(ConfigHelper.logCollect) {DriveLogger.getInstance().log(77);}
            finish();
        } else if (isLoginSuccess) {
            PrefsStore.putPref(DwMyAccountLoginActivity.this, PREF_KEY_LOGIN_ATTEMPTS, 0);
            PrefsStore.putPref(DwMyAccountLoginActivity.this, PREF_KEY_NEXT_DAY_TIME, 0L);
        } else {
            // A counted failure clears both fields and hides the activation code text before
            // storing the new count.
            passwordField.setText("");
            uidField.setText("");
            uidField.clearFocus();
            passwordField.clearFocus();
            haveActivationCodeView.setVisibility(View.INVISIBLE);
            PrefsStore.putPref(DwMyAccountLoginActivity.this, PREF_KEY_LOGIN_ATTEMPTS, loginAttempts);
        }

        // Reset the attempts key and the next day key if the value has been already passed
        if ( (nextDayTimeMillis < currentTimeMillis) || (nextDayTimeMillis - MILLIS_IN_A_DAY > currentTimeMillis)) {
            // Runs after the branches and can overwrite the count they stored. For example, a
            // failure after the deadline has passed stores the incremented count, then resets it
            // to 0 with a new deadline. It also catches a deadline more than a day ahead, such as
            // after the clock moves back. On success it uses the deadline read before it was
            // zeroed.
            PrefsStore.putPref(DwMyAccountLoginActivity.this, PREF_KEY_LOGIN_ATTEMPTS, 0);
            PrefsStore.putPref(DwMyAccountLoginActivity.this, PREF_KEY_NEXT_DAY_TIME, computeNextDayTime());
        }
        if(!DebugConfig.isProdVersion)PrefsStore.putPref(DwMyAccountLoginActivity.this, "LoginId", uidField.getText());
    }

    /**
     * Returns the next local midnight. For example, a call at 14:30 adds one day, then zeroes the
     * hour, minute, second and millisecond, giving 00:00:00.000 of the following date in the
     * default time zone.
     */
    private long computeNextDayTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Applies the same rollover test as recordLoginAttempt at creation. On a first run the stored
     * deadline reads 0, so the count is zeroed and a fresh deadline is written.
     */
    private void resetAttemptsIfNewDay() {
        long savedNextDayTimeMillis = PrefsStore.getPref(DwMyAccountLoginActivity.this, PREF_KEY_NEXT_DAY_TIME, 0L);
        long currentMillis = System.currentTimeMillis();

        // Reset the attempts key and the next day key if the value has been already passed
        if ( (savedNextDayTimeMillis < currentMillis) || (savedNextDayTimeMillis - MILLIS_IN_A_DAY > currentMillis)) {
            PrefsStore.putPref(DwMyAccountLoginActivity.this, PREF_KEY_LOGIN_ATTEMPTS, 0);
            PrefsStore.putPref(DwMyAccountLoginActivity.this, PREF_KEY_NEXT_DAY_TIME, computeNextDayTime());
        }
    }

    /**
     * Sends the member ID and its SHA-256 hex digest as page-view variables; if hashing throws, an
     * empty digest is sent. Nothing is tracked when the event label is null.
     */
    private void sendLoginAnalytics(){
        String currentVersion = DeviceUtils.getAppVersionName(DrivewiseApplication.getAppContext());
        String prevVersion = PrefsStore.getPref(DrivewiseApplication.getAppContext(), "xplusone_app_version", "");
        String memberId = AuthTokenStore.getMemberId(DwMyAccountLoginActivity.this);
        String encryptedMemberId = "";

        try {
            encryptedMemberId = FileLogger.sha256Hex(memberId);
        } catch (Exception e) {
            if(DebugConfig.isLogEnabled) FileLogger.logThrowable("Encryption exception", e);
        }

        String eventLabel = TrackingHelper.getEventLabel("/mobile_app/drivewise/activation entry");
        if ( eventLabel !=null) {
            AnalyticsTracker.trackPageView("eVar2", memberId, eventLabel);
            AnalyticsTracker.trackPageView("eVar62", encryptedMemberId, eventLabel);

            // The first tracked login is reported as "Login" and stores both the flag and the app
            // version. Later logins report "UID" while the version matches; since the version is
            // written only on that first login, every login after an upgrade reports "Login".
            if (!PrefsStore.getPref(DrivewiseApplication.getAppContext(), "xplusone_login_type", false)){
                TrackingHelper.trackEvar2(encryptedMemberId, "Login");
                PrefsStore.putPref(DrivewiseApplication.getAppContext(), "xplusone_login_type", true);
                PrefsStore.putPref(DrivewiseApplication.getAppContext(), "xplusone_app_version", currentVersion);
            }
            else {
                if(prevVersion.equalsIgnoreCase(currentVersion)){
                    TrackingHelper.trackEvar2(encryptedMemberId, "UID");
                }
                else{
                    TrackingHelper.trackEvar2(encryptedMemberId, "Login");
                }
            }
            TrackingHelper.trackStatusChange("event203_eVar206_Activation_Log_In");
        }
    }
}
