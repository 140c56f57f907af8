/*
 * Shows the dashboard as a swipeable set of tabs and relays local broadcasts to each tab. onCreate
 * clears the visit flags and may also open the diagnostics screen. It sets the route marker icons,
 * builds the tab pager and requests trip history, whose result returns through onResult with
 * request code 402. It also registers a celebration-banner receiver, which onDestroy removes.
 * Selecting a page saves its position, broadcasts the tab name and moves the current fragment.
 * onResume runs one-time GPS and Play services prompts and an app-update status check; when that
 * check succeeds, the tabs are built again.
 */
package com.syvadex.drivewise.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.controllers.TripController;
import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.service.DwBackgroundService;
import com.syvadex.drivewise.ui.toolbar.SlidingTabLayout;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.triphistory.request.TripHistoryRequestWrapper;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.AnalyticsTracker;
import unnamed.MessageDialog;
import unnamed.AuthTokenStore;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.BuildConstants;
import unnamed.ChartIntents;
import android.support.v4.content.ContextCompat;
import unnamed.DeviceUtils;
import unnamed.EnrollmentUtil;
import unnamed.FileLogger;
import unnamed.MapErrorUtils;
import unnamed.MintEventLogger;
import unnamed.PerformanceCache;
import unnamed.PrefsStore;
import unnamed.RequestManager;
import unnamed.ResultCallback;
import unnamed.RouteOptions;
import unnamed.TabFilter;
import unnamed.TabPagerAdapter;
import unnamed.TripCountManager;
import unnamed.VisitStateFlags;
import unnamed.VisitStateStore;

