/*
 * Hosts the registration fragments, starting on DwCustomerDisambiguationFragment and switching to
 * DwCreateAccountScreen1Fragment once an accepted-EULA result returns. The named insured type
 * given to start decides where Back from the first fragment goes. On later fragments, the current
 * fragment handles Back first.
 */
package com.syvadex.drivewise.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvadex.drivewise.core.BaseFragmentActivity;
import com.syvadex.drivewise.ui.fragments.rewards.DwCreateAccountScreen1Fragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwCustomerDisambiguationFragment;
import com.syvadex.drivewisemobile.R;

public class DwCreateAccountActivity extends BaseFragmentActivity {

	/**
	 * Stays 0 when the intent has no extras, so Back then takes the 0 case.
	 */
	private int namedInsuredType;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// user has accepted eula
		if (requestCode == 1 && resultCode == 7076) {
			if (data.hasExtra("Eula_Accept_Status") && data.getExtras().getBoolean("Eula_Accept_Status")) {
				showFragment(DwCreateAccountScreen1Fragment.class);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyTitleRes(R.string.register);
		showFragment(DwCustomerDisambiguationFragment.class);
	}

	@Override
	protected void onContentViewSet() {

		final Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			namedInsuredType = bundle.getInt("namedInsuredKey");
		}
	}

	/**
	 * Starts DwCreateAccountActivity from the given activity with the given named insured type
	 */
	public static void start(Activity activity, int namedInsuredType) {
		final Intent intent = new Intent(activity, DwCreateAccountActivity.class);
		final Bundle bundle = new Bundle();
		// Uses namedInsuredKey, the key onContentViewSet reads back.
		bundle.putInt("namedInsuredKey", namedInsuredType);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		if (currentFragment instanceof DwCustomerDisambiguationFragment) {
			// 0 leads to DwMyAccountLoginActivity and 1 to DwNamedInsuredReLoginActivity. Any
			// other value starts nothing but still finishes.
			if (namedInsuredType == 0) {
				Intent intent = new Intent(this, DwMyAccountLoginActivity.class);
				startActivity(intent);
			} else if (namedInsuredType == 1) {
				Intent intent = new Intent(this, DwNamedInsuredReLoginActivity.class);
				startActivity(intent);
			}
			finish();
		} else {
			// Back is passed to onBackRequested only when the current fragment's
			// shouldHandleBundle(null) returns false.
			if (currentFragment != null && !currentFragment.shouldHandleBundle(null)) {
				super.onBackRequested(null);
			}

		}

	}

}
