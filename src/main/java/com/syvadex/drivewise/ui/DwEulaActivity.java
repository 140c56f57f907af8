/*
 * Licence agreement screen built on WebContentActivity. setupScreen fills the intent with the
 * title, the text and the Accept and Decline labels, and the base class shows them. When no text
 * was passed, the base is told to wait, EulaLoader fetches the documents, and eulaCallback puts
 * the first document's content into the intent and shows it. The three static starters differ only
 * in how the answer returns: startEulaAndOpen expects none, and the other two use launchCode as
 * the request code. Accept and Decline record the choice with EnrollmentUtil and PrefsStore before
 * branching on the target activity and launchCode.
 */
package com.syvadex.drivewise.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.eula.response.DocumentContentResponseWrapper;

import unnamed.DebugConfig;
import unnamed.EnrollmentUtil;
import unnamed.EulaLoader;
import unnamed.FileLogger;
import unnamed.MessageDialog;
import unnamed.PrefsStore;

/**
 * End user licence agreement of the flows without document handling. It shows the agreement text
 * it is handed ("HTML_CONTENT"), or fetches it when it is handed none, with Accept and Decline.
 * Accepting opens "ActivityToOpenUponAcceptingEula" when named, completes the enrollment for
 * "Eula_Launch_Code" 0, and otherwise returns result 7076 with "Eula_Accept_Status" true.
 */
public class DwEulaActivity extends WebContentActivity {

    /**
     * Read from "Eula_Launch_Code" in setupScreen. It is 0 when the extra is missing, which sends
     * Accept down the enrollment branch.
     */
    private int launchCode;

    /**
     * Shows the first document of the fetched list.
     */
    private CallBackListener eulaCallback = new CallBackListener() {

        @Override
        public void onSuccess(ControllerResponse response) {
            // Hidden on both paths, so the overlay never outlives the request.
            hideProgressOverlay();
            DocumentContentResponseWrapper wrapper = (DocumentContentResponseWrapper) response.getResult();
            // isFinishing keeps a closing screen from being updated. A null wrapper or an empty
            // list leaves the screen blank and without buttons, because no document is shown.
            if (!isFinishing() && wrapper != null && wrapper.getDocumentInfoList() != null
                    && !wrapper.getDocumentInfoList().isEmpty()) {
                showAgreement(wrapper.getDocumentInfoList().get(0).getDocumentContentInfo());
            }
        }

        @Override
        public void onError(ControllerResponse response) {
            hideProgressOverlay();
            if (!isFinishing()) {
                MessageDialog.showServerError(DwEulaActivity.this);
            }
        }
    };

    /**
     * Shows the agreement, then opens activityToOpen once it is accepted.
     */
    public static void startEulaAndOpen(Activity activity, int launchCode, Class<? extends Activity> activityToOpen, String eulaText) {
        Intent intent = createIntent(activity, launchCode, eulaText);
        // getName gives the fully qualified class name, which acceptEula later hands to
        // Class.forName.
        intent.putExtra("ActivityToOpenUponAcceptingEula", activityToOpen.getName());
        // Started without a result, so this caller learns nothing of the answer.
        activity.startActivity(intent);
    }

    /**
     * Fetches and shows the agreement; the answer comes back to the activity under the request
     * code launchCode.
     */
    public static void startEula(Activity activity, int launchCode) {
        // No text is passed, so the screen fetches the agreement itself. Example: startEula(a, 2)
        // returns result 7076 on Accept; on Decline the screen finishes with no result set.
        activity.startActivityForResult(createIntent(activity, launchCode, null), launchCode);
    }

    /**
     * Shows the agreement; the answer comes back to the fragment under the request code
     * launchCode.
     */
    public static void startEulaFromFragment(Fragment fragment, int launchCode, String eulaText) {
        // The intent is built from the fragment's host activity, while the result goes back to the
        // fragment.
        fragment.startActivityForResult(createIntent(fragment.getActivity(), launchCode, eulaText), launchCode);
    }

    private static Intent createIntent(Activity activity, int launchCode, String eulaText) {
        Intent intent = new Intent(activity, DwEulaActivity.class);
        intent.putExtra("Eula_Launch_Code", launchCode);
        // Without this extra, setupScreen takes the fetch path.
        if (eulaText != null) {
            intent.putExtra("HTML_CONTENT", eulaText);
        }
        return intent;
    }

    @Override
    protected void setupScreen() {
        // Runs from WebContentActivity.onCreate before the page is shown, so the extras written
        // here are the ones the base class reads.
        launchCode = getIntent().getIntExtra("Eula_Launch_Code", 0);
        getIntent().putExtra("PAGE_TITLE", getString(R.string.title_terms_of_services));
        if (getIntent().hasExtra("HTML_CONTENT")) {
            addButtons();
        } else {
            // Nothing to show until the agreement arrives.
            awaitingDocument = false;
            EulaLoader.loadEula(this, eulaCallback);
        }
    }

    private void showAgreement(String eulaText) {
        // Order matters: the text and the button labels must be in the intent before
        // unregisterLocalReceiver reads it to load the page and show the buttons.
        getIntent().putExtra("HTML_CONTENT", eulaText);
        addButtons();
        awaitingDocument = true;
        unregisterLocalReceiver();
    }

    private void addButtons() {
        getIntent().putExtra("FIRST_BUTTON_TEXT", getString(R.string.accept));
        getIntent().putExtra("SECOND_BUTTON_TEXT", getString(R.string.decline));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webContent_firstBtn:
                acceptEula();
                break;
            case R.id.webContent_secondBtn:
                declineEula();
                break;
        }
    }

    private void acceptEula() {
        // The choice is saved in both stores before any navigation, so it holds even if the next
        // step fails.
        EnrollmentUtil.setEulaAccepted(true);
        PrefsStore.putPref(this, "EULA_Status", "EULA_Accepted");
        if (getIntent().hasExtra("ActivityToOpenUponAcceptingEula")) {
            String className = getIntent().getStringExtra("ActivityToOpenUponAcceptingEula");
            try {
                // A ClassNotFoundException is only logged, and only when logging is on; the screen
                // still closes below.
                startActivity(new Intent(this, Class.forName(className)));
            } catch (ClassNotFoundException e) {
                if (DebugConfig.isLogEnabled)
                    FileLogger.logException("EulaActivity", e);
            }
            finish();
        } else if (launchCode == 0) {
            // Same step as the document screen: the pending enrollment status becomes current,
            // then the welcome tour or the dashboard opens. Status 7 still needs an activation.
            int status = EnrollmentUtil.computeStatus(this);
            if (status != 7) {
                EnrollmentUtil.setStatusIfUnset(this, status);
            }
            EnrollmentUtil.finishEnrollment(this);
        } else {
            Intent result = new Intent();
            result.putExtra("Eula_Accept_Status", true);
            // 7076 with "Eula_Accept_Status" true is what callers of startEula and
            // startEulaFromFragment receive in onActivityResult.
            setResult(7076, result);
            finish();
        }
    }

    /**
     * A caller waiting for the answer (codes 1 and 2) gets none. Elsewhere the decline notice
     * offers to close the app.
     */
    private void declineEula() {
        EnrollmentUtil.setEulaAccepted(false);
        PrefsStore.putPref(this, "EULA_Status", "EULA_Declined");
        // Finishing without setResult gives the caller RESULT_CANCELED with no data.
        if (launchCode == 1 || launchCode == 2) {
            finish();
        } else {
            // Every other launch code, 0 included, ends here; the activity is passed as both the
            // context and the listener of the dialog.
            MessageDialog.showDeclineTosDialog(this, this);
        }
    }
}
