/*
 * Lets the user choose between enrolling now and trying first, then sends the matching
 * asynchronous controller request and routes to the next screen. Every request goes through
 * Controller.executeAsync with a CallBackListener field, and the callbacks decide the next screen
 * from the response. The enroll request chains into activationByLogin only when the response has
 * no member device id. Both login callbacks sum the returned program ids into an enrollment code
 * and store it before moving on. Back, and one failed login path, always lead to
 * DwMyAccountLoginActivity.
 */
package com.syvadex.drivewise.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.controllers.EnrollmentController;
import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.service.DwBackgroundService;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.activationbylogin.response.ActivationByLoginResponseWrapper;
import com.syvadex.model.webservices.drivewise.enrollpolicy.response.EnrollPolicyResponseWrapper;
import com.syvadex.model.webservices.drivewise.eula.response.DocumentContentResponseWrapper;
import com.syvadex.model.webservices.drivewise.eula.response.DocumentInfo;

import java.util.ArrayList;

import unnamed.ConfigHelper;
import unnamed.AuthTokenStore;
import unnamed.DebugConfig;
import unnamed.DeviceUtils;
import unnamed.EnrollmentUtil;
import unnamed.ErrorDisplay;
import unnamed.EventLogger;
import unnamed.FileLogger;
import unnamed.MessageDialog;
import unnamed.ViewUtils;
import unnamed.PrefsStore;
import unnamed.TrackingHelper;

/**
 * Eligibility screen with two paths, enroll today or try it first. With ConfigHelper.dwPlusFlag
 * set, both paths first fetch EULA content and hand off to an accept screen. Without it, enroll
 * submits the policy enrollment and try-first calls activationByLogin directly.
 */
