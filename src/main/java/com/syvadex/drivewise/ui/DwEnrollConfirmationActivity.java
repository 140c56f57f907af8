/*
 * Confirms an enrollment by listing the enrolled operator names, parsed from the Operators JSON
 * extra, above a contact line with styled links and a Done button. onCreate sets the layout and
 * logs event214, and onContentViewSet then finds the views and fills the list, so it needs that
 * layout. The Done button and the back key both run the same completion step. It stores the new
 * enrollment status and then either opens the dashboard or ends enrollment.
 */
package com.syvadex.drivewise.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvadex.drivewise.components.DwTextView;
import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewisemobile.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.EnrollmentUtil;
import unnamed.EventLogger;
import com.google.gson.reflect.TypeToken;
import unnamed.JsonMapper;
import unnamed.LinkStyler;

public class DwEnrollConfirmationActivity extends BaseActivity {

    private LinearLayout operatorsLayout;
    private TextView contactDetailView;
    private Button doneButton;
    /**
     * Number of parsed operators, kept as a string. It stays empty when the extra is missing or
     * empty, or when parsing yields no names, and then Done skips the page-view log.
     */
    private String operatorCount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enroll_confirmation);
        setHomeEnabled(false);
        applyTitleRes(R.string.enrollment_confirmation);
        EventLogger.logEventWithPage(getScreenName(), "event214");
    }

    @Override
    protected void onContentViewSet() {
        operatorsLayout = (LinearLayout) findViewById(R.id.llEnrolledOperators);
        contactDetailView = (TextView) findViewById(R.id.tvContactDetail);
        doneButton = (Button) findViewById(R.id.btnDone);

        doneButton.setOnClickListener(doneClickListener);

        Intent intent = getIntent();
        String operators = intent.getStringExtra("Operators");

        // The Gson TypeToken captures the List<String> type. For example, ["A","B"] parses into
        // two names, which gives operatorCount "2" and two rows.
        if (!TextUtils.isEmpty(operators)) {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            JsonMapper jsonMapper = new JsonMapper();
            List<String> operatorsList = jsonMapper.fromJson(operators, type);
            if (operatorsList != null && operatorsList.size() > 0) {
                operatorCount = Integer.toString(operatorsList.size());
                for (String operatorName : operatorsList) {
                    operatorsLayout.addView(createOperatorView(operatorName));
                }
            }
        }

        registerLocalReceiver();
    }

    private View createOperatorView(String operatorName) {
        DwTextView operatorView = new DwTextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 5dp bottom margin is converted to pixels for the screen density, for example 10px at
        // density 2.0.
        layoutParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        operatorView.setLayoutParams(layoutParams);
        // Below API 23, only the setTextAppearance overload that takes a Context can be used.
        if (Build.VERSION.SDK_INT < 23) {
            operatorView.setTextAppearance(this, R.style.size15_black_bold);
        } else {
            operatorView.setTextAppearance(R.style.size15_black_bold);
        }
        operatorView.setText(operatorName);
        return operatorView;
    }

    private View.OnClickListener doneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (!TextUtils.isEmpty(operatorCount)) {
                EventLogger.logPageView(getScreenName(), "eVar207", operatorCount);
            }
            proceedAfterEnrollment();
        }
    };

    private void proceedAfterEnrollment() {
        int currentEnrolStatus = EnrollmentUtil.getCurrentEnrollmentStatus(this);
        // Status 4 updates the stored status, then opens the dashboard and finishes this screen.
        // Any other status updates it and finishes the enrollment (welcome tour or dashboard).
        if (currentEnrolStatus == 4) {
            EnrollmentUtil.updateCurrentEnrollmentStatus(this, EnrollmentUtil.getNewEnrollmentStatus(this));
            startActivity(new Intent(this, DwDashboardTabActivity.class));
            finish();
        } else {
            EnrollmentUtil.updateCurrentEnrollmentStatus(this, EnrollmentUtil.getNewEnrollmentStatus(this));
            EnrollmentUtil.finishEnrollment(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back completes enrollment just as Done does, but without the page-view log.
        proceedAfterEnrollment();
    }

    private void registerLocalReceiver() {
        // Renders the contact string into tvContactDetail with its links styled.
        LinkStyler.styleLinksText(this, contactDetailView, getString(R.string.questions_please_contact_your_agent_or_call_us_at_));
    }

    @Override
    protected boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/enroll/confirmation";
    }
}
