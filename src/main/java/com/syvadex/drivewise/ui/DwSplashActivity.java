/*
 * Shows a spinning splash screen, starts tracking and logging services, and then routes the user
 * onward. onContentViewSet decides the timing. A forced promo ends the splash at once. Otherwise,
 * once a version change has cleared the status flag, either a 3000 ms delayed navigation is
 * scheduled or an async status check runs first, and its callback navigates without delay.
 * navigateToNextScreen picks lockout, dashboard, login or a document acceptance flow from stored
 * enrollment state and then finishes the splash, and a back press cancels any pending navigation.
 */
package com.syvadex.drivewise.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewisemobile.R;

import unnamed.AnalyticsSession;
import unnamed.AppVersionUtil;
import unnamed.AuthTokenStore;
import unnamed.DebugConfig;
import unnamed.DeviceUtils;
import unnamed.DrivingEngine;
import unnamed.EnrollmentHelper;
import unnamed.EnrollmentUtil;
import unnamed.EventLogger;
import unnamed.GcmRegistrationStore;
import unnamed.IntentNavigator;
import unnamed.MessageDialog;
import unnamed.PrefsStore;
import unnamed.AnalyticsTracker;
import unnamed.TrackingHelper;

public class DwSplashActivity extends BaseActivity {

    /**
     * Posts navigateRunnable; it is replaced by each scheduleNavigation call and set to null on
     * back press.
     */
    private Handler splashHandler;
    /**
     * Wait in milliseconds before navigating when no status check runs first.
     */
    private final int splashDelayMillis = 3000;
    private Runnable navigateRunnable = new Runnable() {

        @Override
        public void run() {
            navigateToNextScreen();
        }
    };

    @Override
    protected int getStartupMode() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch that carries Exit set to true ends the whole process before any layout or
        // services are set up.
        if (getIntent().getBooleanExtra("Exit", false)) {
            System.exit(0);
        }

        setToolbarVisible(false);

        setContentView(R.layout.dw_splash_screen);
        EventLogger.configure(this);
        // A notification open is counted only when the launching intent marks it as coming from a
        // notification.
        if (getIntent().getExtras() != null && getIntent().getBooleanExtra("isNotified", false)) {
            AnalyticsSession.trackNotificationOpened(this);
        }

