/*
 * Shows a redirect message and sends the user to the Play Store listing of com.syvadex.view. The
 * launching intent's Redirect_Launch_Code picks which page and event names are logged when the
 * screen shows and when install is tapped. Codes 1 and 0 set the same label and description. Any
 * other code logs nothing and leaves the layout's own text.
 */
package com.syvadex.drivewise.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewisemobile.R;

import unnamed.DebugConfig;
import unnamed.EventLogger;
import unnamed.TrackingHelper;

public class DwAppRedirectActivity extends BaseActivity {
	private Button installButton;
	private TextView labelText, descText;
	/**
	 * Read once in onCreate and read again by the click listener to choose which event to log.
	 */
	private int redirectLaunchCode;

	private View.OnClickListener installClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// if device based redirect
			if (redirectLaunchCode == 1)
				EventLogger.logEvent("/mobile_app/drivewise/activation/device based redirect", "allstate mobile");
			else if (redirectLaunchCode == 0) {
				EventLogger.logEvent("/mobile_app/drivewise/activation/mobile app redirect", "install allstate mobile");
			}
			if(DebugConfig.AppKeys.keyEnabled)
				TrackingHelper.trackStatusChange("prop13_Install_Allstate_Mobile");
			// The store page opens first, then this screen finishes, so Back from the store does
			// not come here.
			openPlayStore("com.syvadex.view");
			DwAppRedirectActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dw_app_redirect_layout);
		setHomeEnabled(false);
		// getExtras() is dereferenced directly, so the activity must be started with extras; a
		// missing key yields 0. showRedirectContent needs the text views that onContentViewSet
		// assigns.
		redirectLaunchCode = getIntent().getExtras().getInt("Redirect_Launch_Code");
		showRedirectContent(redirectLaunchCode);

	}

	@Override
	protected void onContentViewSet() {
		installButton = (Button) findViewById(R.id.btn_install_open);
		installButton.setOnClickListener(installClickListener);

		labelText = (TextView) findViewById(R.id.txt_redirect_label);
		descText = (TextView) findViewById(R.id.txt_redirect_desc);
	}

	/**
	 * Opens the Play Store page of the given package
	 */
	private void openPlayStore(String packageName) {
		// The package name is appended as the id query parameter, and ACTION_VIEW lets the system
		// choose a handler for the URL.
		if (packageName != null)
			startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
	}

	private void showRedirectContent(int code) {
		// if device based redirect
		if (code == 1) {
			EventLogger.logNewPage("/mobile_app/drivewise/activation/device based redirect");
			labelText.setText(R.string.mobilie_app_redirect_label);
			descText.setText(R.string.mobilie_app_redirect_desc);
		} else if (code == 0) {
			EventLogger.logNewPage("/mobile_app/drivewise/activation/mobile app redirect");
			// Only code 0 also logs event210 on its page; otherwise the two branches differ only
			// in the page name.
			EventLogger.logEventWithPage("/mobile_app/drivewise/activation/mobile app redirect", "event210");
			labelText.setText(R.string.mobilie_app_redirect_label);
			descText.setText(R.string.mobilie_app_redirect_desc);
		}
	}

}
