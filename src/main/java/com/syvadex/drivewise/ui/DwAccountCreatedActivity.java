/*
 * Confirms that the account was created: onCreate sets the layout, hides home, sets the title and
 * logs event212 under getScreenName, and the get-started button hands the rest of enrollment to
 * EnrollmentUtil.finishEnrollment.
 */
package com.syvadex.drivewise.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewisemobile.R;

import unnamed.EventLogger;
import unnamed.EnrollmentUtil;
import unnamed.ToastUtil;

/**
 * Back stays disabled here (a toast replaces super.onBackPressed), and the home button is hidden.
 * Going on finishes the enrollment (welcome tour or dashboard).
 */
public class DwAccountCreatedActivity extends BaseActivity {

    private Button getStartedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dw_account_created_layout);
        setHomeEnabled(false);
        applyTitleRes(R.string.account_created);
        EventLogger.logEventWithPage(getScreenName(),"event212");
    }

    @Override
    protected void onContentViewSet() {
        bindGetStartedButton();
    }

    /**
     * Looks the button up with findViewById, so it relies on the layout already being set;
     * onContentViewSet calls it.
     */
    private void bindGetStartedButton() {
        getStartedButton = (Button) findViewById(R.id.btn_get_started);
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnrollmentUtil.finishEnrollment(DwAccountCreatedActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        ToastUtil.showToastMessage(this, getString(R.string.cannot_go_back_from_this_screen));
    }

    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/account creation/account created";
    }

    @Override
    protected boolean shouldTrackScreen() {
        return true;
    }
}