        initBackgroundServices();
    }

    private void initBackgroundServices() {
        if (DebugConfig.AppKeys.isTokenRefreshEnabled) {
            // Production builds initialize on the main thread, while other builds run the same
            // call on AsyncTask's shared background executor.
            if (DebugConfig.isProdVersion) {
                TrackingHelper.initialize(DrivewiseApplication.getAppContext());
            } else {

                AsyncTask.execute(new Runnable() {

                    @Override
                    public void run() {
                        TrackingHelper.initialize(DrivewiseApplication.getAppContext());
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogger.configure(this);
        String memberId = AuthTokenStore.getMemberId(this);
        // The member id is attached to the page view only when one is stored.
        if (memberId != null) {
            AnalyticsTracker.trackPageView("eVar2", memberId, "/mobile_app/drivewise/loading screen");
        }
        EventLogger.logNewPage("/mobile_app/drivewise/loading screen");
        EventLogger.logEventWithValues("/mobile_app/drivewise/loading screen", "prop75", "Foreground");
        EnrollmentHelper.sendDocumentAcceptanceAck(this);
    }

    @Override
    protected void onContentViewSet() {

        splashHandler = new Handler();
        // registerLocalReceiver returns true when it has opened a promo screen, so the splash
        // closes without scheduling any navigation.
        if (registerLocalReceiver()) {
            finish();
        } else {

            ImageView SpinningIcon = (ImageView) findViewById(R.id.img_Spinner);
            Animation aNim = AnimationUtils.loadAnimation(this, R.anim.spinner);
            SpinningIcon.startAnimation(aNim);

            // A missing GPS only shows a dialog, and the splash continues.
            if (!DeviceUtils.hasGps(DrivewiseApplication.getAppContext())) {
                MessageDialog.showNoGps(this);
            }

            // GCM registration starts only on devices that have an accelerometer and aren't yet
            // registered.
            if (DeviceUtils.hasAccelerometer(this) && !GcmRegistrationStore.isGcmRegistered(this)) {
                GcmRegistrationStore.startGcmRegistration(this);
            }

            DebugConfig.logBuildConstants();

            // A stored eventLogging preference wins, and the build flag serves only as the default
            // when none is stored.
            EventLogger.setEnabled(PrefsStore.getPref(this,"eventLogging",Boolean.valueOf(DebugConfig.AdobeConfig.isSiteCatalystEnabled)));

            // After an app update the new version is stored and the status flag is cleared, which
            // forces the status check below.
            if(AppVersionUtil.isAppVersionChanged(this)){
                PrefsStore.putPref(this, "DRIVEWISE_APP_VERSION", AppVersionUtil.getAppVersion(this));
                PrefsStore.putPref(this,"CHECK_STATUS_FLAG", false);
            }
            // With the flag set, the check is skipped and navigation runs after the fixed delay.
            if(PrefsStore.getPref(this, "CHECK_STATUS_FLAG", false)){
                scheduleNavigation(true);
            }else{
                checkStatusOrNavigate();
            }


        }

    }

    private boolean registerLocalReceiver() {
        Context mContext = DrivewiseApplication.getAppContext();
        boolean shouldRedirect = EnrollmentUtil.isForcePromoScreen(mContext);
        if (shouldRedirect) {
            // redirect to the promo screen matching the stored promo type
            switch (PrefsStore.getPref(mContext, "promoScreenType", 0)) {
                case 0:
                    shouldRedirect = true;
                    IntentNavigator.openIntegrationPromo(this, 4);
                    break;
                case 1:
                    shouldRedirect = false;
                    break;
                case 2:
                    shouldRedirect = false;
                    break;
            }
        }
        return shouldRedirect;
    }

    private void scheduleNavigation(boolean delay) {
        // A new Handler replaces the previous one, so unregisterLocalReceiver cancels only what
        // was posted through the latest one.
        splashHandler = new Handler();
        if (delay) {
            // The delayed post keeps the spinner visible for splashDelayMillis, while the status
            // callbacks use the immediate post.
            splashHandler.postDelayed(navigateRunnable, splashDelayMillis);
        } else {
            splashHandler.post(navigateRunnable);
        }
    }

    private void unregisterLocalReceiver() {
        if (splashHandler != null && navigateRunnable != null) {
            // Cancels a pending navigation so the next screen isn't opened after the user has
            // backed out of the splash.
            splashHandler.removeCallbacks(navigateRunnable);
        }

        splashHandler = null;
        navigateRunnable = null;
    }

    @Override
    public void onBackPressed() {
        unregisterLocalReceiver();
        super.onBackPressed();
    }

    private void navigateToNextScreen() {
        // Lockout is checked first, so a locked-out user never reaches the dashboard or login.
        if (EnrollmentUtil.hasExceededLoginAttempts(this)) {
            Intent intent = new Intent(this, DwAccountLockoutActivity.class);
            startActivity(intent);
            finish();
        } else if (EnrollmentUtil.isNewEnrollmentNone(this) || EnrollmentUtil.hasPendingStatusChange(this)) {
            ImageView SpinningIcon = (ImageView) findViewById(R.id.img_Spinner);
            SpinningIcon.setVisibility(View.GONE);
            Intent intent;
            int curStatus = EnrollmentUtil.getCurrentEnrollmentStatus(this);
            // With a non-zero status the dashboard opens when the driving engine is active or a
            // status change is pending, and login opens otherwise.
            if (curStatus != 0) {
                final boolean isEngineActive = DrivingEngine.isEngineActive(this);
                if (isEngineActive || EnrollmentUtil.hasPendingStatusChange(this)) {
                    intent = new Intent(this, DwDashboardTabActivity.class);
                } else {
                    intent = new Intent(this, DwMyAccountLoginActivity.class);
                }
            } else {
                // With status 0 and an unfinished document flow, that flow resumes; the return
                // skips the shared startActivity below.
                if (hasPendingDocuments()) {
                    openDocumentsFlow();
                    finish();
                    return;
                } else {
                    intent = new Intent(this, DwMyAccountLoginActivity.class);
                }
            }
            startActivity(intent);
            finish();
        } else  {
            // When neither enrollment condition holds, a redirect promo that has already been
            // shown sends the user to login, and otherwise the dashboard opens.
            if (EnrollmentUtil.isRedirectPromoShown(DrivewiseApplication.getAppContext())) {
                Intent intent = new Intent(this, DwMyAccountLoginActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, DwDashboardTabActivity.class));
            }
            finish();
        }
    }




    private void openDocumentsFlow() {
        String flowState = PrefsStore.getPref(this, "DOCUMENTS_FLOW_STATE", "");
        // Each stored state maps to an acceptance screen mode, and the enroll-today state also
        // opens enrollment after acceptance; an unrecognized state opens nothing.
        switch (flowState) {
            case "DOCUMENTS_NORMAL_FLOW":
                //open documents flow normal
                DwAcceptDocumentActivity.start(this, 0);
                break;
            case "DOCUMENTS_ENROLL_TODAY_FLOW":
                //open documents flow enroll today
                DwAcceptDocumentActivity.startThenOpenAfter(this, 2, DwEnrollmentActivity.class);
                break;
            case "DOCUMENTS_ACTIVATION_BY_LOGIN_FLOW":
                //open documents flow activation by login
                DwAcceptDocumentActivity.start(this, 3);
                break;
            case "DOCUMENTS_ACTIVATION_BY_ACTIVATION_CODE_FLOW":
                //open documents flow activation by activate code
                DwAcceptDocumentActivity.start(this, 6);
                break;
            default:
                break;
        }
        // Finish the current activity
        finish();
    }

    private boolean hasPendingDocuments() {
        String flowState = PrefsStore.getPref(this, "DOCUMENTS_FLOW_STATE", "");
        // The comparison ignores case; a missing state (the default) or an accepted one means
        // nothing is pending.
        return (!flowState.equalsIgnoreCase("") && !flowState.equalsIgnoreCase("DOCUMENTS_ACCEPTED"));
    }

    private CallBackListener statusCallBackListener = new CallBackListener() {
        @Override
        public void onSuccess(ControllerResponse response) {
            // Both outcomes navigate immediately instead of waiting the splash delay.
            scheduleNavigation(false);
        }
        @Override
        public void onError(ControllerResponse response) {
            super.onError(response);
            // Clearing the flag makes the next launch run the status check again.
            PrefsStore.putPref(DwSplashActivity.this, "CHECK_STATUS_FLAG", false);
            scheduleNavigation(false);
        }
    };
    private void checkStatusOrNavigate() {
        // The server check needs a stored member id and a non-zero enrollment status; without
        // both, the splash just waits and then navigates.
        if (TextUtils.isEmpty(AuthTokenStore.getMemberId(this)) || EnrollmentUtil.getCurrentEnrollmentStatus(this) == 0) {
            scheduleNavigation(true);
        } else {
            // checkStatusOnAppUpdate runs with no arguments, and statusCallBackListener schedules
            // navigation when it returns.
            Controller.executeAsync(new ControllerRequest(this, "checkStatusOnAppUpdate",null,statusCallBackListener) , ActivationController.class);
        }
    }

}
