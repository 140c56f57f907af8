/*
 * Shows the trip-in-progress screen with buttons to end the current trip, to drop it as not
 * driving, or to open settings; the trip actions work through the running background service. Taps
 * are debounced for one second. The screen adds the trip-stopped action to its local broadcast
 * filter and, on that broadcast, removes or submits the trip depending on the termination type
 * before opening a dashboard tab. Back press also goes to the dashboard, and the up button is
 * hidden.
 */
package com.syvadex.drivewise.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controllers.TripController;
import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewise.service.DwBackgroundService;
import com.syvadex.drivewisemobile.R;

import unnamed.DwDatabaseHandler;
import unnamed.EventLogger;
import unnamed.IntentNavigator;
import unnamed.MessageDialog;
import unnamed.SmsAssistHelper;

public class DwTripInProgressActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private Button endTripButton;
	private Button ignoreTripButton;
	private String reasonText;
	private String reasonCode;
	/**
	 * Guards onClick: it is set on a tap and cleared by a handler one second later.
	 */
	private boolean clickInProgress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dw_trip_in_progress_fragment);
		applyTitleRes(R.string.trip_in_progress_title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventLogger.logEventWithValues(
				"/mobile_app/drivewise/trip in progress",
				"prop75",
				"Foreground");
	}

	@Override
	protected void onContentViewSet() {
		endTripButton = (Button) findViewById(R.id.btn_end_trip);
		endTripButton.setOnClickListener(this);

		ignoreTripButton = (Button) findViewById(R.id.btn_ignore_trip);
		ignoreTripButton.setOnClickListener(this);

		TextView settingsBtn = (TextView) findViewById(R.id.tv_settings_link);
		settingsBtn.setOnClickListener(this);
		// The removal reason is fixed to not driving; the code goes to the database when a trip is
		// removed, and the text goes to analytics.
		reasonCode = "03";
		reasonText = getResources().getString(R.string.remove_trip_reason_i_am_not_driving);
	}

	@Override
	public void onClick(View v) {
		// Example: a second tap 300 ms after the first is ignored, while a tap more than 1000 ms
		// later is handled.
		if (clickInProgress) {
			return;
		}
		clickInProgress = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				clickInProgress = false;
			}
		}, 1000);

		switch (v.getId()) {
		case R.id.btn_end_trip:
			registerLocalReceiver();
			break;
		case R.id.btn_ignore_trip:
			unregisterLocalReceiver();
			break;
		case R.id.tv_settings_link: openSettings();
		break; default: 
			break;
		}
		
	}

	private void openSettings() {
		Intent i = new Intent(this, DwGenericActivity.class); 
		// Opens the generic screen on its settings page, flagged as coming from the
		// trip-in-progress screen.
		i.putExtra(getResources().getString(R.string.dwmorefragmentname),
				getResources().getString(R.string.settings));		
		i.putExtra("isFromTripInProgress", true);
		this.startActivity(i);		
	}

	private void registerLocalReceiver() {
        DwBackgroundService service = DwBackgroundService.getInstance();
        // The buttons are disabled only when a service instance exists; without one, a tap has no
        // effect beyond the debounce.
        if (service != null) {
            endTripButton.setEnabled(false);
            ignoreTripButton.setEnabled(false);
            // The result arrives later as the trip-stopped broadcast that onLocalBroadcast
            // handles.
            service.endTripByUser();
        }
    }

    private void unregisterLocalReceiver() {
        if (!TextUtils.isEmpty(reasonText)) {
            // Logs the reason text with its last character dropped; the emptiness check keeps
            // substring from running on a blank reason.
            String event = reasonText.substring(0, reasonText.length() - 1);
            EventLogger.logPageAction(getScreenName(), "event205", "eVar204", event);
        }
        DwBackgroundService service = DwBackgroundService.getInstance();
        if (service != null) {
            endTripButton.setEnabled(false);
            ignoreTripButton.setEnabled(false);
            service.stopTripAndRemove();
        }
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        // Hides the home and up controls, so the back press, which opens the dashboard, is the way
        // out.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onLocalBroadcast(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("com.syvadex.drivewise.TRIP_STOPPED")) {
            // A missing terminationType reads as -1 and falls through to the final branch, which
            // opens My Trips.
            int terminationReason = intent.getIntExtra("terminationType", -1);
            String tripID = intent.getStringExtra("lastTripID");
            // Every trip-stopped broadcast clears the SMS assist replied numbers, whatever the
            // termination type.
            SmsAssistHelper.clearRepliedNumbers(this);
            if (terminationReason == 4
                            || terminationReason == 7) {
                // Types 4 and 7 show an interruption dialog and navigate only when its button is
                // pressed.
                MessageDialog.showTripInterrupted(this,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                navigateToResult(R.string.tab_option_my_trips);
                            }
                        });
            } else if (terminationReason == 12) {
                // Type 12 with isTripToBeRemoved removes the trip locally using reasonCode,
                // submits the removals and opens My Trips; without that extra, the trip is
                // submitted and Home opens instead.
                if (intent.getExtras().containsKey(
                        "isTripToBeRemoved")) {
                    if (!TextUtils.isEmpty(tripID)) {
                        DwDatabaseHandler.getInstance(this).removeTrip(tripID,
                                reasonCode);
                        Controller.executeAsync(new ControllerRequest(this,
                                "submitTripsRemovedByUser"),
                                TripController.class);
                    }
                    navigateToResult(R.string.tab_option_my_trips);
                } else {
                    if (!TextUtils.isEmpty(tripID)) {
                        TripController.submitTripToServer(this);
                    }
                    navigateToResult(R.string.tab_option_home);
                }
            } else {
                navigateToResult(R.string.tab_option_my_trips);
            }
        }
        // The base handler still receives every broadcast after this screen has handled it.
        super.onLocalBroadcast(context, intent);
    }

    @Override
    public void onBackPressed() {
        // Back opens the dashboard with tab value -102 instead of returning to the previous
        // screen.
        navigateToResult(-102);
    }

    private void navigateToResult(int successTab) {
        IntentNavigator.openDashboardTab(this, successTab);
    }

	@Override
	public String getScreenName() {
		return "/mobile_app/drivewise/trip in progress";
	}
	
	@Override
    protected int getStartupMode() {
        return 0;
    }

    @Override
    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = super.createIntentFilter();
        // Adds TRIP_STOPPED to the base filter so onLocalBroadcast can receive it.
        intentFilter.addAction("com.syvadex.drivewise.TRIP_STOPPED");
        return intentFilter;
    }
}
