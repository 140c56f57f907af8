/*
 * Lets the user choose which drivers to enroll. Once the view exists and the network is up,
 * loadOperators runs the "retrieveOperators" request through EnrollmentController, and
 * operatorsCallback fills the shared operators list that operatorAdapter displays. The operator
 * whose id matches the stored "OperatorId" preference is taken out of that list and shown in its
 * own top row with a separate checkbox. Continue sends every selected operator, as JSON, to
 * DwEnrollDriverDetailFragment. A 401 response opens a re-login screen; returning with OK retries
 * the load, and cancelling ends the flow through shouldHandleBundle.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.EnrollmentController;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.ui.DwNamedInsuredReLoginActivity;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.OperatorDetail;
import com.syvadex.model.webservices.drivewise.retrieveoperators.response.RetrieveOperatorResponseWrapper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import unnamed.OperatorAdapter;
import unnamed.EventLogger;
import unnamed.FragmentNavigator;
import unnamed.MessageDialog;
import unnamed.JsonUtils;
import unnamed.PrefsStore;
import unnamed.EnrollmentUtil;
import unnamed.IntentNavigator;
import unnamed.ErrorDisplay;
import unnamed.DeviceUtils;

public class DwEnrollSelectDriverFragment extends BaseFragment {

	private ListView driversList;
	private OperatorAdapter operatorAdapter;
	private Button continueButton;

	/**
	 * Operator matching the stored "OperatorId". It is kept out of operators and shown in the
	 * currentMember row. It stays null until a successful load finds a match.
	 */
	private OperatorDetail currentOperator;

	private TextView currentDriverName;
	private CheckBox selectCheckBox;

	/**
	 * Does nothing unless the host activity implements FragmentNavigator. Selection state is read
	 * from the model objects, not from the list rows.
	 */
	private View.OnClickListener continueClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View view) {
			if (activity instanceof FragmentNavigator) {
				List<OperatorDetail> selectedOperators = new ArrayList<OperatorDetail>();

				// The current operator was removed from operators, so it must be added here or it
				// would never be sent; it is placed first.
				if (currentOperator != null && currentOperator.isSelected()) {
					selectedOperators.add(currentOperator);
				}

				for (OperatorDetail operatorDetail : operators) {
					if (operatorDetail.isSelected()) {
						selectedOperators.add(operatorDetail);
					}
				}

				Bundle args = new Bundle();
				// The detail fragment receives the whole selection as one JSON string under the
				// key "Operators".
				args.putString("Operators", JsonUtils.toJson(selectedOperators));
				((FragmentNavigator) activity).startFragment(DwEnrollDriverDetailFragment.class, args);
			}
		}

	};

	private CallBackListener operatorsCallback = new CallBackListener() {

		@Override
		public void onStart() {
			// Continue stays disabled until a response arrives, so a click cannot send a
			// half-loaded selection.
			showProgressWithBackground("", new ColorDrawable(0));
			continueButton.setEnabled(false);
		}

		@Override
		public void onSuccess(final ControllerResponse response) {
			hideProgress();
			RetrieveOperatorResponseWrapper wrapper = (RetrieveOperatorResponseWrapper) response.getResult();

			// The list is cleared and refilled in place rather than replaced, because
			// operatorAdapter holds this same instance.
			operators.clear();
			operators.addAll(wrapper.getOperatorDetailBeans());

			String currentOperatorId = PrefsStore.getPref(activity, "OperatorId", "");

			// Counted before the current operator is removed. A response holding only the current
			// operator gives a count of 1, so Continue is enabled even though the list below shows
			// no rows.
			int operatorsCount = operators.size();

			for (OperatorDetail operator : operators) {
				// The id comparison ignores case. The null check keeps the loop from calling
				// equalsIgnoreCase with a null argument.
				if (currentOperatorId != null && operator.getOperatorId().equalsIgnoreCase(currentOperatorId)) {
					currentOperator = operator;
					currentOperator.setCurrentOperator(true);
				}
				// Pre-selected operators start checked. For the current operator,
				// updateCurrentMember also locks its checkbox.
				if (operator.isPreSelected()) {
					operator.setSelected(true);
				}
			}

			// Only the first flagged entry is removed, so the current operator appears in the top
			// row and not twice.
			for (int i = 0; i < operators.size(); i++) {
				if (operators.get(i).isCurrentOperator()) {
					operators.remove(i);
					break;
				}
			}

			updateCurrentMember();

			operatorAdapter.notifyDataSetChanged();

			continueButton.setEnabled(operatorsCount > 0);
		}

		@Override
		public void onError(final ControllerResponse response) {
			hideProgress();
			// 401 means the session is no longer accepted. Request code 1101 is matched in
			// onActivityResult to retry or leave.
			if (response.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				startActivityForResult(new Intent(activity, DwNamedInsuredReLoginActivity.class), 1101);
			} else {
				ErrorDisplay.showFirstError(activity, response.getErrors());
			}
		}

	};

	private ArrayList<OperatorDetail> operators = new ArrayList<OperatorDetail>();

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1101) {
			if (resultCode == Activity.RESULT_OK) {
				// After a failed load, operators is empty and currentOperator is null, so this
				// call sends the request again.
				loadOperators();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				shouldHandleBundle(null);
			}
		}
	}

	/**
	 * Copies the current operator into the top row. It does nothing when no operator matched, so
	 * the row keeps its layout defaults.
	 */
	private void updateCurrentMember() {
		if (currentOperator != null) {
			currentDriverName.setText(currentOperator.getName());
			// A pre-selected operator cannot be unchecked, so the server's choice holds for the
			// current driver.
			selectCheckBox.setEnabled(!currentOperator.isPreSelected());
			selectCheckBox.setChecked(currentOperator.isSelected());
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutResId(), container, false);
		bindViews(view);
		final View wrappedView = wrapContent(view);

		EventLogger.logEventByKey("/mobile_app/drivewise/enroll/select drivers", "event213");

		return wrappedView;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Without a network only the dialog is shown. No request is made and the list stays empty.
		if (DeviceUtils.isNetworkConnected(activity) == false) {
			MessageDialog.createNoNetworkDialog(activity);
		} else {
			loadOperators();
		}

	}

	private void bindViews(final View view) {
		continueButton = (Button) view.findViewById(R.id.btnContinue);
		driversList = (ListView) view.findViewById(R.id.lvSelectDrivers);

		continueButton.setOnClickListener(continueClickListener);

		operatorAdapter = new OperatorAdapter(activity, operators);
		driversList.setAdapter(operatorAdapter);

		// Both views are looked up inside the currentMember container, so its ids can repeat ids
		// used in the list rows.
		currentDriverName = (TextView) view.findViewById(R.id.currentMember).findViewById(R.id.tvDriverName);
		selectCheckBox = (CheckBox) view.findViewById(R.id.currentMember).findViewById(R.id.chkSelect);
		selectCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (currentOperator != null) {
					// Writes the checkbox state back to the model, which is what
					// continueClickListener reads.
					currentOperator.setSelected(selectCheckBox.isChecked());
				}
			}

		});
	}

	private void loadOperators() {

		// The request is sent only when nothing has been loaded. If the fragment is shown again
		// with its fields intact, only the top row is redrawn.
		if (operators.size() == 0 && currentOperator == null) {

			ControllerRequest request = new ControllerRequest(activity, "retrieveOperators", null, operatorsCallback);
			Controller.executeAsync(request, EnrollmentController.class);

		} else {
			updateCurrentMember();
		}
	}

	protected int getLayoutResId() {
		return R.layout.dw_enroll_select_drivers;
	}

	@Override
	public String getScreenName() {
		return "";
	}

	@Override
	public int getLayoutRes() {
		// Returns a string resource id rather than a layout id.
		return R.string.select_drivers;
	}

	@Override
	public boolean shouldHandleBundle(final Bundle args) {
		// Either branch sets the status to the new enrollment status. Only status 4 then opens the
		// dashboard; otherwise the enrollment is finished. Always reports the bundle as handled.
		if(EnrollmentUtil.getCurrentEnrollmentStatus(activity) == 4){
			EnrollmentUtil.updateCurrentEnrollmentStatus(activity, 
					EnrollmentUtil.getNewEnrollmentStatus(activity));
        	IntentNavigator.openDashboard(activity, false);
		}else{
        	EnrollmentUtil.updateCurrentEnrollmentStatus(activity, 
        			EnrollmentUtil.getNewEnrollmentStatus(activity));
    		EnrollmentUtil.finishEnrollment(activity);
    	}
		return true;
	}

	@Override
	protected boolean shouldTrackScreen() {
		return true;
	}
}
