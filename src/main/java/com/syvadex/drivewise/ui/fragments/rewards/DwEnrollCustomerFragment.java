/*
 * Offers enrollment to an existing customer and sends them through eligibility, then a EULA or
 * document, then driver selection. With dwPlusFlag set, the Enroll tap first checks eligibility; a
 * 401 opens a re-login screen and retries the check when the user returns with RESULT_OK. A
 * successful check, or any tap when the flag is off, loads the EULA and then opens either the
 * acceptance screen or the EULA screen for a result. onActivityResult moves on to the
 * driver-selection fragment only when the result reports that the document was accepted. Tapping
 * the contact number opens the phone dialer.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.ui.DwAcceptDocumentActivity;
import com.syvadex.drivewise.ui.DwEulaActivity;
import com.syvadex.drivewise.ui.DwNamedInsuredReLoginActivity;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.eula.response.DocumentContentResponseWrapper;

import unnamed.MessageDialog;
import unnamed.BuildConstants;
import unnamed.ConfigHelper;
import unnamed.EulaLoader;
import unnamed.FragmentNavigator;
import unnamed.TrackingHelper;

public class DwEnrollCustomerFragment extends BaseFragment {

    private Button enrollButton;
    private TextView contactNumberView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return wrapContent(view);
    }

    private int getLayoutId() {
        return R.layout.dw_enroll_customer;
    }

    private void initViews(View view) {
        enrollButton = (Button) view.findViewById(R.id.btnEnroll);
        contactNumberView = (TextView) view.findViewById(R.id.tvContactNumber);
        enrollButton.setOnClickListener(enrollClickListener);
        contactNumberView.setOnClickListener(callClickListener);
    }

    private View.OnClickListener enrollClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Status tracking is sent only when the isTokenRefreshEnabled build constant is on;
            // enrollment proceeds either way.
            if (BuildConstants.AppKeys.isTokenRefreshEnabled) {
                TrackingHelper.trackStatusChange("prop13_Enroll_Customer");
            }
            if (ConfigHelper.dwPlusFlag) {
                checkEligibility();
            } else {
                // Request code 2 is one of the two codes that onActivityResult treats as a
                // document result.
                EulaLoader.loadEulaForFragment(DwEnrollCustomerFragment.this, activity, eulaListener, 2);
            }
        }
    };

    private View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            callSupport();
        }
    };

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     */
    private void callSupport() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + getSupportPhone()));
        startActivity(intent);
    }

    /**
     * Being protected, this lets a subclass supply a different number for the dial intent.
     */
    protected String getSupportPhone() {
        return "1800-555-0100";
    }

    private void checkEligibility() {
        showProgressWithBackground("", new ColorDrawable(Color.TRANSPARENT));
        // The eligibility request passes two empty strings as its arguments, and its result goes
        // to eulaSignListener.
        Controller.executeAsync(new ControllerRequest(activity, "checkEnrollmentEligibility", new Object[]{"", ""}, eulaSignListener), ActivationController.class);
    }

    /**
     * The listener is shared by the direct EULA load and the load that follows a successful
     * eligibility check.
     */
    private CallBackListener eulaListener = new CallBackListener() {

        @Override
        public void onSuccess(ControllerResponse response) {
            hideProgress();

            if (!activity.isFinishing() && isAdded()) {
                // The response is cast on both branches, but only the non-dwPlus branch reads it,
                // and that branch needs a document list with at least one entry.
                DocumentContentResponseWrapper documentInfoResposne = (DocumentContentResponseWrapper) response.getResult();
                if (ConfigHelper.dwPlusFlag) {
                    DwAcceptDocumentActivity.startForFragment(DwEnrollCustomerFragment.this, 8);
                } else {
                    DwEulaActivity.startEulaFromFragment(DwEnrollCustomerFragment.this, 2,
                           documentInfoResposne.getDocumentInfoList().get(0).getDocumentContentInfo());
                }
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

    /**
     * A successful eligibility check goes straight on to loading the EULA, using the same request
     * code as the path without dwPlusFlag.
     */
    private CallBackListener eulaSignListener = new CallBackListener() {

        @Override
        public void onSuccess(ControllerResponse response) {
            hideProgress();

            if (!activity.isFinishing() && isAdded()) {
                EulaLoader.loadEulaForFragment(DwEnrollCustomerFragment.this, activity, eulaListener, 2);
            }

        }

        @Override
        public void onError(ControllerResponse response) {

            hideProgress();

            if (!activity.isFinishing() && isAdded()) {
                // A 401 status sends the user to re-login under request code 1101; any other error
                // only shows the server-error dialog.
                if (response.getStatus() == 401) {
                    startActivityForResult(new Intent(activity, DwNamedInsuredReLoginActivity.class), 1101);
                } else {
                    MessageDialog.createServerErrorDialog(activity);
                }

            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from re-login repeats the eligibility check, so cancelling re-login
        // leaves the user on this screen.
        if (requestCode == 1101) {
            if (resultCode == Activity.RESULT_OK) {
                checkEligibility();
            }
        } else if (requestCode == 2 || requestCode == 8) {
            // A document result counts only when the result code is 7076 and the boolean extra is
            // true; with that result code, data must not be null, because hasExtra is called on
            // it.
            if (resultCode == 7076
                    && data.hasExtra("Eula_Accept_Status") && data.getExtras().getBoolean("Eula_Accept_Status")) {
                // The next screen can only be opened when the host activity implements
                // FragmentNavigator; otherwise an accepted document has no effect here.
                if (activity != null && activity instanceof FragmentNavigator) {
                    ((FragmentNavigator) activity).startFragment(DwEnrollSelectDriverFragment.class, null);
                }
            }
        }

    }

    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/enroll/customer";
    }

    @Override
    public int getLayoutRes() {
        return R.string.upgrade;
    }

}