public class DwActivationEligibilityActivity extends BaseActivity{
	private Button enrollTodayButton,tryFirstButton;
	/**
	 * Set true when loginCallback.onStart runs or submitEnrollPolicy sends its request, and set
	 * back to false in the callbacks that give up.
	 */
	private boolean loading;
	/**
	 * Both start at -1 and are only written to the debug log in finishEnrollment.
	 */
	private int currentEnrollmentStatus = -1;
	private int newEnrollmentStatus = -1;
	/**
	 * Set by the enroll click and cleared by the try-first click. eulaCallback reads it to choose
	 * DwEnrollmentActivity over DwActivationActivity.
	 */
	private boolean enrollSelected=false;
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dw_eligible_dialog);
		applyTitleRes(R.string.title_eligibility_screen);
		
	};
	@Override
	protected void onContentViewSet() {
		enrollTodayButton = (Button) findViewById(R.id.btn_enroll_today);
		tryFirstButton = (Button) findViewById(R.id.btn_try_it_first);

		// The listeners are field initialisers, so they already exist when the activity is
		// constructed and are non-null here.
		enrollTodayButton.setOnClickListener(enrollTodayClickListener);
		tryFirstButton.setOnClickListener(tryFirstClickListener);
		
	};

	/**
	 * On the enroll path the network check comes first and covers both branches, so offline no
	 * request is sent either way.
	 */
	private View.OnClickListener enrollTodayClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(DebugConfig.AppKeys.keyEnabled)
				TrackingHelper.trackStatusChange("prop13_Enroll_Today_Activation_Drivewise_Eligible");
			// Must be set before the request is sent, because eulaCallback reads it only when the
			// response arrives.
			enrollSelected = true;
			if (!DeviceUtils.isNetworkConnected(DwActivationEligibilityActivity.this)) {
				MessageDialog.createNoNetworkDialog(DwActivationEligibilityActivity.this);
			}else{
				if (!ConfigHelper.dwPlusFlag) {
					// unregisterLocalReceiver only delegates to submitEnrollPolicy, which records
					// the acceptance and sends enrollPolicy.
					unregisterLocalReceiver();
				}
				else {
					showProgressWithBackground("", new ColorDrawable(Color.TRANSPARENT));
					EnrollmentUtil.getEulaId(DwActivationEligibilityActivity.this);
					// The single argument is 0 here and 1 on the try-first path; eulaCallback does
					// not look at it and picks the screen from enrollSelected.
					ControllerRequest request = new ControllerRequest(DwActivationEligibilityActivity.this, "retrieveEulaContent", new Object[] { 0 }, eulaCallback);
						 Controller.executeAsync(request, EnrollmentController.class);
				}

			}
		}
	};
	private View.OnClickListener tryFirstClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(DebugConfig.AppKeys.keyEnabled)
				TrackingHelper.trackStatusChange("prop13_Try_First_Activation_Drivewise_Eligible");
			enrollSelected = false;
			// Without dwPlusFlag, the network check happens inside registerLocalReceiver, which
			// then sends activationByLogin.
			if (!ConfigHelper.dwPlusFlag) {
				registerLocalReceiver();
			} else {
				showProgressWithBackground("", new ColorDrawable(Color.TRANSPARENT));
				EnrollmentUtil.getEulaId(DwActivationEligibilityActivity.this);
				ControllerRequest request = new ControllerRequest(DwActivationEligibilityActivity.this, "retrieveEulaContent", new Object[] { 1 }, eulaCallback);
					 Controller.executeAsync(request, EnrollmentController.class);
				}
		}
	};
	private CallBackListener eulaCallback = new CallBackListener() {
		@Override
		public void onSuccess(ControllerResponse response) {
			hideProgressOverlay();
			// Skips starting any screen if the activity was closed while the request was running.
			if (!isFinishing()) {
				// The branches without dwPlusFlag read get(0) from the document list, so they need
				// at least one document in the response.
				DocumentContentResponseWrapper wrapper = (DocumentContentResponseWrapper) response.getResult();
				if(enrollSelected){
				if (ConfigHelper.dwPlusFlag) {
					// The enroll branch passes 2 with DwEnrollmentActivity, and the try-first
					// branch passes 3 with DwActivationActivity.
					DwAcceptDocumentActivity.startThenOpenAfter(DwActivationEligibilityActivity.this, 2, DwEnrollmentActivity.class);
				} else {
					DwEulaActivity.startEulaAndOpen(DwActivationEligibilityActivity.this, 2, DwEnrollmentActivity.class,
							((DocumentInfo) wrapper.getDocumentInfoList().get(0)).getDocumentContentInfo());
				}
              }else{
            	  if (ConfigHelper.dwPlusFlag) {
  					DwAcceptDocumentActivity.startThenOpenAfter(DwActivationEligibilityActivity.this, 3, DwActivationActivity.class);
  				} else {
  					DwEulaActivity.startEulaAndOpen(DwActivationEligibilityActivity.this, 3, DwActivationActivity.class,
  							((DocumentInfo) wrapper.getDocumentInfoList().get(0)).getDocumentContentInfo());
  				}
              }
				// Finishing removes this screen from the back stack, so leaving the next screen
				// does not return here.
				finish();
			}
		}

		@Override
		public void onError(ControllerResponse response) {
			hideProgressOverlay();
			if (!DwActivationEligibilityActivity.this.isFinishing()) {
				// On failure the user stays on this screen with a dialog and can tap again.
				MessageDialog.createServiceUnavailableDialog(DwActivationEligibilityActivity.this,"15555550100");
			}
		}
	};
	@Override
	public String getScreenName() {
		return "/mobile_app/drivewise/activation/drivewise eligible";
	}

	/**
	 * Handles the activationByLogin response of the try-it-first flow
	 */
	private CallBackListener loginCallback = new CallBackListener() {

		@Override
		public void onStart() {
			// The overlay is shown here because the click handler on this path does not show one.
			showProgress("");
			loading = true;
		}

		@Override
		public void onSuccess(ControllerResponse response) {
			hideProgressOverlay();
			loading = false;
			ActivationByLoginResponseWrapper wrapper = (ActivationByLoginResponseWrapper) response.getResult();
			// A null or unsuccessful wrapper closes the screen with no message.
			if (null != wrapper && wrapper.isSuccess()) {
				ArrayList<String> pgIds = wrapper.getProgramIds();
				// Null program ids are passed on as a null array;
				// EnrollmentUtil.sumEnrollmentCodes decides what that adds up to.
				String[] pgIdsArray = pgIds != null ? pgIds.toArray(new String[pgIds.size()]) : null;
				int enrollmentCode = EnrollmentUtil.sumEnrollmentCodes(pgIdsArray);
				// Stored before finishEnrollment, which then asks
				// EnrollmentUtil.getCurrentEnrollmentStatus for the status.
				PrefsStore.putPref(DwActivationEligibilityActivity.this, "CurrentEnrollmentStatus", enrollmentCode);

				finishEnrollment();
			} else {
				finish();

			}
		}

		@Override
		public void onError(ControllerResponse response) {
			hideProgressOverlay();
			loading = false;
			if (!isFinishing()) {
				String message = response.getErrorMessage();
				// The error text is compared as a string, since this case arrives as the message
				// "471" and not as a status. The activity stays open beneath the re-login screen.
				if (String.valueOf(471).equals(message)) {
					Intent intent = new Intent(DwActivationEligibilityActivity.this, DwNamedInsuredReLoginActivity.class);
					startActivity(intent);
				} else {
					MessageDialog.createServiceUnavailableCallDialog(DwActivationEligibilityActivity.this,"15555550100");
				}
			}
		}
	};

	private void finishEnrollment() {

		// For example, a stored status of 1 adds Intent_Extra_Tour = 1, and any other status opens
		// DwWelcomeActivity without that extra.
		Intent mIntent = new Intent(this, DwWelcomeActivity.class);
		int status = EnrollmentUtil.getCurrentEnrollmentStatus(this);
		if (DebugConfig.isLogEnabled)
			FileLogger.logInfo("DwActivationActivity", "doOnFinishEnroll status : " + status);
		if (status == 1) {
			mIntent.putExtra("Intent_Extra_Tour", 1);
		}
		// start the background service if it is not already running
		if (!ViewUtils.isServiceRunning(DrivewiseApplication.getAppContext(), DwBackgroundService.class)) {
			// The service is started from the application context, which outlives this activity,
			// since the activity finishes at the end of this method.
			final Intent intent = new Intent(DrivewiseApplication.getAppContext(), DwBackgroundService.class);
			DrivewiseApplication.getAppContext().startService(intent);
		}
		if (DebugConfig.isLogEnabled)
			FileLogger.logInfo("DwActivationActivity", "doOnFinishEnroll newEnrollment status : " + newEnrollmentStatus);
		if (DebugConfig.isLogEnabled)
			FileLogger.logInfo("DwActivationActivity", "doOnFinishEnroll currentEnrollment status : " + currentEnrollmentStatus);
		startActivity(mIntent);

		finish();
	}

	/**
	 * Sends activationByLogin with an empty argument list when the device is online, and its
	 * result goes to loginCallback. Offline, it only shows the no-network dialog.
	 */
	private void registerLocalReceiver() {
		if (!DeviceUtils.isNetworkConnected(DwActivationEligibilityActivity.this)) {
			MessageDialog.createNoNetworkDialog(DwActivationEligibilityActivity.this);
		} else {

			final ControllerRequest request = new ControllerRequest(DwActivationEligibilityActivity.this, "activationByLogin", new Object[] {}, loginCallback);
			Controller.executeAsync(request, ActivationController.class);
		}
	}
	private void unregisterLocalReceiver(){
		submitEnrollPolicy();
	}
	private void submitEnrollPolicy() {
		// Acceptance is logged and stored under EULA_Status before the network check. So it is
		// recorded even when offline and no request is sent.
		EventLogger.logEvent("/mobile_app/drivewise/enroll/eula", "Accept");
		PrefsStore.putPref(this, "EULA_Status", "EULA_Accepted");

		if (!DeviceUtils.isNetworkConnected(this)) {
			MessageDialog.createNoNetworkDialog(this);
		} else {
			loading = true;
			// The stored policy number is the only parameter of enrollPolicy. loading is raised
			// here because enrollPolicyCallback.onStart does not touch it.
			String policyId = AuthTokenStore.getPolicyNumber(this);
			Object[] parameters = new Object[] { policyId };
			final ControllerRequest request = new ControllerRequest(this, "enrollPolicy", parameters, enrollPolicyCallback);
			Controller.executeAsync(request, EnrollmentController.class);
		}
	}

	/**
	 * A successful enrollPolicy response moves on only for status e, i or u in any case. Any other
	 * successful response just drops the overlay and leaves the user on this screen.
	 */
	private CallBackListener enrollPolicyCallback = new CallBackListener() {

		/**
		 * Used for getting the activation by login data
		 */
		private CallBackListener activationByLoginCallback = new CallBackListener() {

			@Override
			public void onStart() {
				showProgress("");
			}

			@Override
			public void onSuccess(ControllerResponse response) {
				loading = false;
				ActivationByLoginResponseWrapper wrapper = (ActivationByLoginResponseWrapper) response.getResult();
				if (null != wrapper && wrapper.isSuccess()) {
					ArrayList<String> pgIds = wrapper.getProgramIds();
					// Sums the codes the same way loginCallback does, but saves them through
					// EnrollmentUtil.updateCurrentEnrollmentStatus instead of a direct preference
					// write.
					int enrollmentCode = EnrollmentUtil.sumEnrollmentCodes(pgIds != null ? pgIds.toArray(new String[pgIds.size()]) : null);
					EnrollmentUtil.updateCurrentEnrollmentStatus(DwActivationEligibilityActivity.this, enrollmentCode);
					openNextScreen();
				} else {
					// On failure, a stored status of 0 opens DwMyAccountLoginActivity directly.
					// Any other status goes through this class's onBackPressed, which opens the
					// same activity and finishes.
					if (EnrollmentUtil.getCurrentEnrollmentStatus(DwActivationEligibilityActivity.this) == 0) {
						Intent intent = new Intent(DwActivationEligibilityActivity.this, DwMyAccountLoginActivity.class);
		                    
		                	startActivity(intent);
		                    finish(); 
					}else{
						DwActivationEligibilityActivity.this.onBackPressed();
					}
				}
			}

			@Override
			public void onError(ControllerResponse response) {
				hideProgressOverlay();
				loading = false;
				ErrorDisplay.showFirstError(DwActivationEligibilityActivity.this, response.getErrors());
			}
		};

		@Override
		public void onStart() {
			showProgress("");
		}

		@Override
		public void onSuccess(ControllerResponse response) {
			final EnrollPolicyResponseWrapper wrapper = (EnrollPolicyResponseWrapper) response.getResult();

			// The null and success checks come first, so getDwEnrollmentStatus is read only on a
			// successful wrapper. It is read up to three times and must not be null there.
			if (null != wrapper && wrapper.isSuccess()
					&& (wrapper.getDwEnrollmentStatus().equalsIgnoreCase("e") || wrapper.getDwEnrollmentStatus().equalsIgnoreCase("i") || wrapper
							.getDwEnrollmentStatus().equalsIgnoreCase("u"))) {

				// Check for device Id, if not invoke activationByLogin
				if (TextUtils.isEmpty(wrapper.getMemberDeviceId())) {
					// Here activationByLogin gets the argument 1, unlike the empty list in
					// registerLocalReceiver, and its result goes to the nested
					// activationByLoginCallback.
					final ControllerRequest request = new ControllerRequest(DwActivationEligibilityActivity.this, "activationByLogin", new Object[] { 1 }, activationByLoginCallback);
					Controller.executeAsync(request, ActivationController.class);
				} else {
					// A device id is already present, so no login call is needed.
					openNextScreen();
				}
			} else {
				hideProgressOverlay();
				loading = false;
			}

		}

		@Override
		public void onError(ControllerResponse response) {
			hideProgressOverlay();
			loading = false;

			// 401 opens the re-login screen for a result under request code 1101. Any other error
			// shows only the first error in the response.
			if (response.getStatus() == 401) {
				Intent intent = new Intent(DwActivationEligibilityActivity.this, DwNamedInsuredReLoginActivity.class);
				startActivityForResult(intent, 1101, null);
			} else {
				ErrorDisplay.showFirstError(DwActivationEligibilityActivity.this, response.getErrors());
			}

		}

		/**
		 * Opens the next screen and finishes this activity
		 */
		private void openNextScreen() {
			// The class is loaded by its name from the extra. An unknown name is only logged, and
			// the screen finishes either way.
			if (getIntent().hasExtra("ActivityToOpenUponAcceptingEula")) {
				String className = getIntent().getStringExtra("ActivityToOpenUponAcceptingEula");
				try {
					// Returning here also skips the finish below, since the activity is already
					// finishing.
					if (isFinishing()) {
						return;
					}
					Intent intent = new Intent(DwActivationEligibilityActivity.this, Class.forName(className));
					DwActivationEligibilityActivity.this.startActivity(intent);
				} catch (ClassNotFoundException e) {
					if (DebugConfig.isLogEnabled) {
						FileLogger.logThrowable("EulaActivity", e);
					}
				}
				finish();
			} else {
				// Without the extra, the caller gets result code 7076 with Eula_Accept_Status
				// true, the pair DwCreateAccountActivity.onActivityResult checks for.
				Intent intent = new Intent();
				intent.putExtra("Eula_Accept_Status", true);
				setResult(7076, intent);
				finish();
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Back never returns to the previous screen. It always opens DwMyAccountLoginActivity and
		// finishes this one.
		Intent intent = new Intent(DwActivationEligibilityActivity.this, DwMyAccountLoginActivity.class);
        startActivity(intent);
		finish();

	}
}
