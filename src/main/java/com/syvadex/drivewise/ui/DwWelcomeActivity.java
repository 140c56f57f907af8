/*
 * Paged welcome screen. A ViewFlipper holds the pages, Next advances one page, and updateButtons
 * swaps Next for Get started on the last page. Get started and Back both open the dashboard
 * through IntentNavigator.
 */
package com.syvadex.drivewise.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewisemobile.R;

import unnamed.IntentNavigator;

/**
 * Welcome shown once activation or enrollment is complete. With "Intent_Extra_Tour" (the
 * enrollment status, 1 to 4) it walks through the tour pages first; without it only the last
 * page shows. It ends on the dashboard.
 */
public class DwWelcomeActivity extends BaseActivity {

    private ViewFlipper pages;
    private Button nextButton;
    private Button startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dw_welcome);
        setHomeEnabled(false);

        pages = (ViewFlipper) findViewById(R.id.dw_welcome_pages);
        nextButton = (Button) findViewById(R.id.dw_welcome_next);
        startButton = (Button) findViewById(R.id.dw_welcome_start);
        // A missing or 0 tour extra jumps straight to the last child. With 4 pages that is index
        // 3, so only Get started shows.
        if (getIntent().getIntExtra("Intent_Extra_Tour", 0) == 0) {
            pages.setDisplayedChild(pages.getChildCount() - 1);
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showNext would wrap from the last page to the first, but Next is hidden there,
                // so it never wraps.
                pages.showNext();
                updateButtons();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openDashboard(DwWelcomeActivity.this, false);
            }
        });
        // Sets the buttons for the first page shown, which may already be the last one.
        updateButtons();
    }

    /**
     * Next until the last page, then Get started.
     */
    private void updateButtons() {
        // With pages 0 to 3, lastPage is true only at index 3.
        boolean lastPage = pages.getDisplayedChild() == pages.getChildCount() - 1;
        nextButton.setVisibility(lastPage ? View.GONE : View.VISIBLE);
        startButton.setVisibility(lastPage ? View.VISIBLE : View.GONE);
    }

    /**
     * Back skips the rest of the tour.
     */
    @Override
    public void onBackPressed() {
        IntentNavigator.openDashboard(this, false);
    }
}
