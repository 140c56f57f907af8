/*
 * Asks the user a yes or no question and routes them onward from the answer. "Yes" opens a
 * create-account promo when all three stored redirect configs exist and have their flags set;
 * otherwise it opens the registration URL in the browser and closes the activity. "No" opens the
 * same promo when the trial non-customer flag is set; otherwise it runs a network-dependent chain.
 * That chain fetches security questions when none are cached, then checks configuration status,
 * then loads the EULA or the document-acceptance screen. Each step in the chain is started from
 * the previous listener's callback, and both success and error move on to the next step.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.controllers.UserRegistrationController;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.ui.DwAcceptDocumentActivity;
import com.syvadex.drivewise.ui.DwEulaActivity;
import com.syvadex.drivewisemobile.R;

import unnamed.MessageDialog;
import unnamed.BuildConstants;
import unnamed.ConfigHelper;
import unnamed.ConfigStore;
import unnamed.DeviceUtils;
import unnamed.EnrollmentUtil;
import unnamed.EulaLoader;
import unnamed.EventLogger;
import unnamed.FileLogger;
import unnamed.IntentNavigator;
import unnamed.PromoRouter;

public class DwCustomerDisambiguationFragment extends BaseFragment {

    /**
     * Used as the log tag in the security-question error logging.
     */
    private static final String className = DwCustomerDisambiguationFragment.class.getName();

    private Button yesButton;
    private Button noButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_disambiguation, container, false);
        initViews(view);
        return wrapContent(view);
    }

    /**
     * A click disables the tapped button with setEnabled and makes the other unclickable with
     * setClickable, so resetting both properties on both buttons lets the user answer again after
     * returning to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        yesButton.setClickable(true);
        noButton.setClickable(true);
        yesButton.setEnabled(true);
        noButton.setEnabled(true);
    }

    private void initViews(View view) {
        yesButton = (Button) view.findViewById(R.id.yes_btn);
        noButton = (Button) view.findViewById(R.id.no_btn);
        yesButton.setOnClickListener(clickListener);
        noButton.setOnClickListener(clickListener);
    }

    /**
     * Locking both buttons before routing stops a second tap from starting the other branch while
     * the first is still navigating.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.yes_btn:
                    EventLogger.logEvent(getScreenName(), "yes");
                    yesButton.setEnabled(false);
                    noButton.setClickable(false);
                    if (activity != null) {
                        // All three configs must be non-null before their flags are read; if any
                        // one is missing or has its flag false, the user goes to the registration
                        // URL instead of the promo.
                        if (ConfigStore.getNamedInsured(activity) != null
                                && ConfigStore.getTrialEligible(activity) != null
                                && ConfigStore.getTrialNotEligible(activity) != null
                                && ConfigStore.getNamedInsured(activity).getNamedInuredRedirectFlag()
                                && ConfigStore.getTrialEligible(activity).getTrialEligibleRedirectFlag()
                                && ConfigStore.getTrialNotEligible(activity).getTrialNotEligibleRedirectFlag()) {
                            // The promo and create-account calls are the same as in the "no"
                            // branch, so both answers can end on the same promo screen.
                            PromoRouter.showPromo(activity, 1, true);
                            IntentNavigator.openCreateAccountPromo(activity, 9);
                        } else {
                            IntentNavigator.openUrl(activity, BuildConstants.AccountUrls.registerNowUrl);
                            // The activity is finished after the browser is launched, so pressing
                            // back from the browser does not return to this question.
                            activity.finish();
                        }

                    }
                    break;
                case R.id.no_btn:
                    EventLogger.logEvent(getScreenName(), "no");
                    noButton.setEnabled(false);
                    yesButton.setClickable(false);
                    if (activity != null) {
                        // The config is null-checked before its flag is read; a missing config
                        // falls through to continueFlow.
                        if (ConfigStore.getTrialNonCustomer(activity) != null && ConfigStore.getTrialNonCustomer(activity).getTrialNonCustomerRedirectFlag()) {
                            PromoRouter.showPromo(activity, 1, true);
                            IntentNavigator.openCreateAccountPromo(activity, 9);
                        } else {
                            continueFlow();
                        }

                    }
                    break;
            }

        }
    };

    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/account/customer disambiguation";
    }

    @Override
    public int getLayoutRes() {
        return R.string.register;
    }

    private void continueFlow() {
        if (DeviceUtils.isNetworkConnected(activity)) {
            // Cached security questions skip both the fetch and the status check and go straight
            // to the document or EULA screen; only a fetch leads through statusCheckListener.
            if (EnrollmentUtil.getSecurityQuestions(activity) == null) {
                Controller.executeAsync(new ControllerRequest(activity, "retrieveSecurityQuestions", null, securityQuestionsListener), UserRegistrationController.class);
            } else {
                if (ConfigHelper.dwPlusFlag) {
                    DwAcceptDocumentActivity.startForActivity(activity, 1);
                } else {
                    DwEulaActivity.startEula(activity, 1);
                }
            }
        } else {
            // With no network, nothing is requested, and the buttons are made tappable again so
            // the user can retry after the dialog.
            MessageDialog.createNoNetworkDialog(activity);
            yesButton.setClickable(true);
            noButton.setEnabled(true);
        }
    }

    /**
     * Its onStart shows a transparent progress overlay, which stays up until statusCheckListener
     * or documentListener hides it.
     */
    CallBackListener securityQuestionsListener = new CallBackListener() {

        @Override
        public void onStart() {
            showProgressWithBackground("", new ColorDrawable(Color.TRANSPARENT));
            yesButton.setClickable(false);
            noButton.setEnabled(false);
        }

        @Override
        public void onSuccess(ControllerResponse response) {
            // Success and error both go on to the status check, so a failed fetch still reaches
            // the EULA step.
            checkStatus();
        }

        @Override
        public void onError(ControllerResponse response) {

            checkStatus();

            // A null error message or a detached fragment falls through to the generic log line.
            // Both branches only log, and only when logging is enabled.
            if (isAdded() && getResources().getString(R.string.servererror).equalsIgnoreCase(response.getErrorMessage())) {
                if (BuildConstants.isLogEnabled) {
                    FileLogger.logInfo(className, response.getErrorMessage());
                }
            } else {
                if (BuildConstants.isLogEnabled) {
                    FileLogger.logInfo(className, "some error has occured while fetching security questions");
                }
            }
        }

        // The guard drops the chain when the activity is finishing or the fragment is no longer
        // attached, because the callback can arrive after the user has left.
        private void checkStatus() {
            if (!activity.isFinishing() && isAdded()) {
                Controller.executeAsync(new ControllerRequest(activity, "checkStatusForConfiguration", null, statusCheckListener), ActivationController.class);
            }
        }
    };

    /**
     * Both outcomes of the status check navigate the same way, so a failed check does not block
     * the flow.
     */
    CallBackListener statusCheckListener = new CallBackListener() {

        @Override
        public void onSuccess(ControllerResponse response) {
            navigateAfterFetch();
        }

        @Override
        public void onError(ControllerResponse response) {
            navigateAfterFetch();
        }

        // The progress overlay is hidden before the guard, so it is cleared even when the fragment
        // has already detached.
        private void navigateAfterFetch() {
            hideProgress();

            if (!activity.isFinishing() && isAdded()) {
                if (ConfigHelper.dwPlusFlag) {
                    // With dwPlusFlag set, the EULA is loaded first and documentListener opens the
                    // acceptance screen only after the load succeeds.
                    EulaLoader.loadEulaWithDefaultPage(DwCustomerDisambiguationFragment.this, activity, documentListener);
                } else {
                    DwEulaActivity.startEula(activity, 1);
                }
                // The buttons are made tappable again only when navigation happened; a detached
                // fragment leaves them as they were.
                yesButton.setClickable(true);
                noButton.setEnabled(true);
            }
        }
    };

    /**
     * On error, a server-error dialog is shown instead of the acceptance screen, and the user
     * stays on this question.
     */
    private CallBackListener documentListener = new CallBackListener() {

        @Override
        public void onSuccess(ControllerResponse response) {
            hideProgress();

            if (!activity.isFinishing() && isAdded()) {
                DwAcceptDocumentActivity.startForActivity(activity, 1);
            }
        }

        @Override
        public void onError(ControllerResponse response) {

            hideProgress();

            if (!activity.isFinishing() && isAdded()) {
                MessageDialog.createServerErrorDialog(activity);
            }
        }


    };

}
