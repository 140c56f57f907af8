/*
 * Shows one editable detail row per driver and enrolls the drivers that were not already selected.
 * The driver list arrives as a JSON string in the "Operators" argument. loadDrivers decodes it
 * into the operators list, sets which fields each driver may edit, and adds one adapter-built row
 * per driver under a header. Continue validates the rows through the adapter, sends only the
 * drivers that are not pre-selected to the enrollment controller, and then opens the confirmation
 * screen with a JSON list of names. If every driver is pre-selected, no request is made and
 * confirmation opens at once.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.EnrollmentController;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.ui.DwEnrollConfirmationActivity;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.OperatorDetail;
import com.syvadex.model.webservices.drivewise.OperatorStatusBean;
import com.syvadex.model.webservices.drivewise.enrolloperators.response.EnrollOperatorResponseWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.MessageDialog;
import unnamed.DeviceUtils;
import unnamed.ErrorDisplay;
import unnamed.JsonMapper;
import com.google.gson.reflect.TypeToken;
import unnamed.JsonUtils;
import unnamed.OperatorDetailAdapter;

public class DwEnrollDriverDetailFragment extends BaseFragment {

    private LinearLayout driverContainer;

    private Button continueButton;

    /**
     * This list is passed to the adapter and is also read by continue and the enrollment result,
     * so all three work on the same OperatorDetail objects.
     */
    private List<OperatorDetail> operators;

    private OperatorDetailAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return wrapContent(view);
    }

    private void initViews(View view) {
        continueButton = (Button) view.findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(continueClickListener);
        driverContainer = (LinearLayout) view.findViewById(R.id.llDriverDetailsContainer);
        operators = new ArrayList<>();
        // Built with the empty list before loadDrivers fills it, so the adapter exists before any
        // row is requested.
        adapter = new OperatorDetailAdapter(activity, operators);
        loadDrivers();
    }

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Validation and the network check both happen before any request, so an invalid row
            // or no connection shows a dialog and sends nothing.
            if (adapter.allOperatorsValid()) {
                if (DeviceUtils.isNetworkConnected(activity)) {
                    // Only drivers that are not pre-selected are sent; pre-selected drivers are
                    // added back to the confirmation names afterwards.
                    List<OperatorDetail> selectedDrivers = new ArrayList<>();
                    for (OperatorDetail d : operators) {
                        if (!d.isPreSelected()) {
                            selectedDrivers.add(d);
                        }
                    }
                    if (selectedDrivers.size() > 0) {
                        Controller.executeAsync(new ControllerRequest
                                (activity, "enrollOperators", new Object[]{selectedDrivers}, enrollListener), EnrollmentController.class);
                    } else {
                        // open confirmation page
                        List<String> nameList = new ArrayList<>();
                        for (OperatorDetail d : operators) {
                            if (d.isPreSelected()) {
                                nameList.add(d.getName());
                            }
                        }
                        // With no new drivers, confirmation lists only the pre-selected names and
                        // no enrollment call is made.
                        openConfirmation(nameList);
                    }
                } else {
                    MessageDialog.createNoNetworkDialog(activity);
                }
            } else {
                ErrorDisplay.showDialog(activity, activity.getString(R.string.please_fix), activity.getString(R.string.general_error_message));
            }
        }
    };

    /**
     * Its onStart shows the progress overlay, and both outcomes hide it.
     */
    private CallBackListener enrollListener = new CallBackListener() {
        @Override
        public void onStart() {
            showProgressWithBackground("", new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        public void onSuccess(ControllerResponse response) {
            EnrollOperatorResponseWrapper result = (EnrollOperatorResponseWrapper) response.getResult();
            hideProgress();

            List<String> nameList = new ArrayList<>();
            // A driver's name is listed only when its status is non-null with code 200, matched to
            // the local list by operator id ignoring case. For example, with A pre-selected and B
            // and C sent, a 200 for B and a 500 for C gives the names [B, A].
            for (OperatorStatusBean bean : result.getOperators()) {
                if (bean.getResponseStatus() != null && bean.getResponseStatus().getCode() == 200) {
                    for (OperatorDetail d : operators) {
                        // The inner break stops at the first matching id, so a duplicate id in
                        // operators adds only one name.
                        if (bean.getOperatorId().equalsIgnoreCase(d.getOperatorId())) {
                            nameList.add(d.getName());
                            break;
                        }
                    }
                }
            }
            // Pre-selected names are appended after the newly enrolled ones, so confirmation
            // always includes drivers who were enrolled before this screen.
            for (OperatorDetail d : operators) {
                if (d.isPreSelected()) {
                    nameList.add(d.getName());
                }
            }

            openConfirmation(nameList);
        }

        @Override
        public void onError(ControllerResponse response) {
            hideProgress();
            // Only the first error's message is read, which requires getErrors to return a
            // non-empty list.
            String errorCode = response.getErrors().get(0).getErrorMessage();
            // An "AU9999" message is dropped silently; every other first error is shown to the
            // user.
            if (!errorCode.equalsIgnoreCase("AU9999")) {
                ErrorDisplay.showFirstError(activity, response.getErrors());
            }
        }
    };

    /**
     * The names are sent as a JSON string under the same "Operators" key that this fragment reads
     * its input from.
     */
    private void openConfirmation(List<String> nameList) {
        Intent confirmationIntent = new Intent(activity, DwEnrollConfirmationActivity.class);
        confirmationIntent.putExtra("Operators", JsonUtils.toJson(nameList));
        activity.startActivity(confirmationIntent);
        // Finishing the activity keeps back navigation from returning to the submitted driver
        // form.
        activity.finish();
    }

    /**
     * Clearing the container and the adapter's holders first means a repeat call rebuilds the rows
     * instead of appending to them.
     */
    private void loadDrivers() {
        driverContainer.removeAllViews();
        adapter.clearHolders();
        driverContainer.addView(inflater.inflate(R.layout.dw_enroll_driver_detail_header, driverContainer, false));
        Bundle arguments = getArguments();
        // The fragment must be created with arguments, because getString is called on them with no
        // null check.
        String operatorsList = arguments.getString("Operators");
        // An empty or absent "Operators" string leaves only the header and an empty list, so
        // continue has nothing to send.
        if (!TextUtils.isEmpty(operatorsList)) {
            operators.clear();
            Type type = new TypeToken<ArrayList<OperatorDetail>>() {
            }.getType();
            List<OperatorDetail> opx = (List<OperatorDetail>) new JsonMapper().fromJson(operatorsList, type);
            operators.addAll(opx);
            adapter.notifyDataSetChanged();
            // Each operator's edit flags are set just before getView builds the row for the same
            // index.
            for (int i=0;i<operators.size();i++) {
                OperatorDetail d = operators.get(i);
                if (d.isPreSelected()) {
                    d.setCanEditEmail(false);
                    d.setCanEditPhone(false);
                } else {
                    d.setCanEditEmail(TextUtils.isEmpty(d.getEmailAddress()));
                    // A phone number counts as missing when it is empty or exactly "0", so such
                    // drivers may enter one; pre-selected drivers can edit neither field.
                    d.setCanEditPhone(TextUtils.isEmpty(d.getPhoneNumber()) || d.getPhoneNumber().equalsIgnoreCase("0"));
                }
                // Rows are built through the adapter's getView with no recycled view and added to
                // a LinearLayout, so every driver gets its own row.
                View driverDetail = adapter.getView(i, null, driverContainer);
                driverDetail.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                driverContainer.addView(driverDetail);
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.dw_enroll_driver_detail;
    }

    @Override
    protected boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/enroll/driver details";
    }

    @Override
    public int getLayoutRes() {
        return R.string.driver_details;
    }

    /**
     * The keyboard is hidden before super.onDestroyView runs, while the activity is still
     * available to getActivity.
     */
    @Override
    public void onDestroyView() {
        DeviceUtils.hideKeyboard(getActivity());
        super.onDestroyView();
    }
}