public class DwDashboardTabActivity extends BaseActivity implements ResultCallback, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Tab labels in pager order. onPageSelected and selectTab convert between positions and names
     * through this list, so it must match the adapter built from it.
     */
    private ArrayList<String> tabNames;
    /**
     * Fragment of the last selected page; null until the first onPageSelected call.
     */
    private BaseFragment currentFragment;
    /**
     * Set once a resolvable Play services error dialog has been shown, so later onResume calls
     * skip the check.
     */
    private boolean playServicesErrorShown;
    /**
     * Set after the enable-GPS dialog has been shown, so it appears at most once per activity
     * instance.
     */
    private boolean permissionPromptShown;

    @Override
    public void onResult(int requestCode, Integer returnCode, Serializable data, long noc) {
        // 402 is the request code that requestTripHistory passes to RequestManager. Only trip
        // history results reach TripCountManager; any other request code is ignored.
        if (requestCode == 402) {
            TripCountManager.getInstance().onTripHistoryRetrieved(this, data, returnCode);
        }
    }

    @Override
    protected void onLocalBroadcast(Context context, Intent intent) {
        super.onLocalBroadcast(context, intent);
        String intentAction = intent.getAction();
        if (BuildConstants.isLogEnabled) {
            FileLogger.logDebug("onBroadcastReceived", "intentAction :: " + intentAction);
        }

        // Every tab in the adapter receives the forwarded broadcast.
        for (int index = 0; index < pagerAdapter.getCount(); index++) {
            // The cast requires the adapter to return a BaseFragment at every position.
            BaseFragment baseFragment = (BaseFragment) pagerAdapter.getItem(index);
            baseFragment.onLocalBroadcast(context, intent);
        }

    }

    @Override
    public IntentFilter createIntentFilter() {
        // Starts from the base filter's actions and adds the dashboard ones. tabselected is also
        // the action that onPageSelected sends.
        IntentFilter intentFilter = super.createIntentFilter();

        intentFilter.addAction("com.syvadex.drivewise.alarm_daily_deal_refresh_10_mins");
        intentFilter.addAction("com.syvadex.drivewise.daily_deal_alarm.preview.start");
        intentFilter.addAction("com.syvadex.drivewise.daily_deal_alarm.preview.end");
        intentFilter.addAction("com.syvadex.drivewise.sweep_stake_alarm.preview.end");
        intentFilter.addAction("com.syvadex.drivewise.LocalBroadcastAction.points");
        intentFilter.addAction("com.syvadex.drivewise.LocalBroadcastAction.performance");
        intentFilter.addAction("com.syvadex.drivewise.LocalBroadcastAction.visitstatechanged");
        intentFilter.addAction("com.syvadex.drivewise.LocalBroadcastAction.tripremoved");
        intentFilter.addAction("com.syvadex.drivewise.LocalBroadcastAction.challengeUpdated");
        intentFilter.addAction("com.syvadex.drivewise.LocalBroadcastAction.date.changed");
        intentFilter.addAction("com.syvadex.drivewise.date.change");
        intentFilter.addAction("com.syvadex.drivewise.LocalBroadcastAction.tripRemoveReasonSelected");
        intentFilter.addAction("com.syvadex.drivewise.LocalBroadcastAction.tabselected");
        intentFilter.addAction("com.syvadex.drivewise.LocalBroadcastAction.urlPing");
        return intentFilter;
    }

    @Override
    protected void setupToolbar(Toolbar toolbar) {
        // Removes the home/up button. getSupportActionBar can return null, hence the check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared first, because requestTripHistory may add flag 1 later in this same onCreate.
        VisitStateFlags.clearFlags();

        // An exception from the launch-extras handling or the standby/storage check is caught so
        // setup continues. It is logged only when logging is enabled.
        try {
            if (getIntent() != null) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    // When NOTIFIER_CALL_BACK_ACTIVITY is "DwGenericActivity", the app diagnostics
                    // page (id 0) is started while this activity goes on with its own setup.
                    String calledFromActivity = (String) bundle.get("NOTIFIER_CALL_BACK_ACTIVITY");
                    if ("DwGenericActivity".equals(calledFromActivity)) {
                        Intent in = new Intent(this, DwGenericActivity.class);
                        in.putExtra(this.getResources().getString(R.string.dwmorefragmentname), this
                                .getResources().getString(R.string.app_diagnostics));
                        in.putExtra(this.getResources().getString(R.string.dwmorefragmentid), 0);
                        this.startActivity(in);
                    }
                }
            }

            DwBackgroundService.getInstance().checkStandbyAndStorageNotifiers();
        } catch (Exception exception) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logThrowable(this.getClass().getName(), exception);
            }
        }

        // The static braking, speeding, start and end marker icons are set before the tabs are
        // built.
        RouteOptions.PathBuilder.setBrakingMarker(R.drawable.marker_brake);
        RouteOptions.PathBuilder.setSpeedingMarker(R.drawable.marker_speed);
        RouteOptions.PathBuilder.setStartMarker(R.drawable.marker_a);
        RouteOptions.PathBuilder.setEndMarker(R.drawable.marker_b);

        // Inflates the layout, builds the tab pager and resets the saved tab position to 0.
        registerLocalReceiver();
        requestTripHistory();

        LocalBroadcastManager broadcastSender = LocalBroadcastManager.getInstance(this);
        // Unregistered in onDestroy on the same LocalBroadcastManager instance.
        broadcastSender.registerReceiver(challengesReceiver, new IntentFilter(ChartIntents.IntentKeys.ACTION_CELEBRATION_BANNER));
    }

    /**
     * Reads the last visited position (default 0) and looks up its label in the full
     * R.array.tabOptions array rather than in tabNames. It tracks an analytics pair only for the
     * home or my trips tab, then opens DwGenericActivity on the challenges page.
     */
    private BroadcastReceiver challengesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int index = PrefsStore
                    .getPref(DrivewiseApplication.getAppContext(), "LAST_FRAGMENT_POSITION_VISITED", 0);
            String[] tabList = context.getResources().getStringArray(R.array.tabOptions);
            if (tabList[index].equals(context.getResources().getString(R.string.tab_option_home))) {
                AnalyticsTracker.trackPropsPair("/mobile_app/drivewise/dashboard", "CelebrationBanner");
            } else if (tabList[index].equals(context.getResources().getString(R.string.tab_option_my_trips))) {
                AnalyticsTracker.trackPropsPair("/mobile_app/drivewise/my trips", "CelebrationBanner");
            }
            Intent challengesIntent = new Intent(context, DwGenericActivity.class);
            challengesIntent.setAction("android.intent.action.VIEW");
            challengesIntent.putExtra(DwDashboardTabActivity.this.getResources().getString(R.string.dwmorefragmentname), getResources().getString(R.string.my_challenges));
            challengesIntent.putExtra(DwDashboardTabActivity.this.getResources().getString(R.string.dwmorefragmentid), 0);
            DwDashboardTabActivity.this.startActivity(challengesIntent);
        }
    };

    /**
     * Runs only while TRIP_HISTORY_UPDATED is false. The request is sent with code 402 and this
     * activity as the callback, and visit flag 1 is added at once, before any result arrives.
     */
    private void requestTripHistory() {
        boolean isTripHistoryUpdated = PrefsStore.getPref(DwDashboardTabActivity.this,
                "TRIP_HISTORY_UPDATED", false);

        if (!isTripHistoryUpdated) {
            String memberId = AuthTokenStore.getMemberId(this);
            TripHistoryRequestWrapper requestWrapper = new TripHistoryRequestWrapper(
                    memberId);

            RequestManager requestManager = RequestManager
                    .getInstance(this);

            requestManager.execute(402,
                    requestWrapper, this);
            VisitStateFlags.addFlag(1);
        }
    }

    /**
     * On success the layout and tabs are rebuilt. On error CHECK_STATUS_FLAG is stored as false,
     * so the next onResume runs the check again.
     */
    private final CallBackListener statusCheckListener = new CallBackListener() {

        @Override
        public void onSuccess(ControllerResponse response) {
            registerLocalReceiver();
        }

        @Override
        public void onError(ControllerResponse error) {
            super.onError(error);
            PrefsStore.putPref(DwDashboardTabActivity.this, "CHECK_STATUS_FLAG", false);
        }
    };

    /**
     * setContentView replaces the view tree, so setupViewPager must come after it to find the new
     * pager and tab strip. The cache refresh runs next, and the saved position goes back to 0.
     */
    private void registerLocalReceiver() {
        setContentView(R.layout.include_toolbar_and_tabs);
        setupViewPager();
        unregisterLocalReceiver();
        PrefsStore
                .putPref(DrivewiseApplication.getAppContext(), "LAST_FRAGMENT_POSITION_VISITED", 0);
    }

    private void unregisterLocalReceiver() {
        // Refreshes performance data only when PerformanceCache reports it as stale.
        if (PerformanceCache.isStale(DrivewiseApplication.getAppContext())) {
            PerformanceCache.refresh(DrivewiseApplication.getAppContext());
        }
    }


    /**
     * Builds a new adapter from the visible tab list and wires it to the tab strip. The strip may
     * be absent, so each use is null-checked; the method returns the strip or null.
     */
    private SlidingTabLayout setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.includeToolbarAndTabs_pager);
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.includeToolbarAndTabs_tabs);
        tabNames = TabFilter.getVisibleTabs(this);

        // Members with role 102 get no rewards tab.
        if (EnrollmentUtil.checkRole(this, 102) && tabNames.contains(getResources().getString(R.string.tab_option_rewards))) {
            tabNames.remove(getResources().getString(R.string.tab_option_rewards));
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabNames, this);
        getWindow().setBackgroundDrawable(null);
        viewPager.setAdapter(pagerAdapter);
        if (slidingTabLayout != null) {
            slidingTabLayout.setOnPageChangeListener(this);
        }
        if (slidingTabLayout != null) {
            slidingTabLayout
                    .setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                        @Override
                        public int getIndicatorColor(int position) {
                            return ContextCompat
                                    .getColor(DrivewiseApplication
                                            .getAppContext(), R.color.accent);
                        }

                        @Override
                        public int getDividerColor(int position) {
                            // 0 is a fully transparent color int, so the dividers between tabs do
                            // not show.
                            return 0;
                        }
                    });
        }
        // The limit equals the tab count, so with 4 tabs the limit is 4 and every page is kept
        // alive while swiping.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        if (slidingTabLayout != null) {
            slidingTabLayout.setViewPager(viewPager);
        }
        return slidingTabLayout;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When refresh_activity is true, the screen is rebuilt the same way as in onCreate.
        boolean refreshActivity = intent.getBooleanExtra("refresh_activity",
                false);
        if (refreshActivity) {
            registerLocalReceiver();
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The value is a string resource id. -1, the default, means none and -102 closes the
            // dashboard. Any other id is resolved to a label and selected, so
            // R.string.tab_option_home selects the tab whose name equals that string.
            int tabResId = bundle.getInt("tab_name", -1);
            if (tabResId != -1) {
                if (tabResId == -102) {
                    finish();
                } else {
                    selectTab(getString(tabResId));
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // challengesReceiver reads this saved position later.
        PrefsStore.putPref(DrivewiseApplication.getAppContext(),
                "LAST_FRAGMENT_POSITION_VISITED", position);
        // Home is marked as visited only for page 0 while the visit state is VISIT_STATE_2.
        if (VisitStateStore.getVisitState() == VisitStateStore.VisitState.VISIT_STATE_2
                && position == 0) {
            PrefsStore.putPref(DrivewiseApplication.getAppContext(), "HOME_FRAGMENT_VISITED", true);
        }
        // Announces the selected tab's name. The same args bundle is reused below when the new
        // page restores its state.
        Intent intent = new Intent();
        intent.setAction("com.syvadex.drivewise.LocalBroadcastAction.tabselected");
        Bundle args = new Bundle();
        args.putString("tab_name", tabNames.get(position));
        intent.putExtras(args);
        LocalBroadcastManager.getInstance(DrivewiseApplication.getAppContext())
                .sendBroadcast(intent);
        // The previous page gets onSaveState before the new page becomes current.
        if (currentFragment != null) {
            Bundle bundle = new Bundle();
            currentFragment.onSaveState(bundle);
        }

        // instantiateItem yields the fragment object for this position. If it is a BaseFragment,
        // it receives onRestoreState with the tab_name args and becomes currentFragment.
        Object object = pagerAdapter.instantiateItem(viewPager, position);
        if (object instanceof BaseFragment) {
            ((BaseFragment) object).onRestoreState(args);
            currentFragment = (BaseFragment) object;
        }

        reloadHelper();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void selectTab(final String tabName) {
        // Selects the tab by name with a smooth scroll, so the name should be an entry of
        // tabNames.
        viewPager.setCurrentItem(tabNames.indexOf(tabName), true);
    }

    @Override
    protected void onResume() {
        if (!permissionPromptShown && !DeviceUtils.isGpsEnabled(this)) {
            MessageDialog.showEnableGps(this);
            permissionPromptShown = true;
        }
        if (!playServicesErrorShown) {
            checkPlayServices();
        }

        // While CHECK_STATUS_FLAG stays false, the update-status check runs on every resume.
        if (!PrefsStore.getPref(this, "CHECK_STATUS_FLAG", false)) {
            checkAppUpdateStatus();
        }

        // The base onResume runs only after the prompts and checks have been started.
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pending trip data is submitted each time the activity starts.
        TripController.submitTripToServer(DrivewiseApplication.getAppContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MintEventLogger.log(DwDashboardTabActivity.class.getName() + " - onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        MintEventLogger.log(DwDashboardTabActivity.class.getName() + " - onStop");
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager broadcastSender = LocalBroadcastManager.getInstance(this);
        // The celebration receiver is removed from the same LocalBroadcastManager before the base
        // teardown runs.
        broadcastSender.unregisterReceiver(challengesReceiver);
        super.onDestroy();
        MintEventLogger.log(DwDashboardTabActivity.class.getName() + " - onDestroy");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void checkPlayServices() {
        GoogleApiAvailability gApiAvailability = GoogleApiAvailability.getInstance();
        int status = gApiAvailability.isGooglePlayServicesAvailable(this);
        // Only a user-resolvable error shows a dialog and sets the flag. A success or an
        // unresolvable status shows nothing, so the check runs again on later resumes.
        if (gApiAvailability.isUserResolvableError(status)) {
            String key = MapErrorUtils.getMapErrorKey(status);
            String msg = MapErrorUtils.getMapErrorMessage(this, key, false);
            // The map-not-available key passes false as the last argument, and every other key
            // passes true.
            if (key.equalsIgnoreCase("MAUGOOGLEMAPNOTAVAIL_DWTRIPMAP")) {
                MessageDialog.showGooglePlayServicesError(this, msg, key, false);
            } else {
                MessageDialog.showGooglePlayServicesError(this, msg, key, true);
            }

            playServicesErrorShown = true;
        }
    }

    private void checkAppUpdateStatus() {
        String memberId = AuthTokenStore.getMemberId(this);
        // Without a member id the request is skipped, and it is tried again on the next resume
        // while the flag stays false.
        if (!TextUtils.isEmpty(memberId)) {
            ControllerRequest request = new ControllerRequest(this, "checkStatusOnAppUpdate", null, statusCheckListener);
            Controller.executeAsync(request, ActivationController.class);
        }
    }
}
