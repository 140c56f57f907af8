/*
 * Shows the account-lockout notice, logging event209 on creation and styling the links inside its
 * message, and sends the user back to account login once the login-attempt limit no longer
 * applies.
 */
package com.syvadex.drivewise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewisemobile.R;

import unnamed.LinkStyler;
import unnamed.EnrollmentUtil;
import unnamed.EventLogger;

public class DwAccountLockoutActivity extends BaseActivity {
    TextView lockedText;

    @Override
    protected void onResume() {
        // Checked on every resume, not only at creation, so returning to this screen after the
        // limit clears goes straight to login and closes this one.
        super.onResume();
        if(!EnrollmentUtil.hasExceededLoginAttempts(this)){
            startActivity(new Intent(this, DwMyAccountLoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.unsuccessful_verification_layout);
        EventLogger.logEventWithPage(getScreenName(),"event209");
        lockedText = (TextView) findViewById(R.id.ac_locked_text);
        String text = getResources().getString(R.string.to_protect_your_account);
        lockedText.setText(text);

        LinkStyler.styleLinks(this, lockedText);
        setHomeEnabled(false);
    }

    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/activation/unsuccessful verification attempts";
    }
}
