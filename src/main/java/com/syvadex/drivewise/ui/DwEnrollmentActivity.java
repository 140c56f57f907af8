/*
 * Starts driver selection for enrollment by setting the screen title and showing
 * DwEnrollSelectDriverFragment.
 */
package com.syvadex.drivewise.ui;

import android.os.Bundle;

import com.syvadex.drivewise.core.BaseFragmentActivity;
import com.syvadex.drivewise.ui.fragments.rewards.DwEnrollSelectDriverFragment;
import com.syvadex.drivewisemobile.R;

public class DwEnrollmentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleRes(R.string.select_drivers);
        showFragment(DwEnrollSelectDriverFragment.class);
    }

    @Override
    public void onBackPressed() {
        // Back reaches onBackRequested only when a fragment is shown and shouldHandleBundle(null)
        // returns false; in every other case it is ignored.
        if (currentFragment != null && !currentFragment.shouldHandleBundle(null)) {
            super.onBackRequested(null);
        }
    }
}
