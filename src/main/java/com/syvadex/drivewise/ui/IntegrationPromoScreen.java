/*
 * Fragment that builds its promo view in onCreateView, choosing one of two texts and whether to
 * show the Not now link from its arguments. Get the app opens the store page through
 * IntentNavigator, and Not now hands off to the host activity's Back handling.
 */
package com.syvadex.drivewise.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import unnamed.IntentNavigator;

/**
 * Promo shown inside DwGenericActivity that sends the user to the insurer's main mobile app.
 * Its arguments: "promoScreenType" 0 says Drivewise now lives in that app, 1 and 2 say accounts
 * are created there; "backButtonVisibilityFlag" says whether the user may go back from it.
 */
public class IntegrationPromoScreen extends BaseFragment {

    /**
     * Store page of the main app, the same one DwAppRedirectActivity opens.
     */
    private static final String MAIN_APP_STORE_URL = "http://play.google.com/store/apps/details?id=com.syvadex.view";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dw_integration_promo, container, false);
        // With no arguments the type is 0. Any other type, 1 and 2 included, shows the account
        // text.
        boolean integration = getPromoType() == 0;
        view.findViewById(R.id.dw_promo_integration_text).setVisibility(integration ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.dw_promo_account_text).setVisibility(integration ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.dw_promo_get_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openUrl(activity, MAIN_APP_STORE_URL);
            }
        });
        View notNow = view.findViewById(R.id.dw_promo_not_now);
        // Uses the same flag as isBackEnabled, so Not now shows exactly when going back is
        // allowed.
        notNow.setVisibility(isBackEnabled() ? View.VISIBLE : View.GONE);
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as if Back were pressed, so the host activity decides where it leads.
                activity.onBackPressed();
            }
        });
        return wrapContent(view);
    }

    private int getPromoType() {
        return getArguments() != null ? getArguments().getInt("promoScreenType", 0) : 0;
    }

    /**
     * The toolbar with its back button shows only when the opener allows going back.
     */
    @Override
    public boolean isBackEnabled() {
        // Null arguments or a missing flag give false.
        return getArguments() != null && getArguments().getBoolean("backButtonVisibilityFlag", false);
    }

    @Override
    public int getLayoutRes() {
        // Returns 0 because this fragment inflates its own layout in onCreateView.
        return 0;
    }

    @Override
    public String getScreenName() {
        // Fixed name that identifies this screen.
        return "/mobile_app/drivewise/integration promo";
    }
}
