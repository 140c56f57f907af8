/*
 * Shows a user id and password form that re-authenticates through the activation controller and
 * returns RESULT_OK when login succeeds. Text watchers enable the login button only while both
 * fields meet their minimum lengths, and focus and click listeners swap hints and clear the
 * clipboard. Failed logins are counted in preferences together with the end of a one-day window
 * that ends at the next local midnight. isLockedOut reads these before each request, and
 * recordFailedLogin updates them after each failure, opening the lockout screen once six failures
 * fall inside the current window. The forgot-id and forgot-password links open web pages, set
 * result 1 and close the screen.
 */
package com.syvadex.drivewise.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewisemobile.R;

import unnamed.DebugConfig;
import unnamed.DeviceUtils;
import unnamed.EnrollmentUtil;
import unnamed.IntentNavigator;
import unnamed.MessageDialog;
import unnamed.PrefsStore;

public class DwNamedInsuredReLoginActivity extends BaseActivity {

    private EditText userIdField;
    private EditText passwordField;
    private Button loginButton;
    private Button createAccountButton;
    private TextView forgotIdLink;
    private TextView forgotPasswordLink;
    /**
     * Failure count as last read from preferences by isLockedOut or recordFailedLogin; the stored
     * preference, not this field, is what persists between launches.
     */
    int loginAttempts;
    /**
     * End of the current counting window in epoch milliseconds, always a local midnight when set
     * here; the window is the 24 hours before it.
     */
    long nextDayTimeMillis;
    /**
     * True while the user id holds at least 5 characters; the password watcher reads it to decide
     * whether to enable login.
     */
    private boolean userIdLengthValid;
    /**
     * True while the password holds at least 6 characters; the user id watcher reads it to decide
     * whether to enable login.
     */
    private boolean passwordLengthValid;
    private boolean isNamedInsuredFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLocalReceiver();
        setContentView(R.layout.dw_act_named_insured_layout);
        setHomeEnabled(true);
        // Starts a fresh counting window on entry if the stored one has lapsed or lies more than a
        // day ahead, so a count left from an earlier day never blocks this session.
        resetExpiredDailyLimit();
    }

    private void registerLocalReceiver() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key reads as 0, so only an explicit 1 turns the flag on.
            if (extras.getInt("namedInsuredKey") == 1) {
                isNamedInsuredFlow = true;
            }
        }
    }

    @Override
    protected void onContentViewSet() {
        findViews();
        // Listeners are attached only after findViews, because each call dereferences a view field
        // that findViews assigns.
        unregisterLocalReceiver();
    }

    private void unregisterLocalReceiver() {
        forgotIdLink.setOnClickListener(forgotIdClickListener);
        forgotPasswordLink.setOnClickListener(forgotPasswordClickListener);
        userIdField.addTextChangedListener(userIdTextWatcher);
        passwordField.addTextChangedListener(passwordTextWatcher);
        loginButton.setOnClickListener(loginClickListener);
        createAccountButton.setOnClickListener(createAccountButtonClickListener);
        // Both fields share one focus listener; gaining focus fires a click, which
        // clearHintClickListener answers by blanking that field's hint.
        userIdField.setOnFocusChangeListener(focusChangeListener);
        passwordField.setOnFocusChangeListener(focusChangeListener);
        userIdField.setOnClickListener(clearHintClickListener);
        passwordField.setOnClickListener(clearHintClickListener);
    }

    private void findViews() {
        loginButton = (Button) findViewById(R.id.btn_named_insured_login);
        createAccountButton = (Button) findViewById(R.id.btn_named_insuredS_create_ac);
        userIdField = (EditText) findViewById(R.id.et_named_insured_uid);
        passwordField = (EditText) findViewById(R.id.et_named_insured_pass);
        forgotIdLink = (TextView) findViewById(R.id.txt_named_insured_retrv_id);
        forgotPasswordLink = (TextView) findViewById(R.id.txt_named_insured_retrv_pass);
        findViewById(R.id.tv_welcome_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_login_subtitle)).setText(R.string.login_sub_title);
        //to display text based on account
        if (EnrollmentUtil.checkRole(this, 106)) {
            forgotIdLink.setText(R.string.forgot_id_text_customer);
        } else {
            // Accounts that fail the role check get a different user id hint as well as different
            // forgot-id text.
            userIdField.setHint(R.string.username_text_hint_non_customer);
            forgotIdLink.setText(R.string.forgot_id_text_non_customer);
        }
    }

    private void resetExpiredDailyLimit() {
        // A missing preference reads as 0, which always lies in the past, so a first launch starts
        // a new window with a zero count.
        long nextDayTimeMillis = PrefsStore.getPref(this, "pref_next_day_time_key", 0L);
        long current = System.currentTimeMillis();
        // Example: at 14:00 with a stored end at the coming midnight, neither test holds and the
        // count is kept; once that midnight passes, the first test holds; if the device clock is
        // moved back two days, the end is more than 86400000 ms (one day) ahead and the second
        // test holds.
        if (nextDayTimeMillis < current || (nextDayTimeMillis - 86400000L) > current) {
            PrefsStore.putPref(this, "pref_no_of_login_attempts", 0);
            // The new end is the next local midnight, so each window ends on a calendar day
            // boundary.
            PrefsStore.putPref(this, "pref_next_day_time_key", nextDayMidnightMillis());
        }
    }
    private View.OnClickListener forgotIdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentNavigator.openUrl(DwNamedInsuredReLoginActivity.this, DebugConfig.WebUrls.forgotUserIdUrl);
            // Result 1 instead of RESULT_OK lets the caller tell leaving for the web page apart
            // from a successful login.
            DwNamedInsuredReLoginActivity.this.setResult(1);
            DwNamedInsuredReLoginActivity.this.finish();
        }
    };
    private View.OnClickListener forgotPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentNavigator.openUrl(DwNamedInsuredReLoginActivity.this, DebugConfig.WebUrls.forgotPasswordUrl);
            DwNamedInsuredReLoginActivity.this.setResult(1);
            DwNamedInsuredReLoginActivity.this.finish();
        }
    };

    private TextWatcher userIdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // minimum 5 characters
            if(s.length()<5) {
                // Any edit that drops below 5 characters disables login at once, whatever the
                // password state; for example, deleting one character from a 5-character id leaves
                // 4 and disables it.
                loginButton.setEnabled(false);
                userIdLengthValid = false;
            } else {
                userIdLengthValid = true;
                // Login turns on only when the other field is already valid, so typing order
                // doesn't matter: whichever field becomes valid second enables the button.
                if(passwordLengthValid) {
                    loginButton.setEnabled(true);
                }
            }
        }
    };
    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // minimum 6 characters
            if(s.length()<6) {
                loginButton.setEnabled(false);
                passwordLengthValid = false;
            } else {
                passwordLengthValid = true;
                if(userIdLengthValid) {
                    loginButton.setEnabled(true);
                }
            }
            // hiding keyboard after 10 digits
            if (s.length() >= 10) {
                // Uses the user id field's window token; both fields share one window, so this
                // also closes the keyboard for the password field. The tenth character hides it,
                // and so does every later edit at that length or longer.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(userIdField.getWindowToken(), 0);
            }

        };
    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // Clears the clipboard whenever either field loses focus and restores both hints,
                // undoing any blanking done by the click listener.
                DeviceUtils.clearClipboard(DwNamedInsuredReLoginActivity.this);
                userIdField.setHint(R.string.activation_ma_uid_hint);
                passwordField.setHint(R.string.activation_ma_pass_hint);
            } else {
                // Focus gained without a tap, for example by moving between fields, is turned into
                // a click so the hint is blanked just as a tap would blank it.
                v.performClick();
            }
        }
    };

    /**
     * Blanks the tapped field's hint; the cast relies on the listener being attached only to the
     * two EditText fields.
     */
    private View.OnClickListener clearHintClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((EditText) v).setHint("");
        }
    };
    private CallBackListener loginCallBackListener = new CallBackListener() {
        @Override
        public void onSuccess(ControllerResponse response) {
            // The failure count is left untouched on success; the screen just closes with
            // RESULT_OK.
            DwNamedInsuredReLoginActivity.this.setResult(Activity.RESULT_OK);
            DwNamedInsuredReLoginActivity.this.finish();
        }

        @Override
        public void onError(ControllerResponse response) {
            // Adds one failure, which may open the lockout screen and finish this activity before
            // the form is re-enabled and the dialog appears.
            recordFailedLogin(false);
            // Re-enables the inputs that were disabled when the request started, and hides the
            // progress overlay.
            setFormEnabled(true);
            MessageDialog.showActivationLoginFailed(DwNamedInsuredReLoginActivity.this, "18005550199");
        }
    };
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no network the request is never sent, so no failure is counted.
            if (!DeviceUtils.isNetworkConnected(DwNamedInsuredReLoginActivity.this)) {
                MessageDialog.createNoNetworkDialog(DwNamedInsuredReLoginActivity.this);
            } else {
                // isLockedOut may itself open the lockout screen, and in that case no request is
                // sent.
                if (!isLockedOut()) {
                    // The form is disabled before the async call and re-enabled only in onError;
                    // on success the activity finishes instead.
                    setFormEnabled(false);
                    // Credentials reach authenticationByLogin as a two-element array with the user
                    // id first, and loginCallBackListener receives the outcome.
                    Controller.executeAsync(new ControllerRequest(DwNamedInsuredReLoginActivity.this, "authenticationByLogin", new Object[]{userIdField.getText().toString(), passwordField.getText().toString()}, loginCallBackListener), ActivationController.class);
                }
            }
        }
    };
    private View.OnClickListener createAccountButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only opens the web page; unlike the forgot links, it leaves this screen open.
            IntentNavigator.openUrl(DwNamedInsuredReLoginActivity.this, DebugConfig.WebUrls.createAccountUrl);
        }
    };

    private View.OnClickListener createAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_named_insuredS_create_ac) {
                if (EnrollmentUtil.getCurrentEnrollmentStatus(DwNamedInsuredReLoginActivity.this) != 0) {
                    IntentNavigator.openUrl(DwNamedInsuredReLoginActivity.this, DebugConfig.WebUrls.enrolledAccountUrl);
                } else {
                    DwCreateAccountActivity.start(DwNamedInsuredReLoginActivity.this, 1);
                }
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        // Clearing the fields fires both watchers, which mark them invalid and disable login, so
        // typed credentials never survive a return to this screen; the clipboard is cleared as
        // well.
        passwordField.setText("");
        userIdField.setText("");
        userIdField.clearFocus();
        passwordField.clearFocus();
        DeviceUtils.clearClipboard(this);
        super.onResume();
    }

    public boolean isLockedOut() {
        loginAttempts = PrefsStore.getPref(this, "pref_no_of_login_attempts", 1);
        nextDayTimeMillis = PrefsStore.getPref(this, "pref_next_day_time_key", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        loginAttempts = PrefsStore.getPref(this, "pref_no_of_login_attempts", 1);
        //refresh daily count
        if (nextDayTimeMillis < currentTimeMillis || (nextDayTimeMillis - 86400000L) > currentTimeMillis) {
            // Only the stored values are reset here; the local fields keep the stale ones, so the
            // lockout test below fails because the current time lies outside the old window.
            PrefsStore.putPref(this, "pref_no_of_login_attempts", 0);
            PrefsStore.putPref(this, "pref_next_day_time_key", nextDayMidnightMillis());
        }
        //account locked out
        if (loginAttempts >= 6 && currentTimeMillis < nextDayTimeMillis && currentTimeMillis > (nextDayTimeMillis - 86400000L)) {
            // Locked while at least 6 failures are recorded and the current time falls inside the
            // window ending at nextDayTimeMillis; for example, 6 failures with a window ending at
            // tonight's midnight lock the user out until that midnight.
            startActivity(new Intent(this, DwAccountLockoutActivity.class));
            return true;
        }
        // not locked out any more, reset the attempt count
        if (loginAttempts >= 6) {
            // Reaching here with 6 or more failures means the window has lapsed, so the count goes
            // back to 1 and the end to 0, which the next stale-window check replaces with a fresh
            // midnight.
            PrefsStore.putPref(this, "pref_no_of_login_attempts", loginAttempts);
            PrefsStore.putPref(this, "pref_no_of_login_attempts", 1);
            PrefsStore.putPref(this, "pref_next_day_time_key", 0L);
        }
        return false;
    }

    private void recordFailedLogin(boolean isFireAnalytics) {
        // The window end is read once, so the lockout test and the closing stale-window check use
        // the same value.
        nextDayTimeMillis = PrefsStore.getPref(this, "pref_next_day_time_key", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        loginAttempts = PrefsStore.getPref(this, "pref_no_of_login_attempts", 0);
        // Example: a stored count of 5 becomes 6, which triggers lockout if the current time is
        // still inside the window.
        loginAttempts++;
        // The lockout branch also requires isFireAnalytics to be false, which is what onError
        // passes.
        if (loginAttempts >= 6 && currentTimeMillis < nextDayTimeMillis && currentTimeMillis > (nextDayTimeMillis - 86400000L) && !isFireAnalytics) {
            // The new count is saved before leaving, so the lockout still holds after the app
            // restarts.
            PrefsStore.putPref(this, "pref_no_of_login_attempts", loginAttempts);
            startActivity(new Intent(this, DwAccountLockoutActivity.class));
            finish();
        } else {
            if (isFireAnalytics) {
                // The true path clears both the count and the window end instead of recording the
                // failure.
                PrefsStore.putPref(this, "pref_no_of_login_attempts", 0);
                PrefsStore.putPref(this, "pref_next_day_time_key", 0L);
            } else {
                // A counted failure also empties both fields, which disables login through the
                // watchers.
                passwordField.setText("");
                userIdField.setText("");
                userIdField.clearFocus();
                passwordField.clearFocus();
                PrefsStore.putPref(this, "pref_no_of_login_attempts", loginAttempts);
            }
        }
        // Runs after the count is saved, so with a lapsed or far-future window the saved count is
        // replaced by 0 and a new window begins at the next midnight.
        if (nextDayTimeMillis < currentTimeMillis || (nextDayTimeMillis - 86400000L) > currentTimeMillis) {
            PrefsStore.putPref(this, "pref_no_of_login_attempts", 0);
            PrefsStore.putPref(this, "pref_next_day_time_key", nextDayMidnightMillis());
        }
    }

    /**
     * Uses a calendar in the default time zone: it adds one day, then zeroes the time fields.
     * Example: 23:30 on the 5th becomes 23:30 on the 6th, then 00:00 on the 6th, half an hour from
     * now.
     */
    private long nextDayMidnightMillis() {
        // tomorrow
        java.util.Calendar nextDay = java.util.Calendar.getInstance();
        nextDay.add(java.util.Calendar.DAY_OF_MONTH, 1);
        // midnight
        nextDay.set(java.util.Calendar.HOUR_OF_DAY, 0);
        nextDay.set(java.util.Calendar.MINUTE, 0);
        nextDay.set(java.util.Calendar.SECOND, 0);
        nextDay.set(java.util.Calendar.MILLISECOND, 0);
        return nextDay.getTimeInMillis();
    }


    private void setFormEnabled(boolean enabled) {

        // Disabling shows a progress overlay with no message, and enabling hides it again.
        if (enabled)
            hideProgressOverlay();
        else
            showProgress("");

        // The login and create-account buttons are not changed here; only the inputs and the two
        // links are.
        userIdField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
        forgotIdLink.setEnabled(enabled);
        forgotPasswordLink.setEnabled(enabled);
    }

    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/activation/named insured";
    }
}
