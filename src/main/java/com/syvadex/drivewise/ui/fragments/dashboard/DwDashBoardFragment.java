/*
 * Builds and refreshes the dashboard's list of cards from the latest stored trip, cached points,
 * the visit state and enrollment settings. onCreateView asks a controller for a remote URL, which
 * openBayCallback hands to UrlPingService, and a later urlPing broadcast decides whether that URL
 * may be opened. onViewCreated starts DataLoadTask, which reads data off the main thread and then
 * calls handleVisitState; the onFirstVisit through onFourthVisit overrides each clear the shared
 * cards list, rebuild it and pass it to the adapter. Local broadcasts, map-data updates,
 * daily-deal results and a one-second points timer then update single cards in place or start a
 * full reload.
 */
package com.syvadex.drivewise.ui.fragments.dashboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvadex.drivewise.beans.PointsInformationBean;
import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.MiscController;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.service.UrlPingService;
import com.syvadex.drivewise.ui.DwMapCardActivity;
import com.syvadex.drivewise.ui.fragments.common.DwBaseCardFragment;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.dailydeals.response.DailyDealWidgetResponse;
import com.syvadex.model.webservices.drivewise.openbay.response.OpenBayResponseWrapper;
import com.syvadex.model.webservices.drivewise.sweepstakes.response.SweepStakeWidgetResponse;
import com.apptentive.android.sdk.Apptentive;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ActionCardHolder;
import unnamed.AlarmScheduler;
import unnamed.AnalyticsTracker;
import unnamed.MessageDialog;
import unnamed.BaseScreenState;
import unnamed.BasicCardHolder;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.CachedImage;
import unnamed.CardModelFactory;
import unnamed.CardHolder;
import unnamed.ChallengeCardModel;
import unnamed.ChartIntents;
import unnamed.ConfigStore;
import unnamed.CounterLoader;
import unnamed.CustomTabsHelper;
import unnamed.DateTimeUtils;
import unnamed.DeviceUtils;
import unnamed.DwDatabaseHandler;
import unnamed.EnrollmentUtil;
import unnamed.EventLogger;
import unnamed.FileLogger;
import unnamed.MapDataListener;
import unnamed.MapErrorUtils;
import unnamed.MapLoaderImpl;
import unnamed.MenuEntry;
import unnamed.MintEventLogger;
import unnamed.PerformanceCache;
import unnamed.PromotionWidgetLoader;
import unnamed.RecordCard;
import unnamed.RewardCardModel;
import unnamed.RouteOptions;
import unnamed.SnsDialog;
import unnamed.SnsManager;
import unnamed.ToastUtil;
import unnamed.TripCountManager;
import unnamed.TripCounters;
import unnamed.Validator;
import unnamed.VisitStateFlags;
import unnamed.VisitStateStore;

public class DwDashBoardFragment extends DwBaseCardFragment implements RecordCard.RouteProvider, MapDataListener, PromotionWidgetLoader.PromotionWidgetListener {

    /**
     * Tag passed to FileLogger when fetchRewardsUrl catches a NullPointerException.
     */
    private static final String logTag = DwDashBoardFragment.class.getName();
    /**
     * Set from getActivity() in onCreateView and used by callbacks and helpers afterwards, so it
     * is null until the view has been created.
     */
    private Context context;
    private DataLoadTask dataLoadTask;
    /**
     * Starts true and is changed only by the tabselected broadcast; refreshRunnable and
     * scheduleRefresh do nothing while it is false.
     */
    private boolean isHomeTab = true;
    /**
     * Created on the first startDailyDealAlarm call and reused after that, with this fragment as
     * its listener.
     */
    private PromotionWidgetLoader dailyDealAlarm;
    /**
     * Last daily-deal response shown, kept so that onDailyDealLoaded can skip an equal one; set
     * back to null so that the next load always redraws.
     */
    private DailyDealWidgetResponse dailyDealResponse;
    private SnsManager.ResultListener pageListener;
   /**
    * Static, so it is shared by every instance; onResume resets it, and localReceiver sets it
    * after opening the URL so that repeated broadcasts in one resumed period open the page only
    * once.
    */
   private static boolean carServiceHandled;
   /**
    * Static and shared; openBayCallback sets it (possibly to null), and the urlPing broadcast
    * clears it to "" when the ping code is outside 200–399.
    */
   private static String openBayUrl = "";
    /**
     * Posted on the root view by scheduleRefresh; isHomeTab is checked again when it runs, because
     * the tab may have changed during the delay.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isHomeTab) {
                updatePointsCard();

            }
        }
    };
  /**
   * Written only by the urlPing broadcast, so it stays false until a ping result arrives and
   * onEndClicked shows a server error before then.
   */
  private boolean openBayAvailable = false;
   /**
    * Result handler for the retrieveOpenBayContent request; onSuccess stores the returned URL,
    * null included, and only a non-null URL is passed to UrlPingService in the WEBSITE_URL extra.
    */
   private CallBackListener openBayCallback = new CallBackListener() {
        @Override
        public void onSuccess(ControllerResponse response) {
            OpenBayResponseWrapper openBayResponseWrapper = (OpenBayResponseWrapper) response.getResult();
            String openUrl =  openBayResponseWrapper.getOpenUrl();
            openBayUrl = openUrl;
            if (openUrl != null) {
                Intent intent = new Intent(context, UrlPingService.class);
                intent.putExtra("WEBSITE_URL", openUrl);
                context.startService(intent);
            }
        }

        // A failed request changes nothing, so openBayUrl and openBayAvailable keep their earlier
        // values.
        @Override
        public void onError(ControllerResponse response) {

        }
    };

   /**
    * Registered in onResume and unregistered in onPause, so it reacts only while the fragment is
    * resumed; it matches the EXTRA_KEY text case-insensitively.
    */
   private BroadcastReceiver localReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String key = intent.getStringExtra(ChartIntents.IntentKeys.EXTRA_KEY);
            if(!carServiceHandled)
            {
                if (key.equalsIgnoreCase("Time to Get Your Car Serviced")) {

                    // Offline, nothing happens and carServiceHandled stays false, so a later
                    // broadcast can still open the page.
                    if(DeviceUtils.isNetworkConnected(activity)) {
                      carServiceHandled = true;
                        CustomTabsHelper.openUrl(getActivity(), openRewards());
                        EventLogger.logPageAction("/mobile_app/drivewise/dashboard","event202","eVar202","Openbay Card Clicks");
                    }
                }
            }
        }
    };
   /**
    * Card models in display order; click handlers index this list with the adapter position, so it
    * must stay in the same order as the adapter's cards.
    */
   private ArrayList<BaseScreenState> cards = new ArrayList<>();
    /**
     * Replaced by DataLoadTask's result on the main thread; only element 0, the latest trip, is
     * ever read.
     */
    private ArrayList<DwTripBean> trips = new ArrayList<>();
    /**
     * Assigned from fetchRewardsUrl on the background thread; onSecondVisit adds the speed card
     * only when it is non-null.
     */
    private TripCounters currentTrip;

    /**
     * Returns the shared URL as it stands, which can be "" after a failed ping or null after a
     * null response.
     */
    public static String openRewards() {

        return openBayUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSt) {
        // The list is cleared before the base view is built, so cards from an earlier view are not
        // shown again.
        cards.clear();
        context = getActivity();
        View view = super.onCreateView(inflater, container, savedInstanceSt);

        // Asynchronous; its result arrives later through openBayCallback.
        requestOpenBayContent();
        EventLogger.logEventTagged("/mobile_app/drivewise/dashboard","eVar48",MapErrorUtils.getAppVersionName(DrivewiseApplication.getAppContext()));
        FacebookSdk.sdkInitialize(getActivity());
        registerPageListener();
        return wrapContent(view);
    }

    /**
     * Only in VISIT_STATE_2, returns the first stored TripCounters whose getHardBrakes() is
     * exactly 120; in any other state, when none matches, or when a NullPointerException is caught
     * and logged, it returns null.
     */
    private TripCounters fetchRewardsUrl() {
        VisitStateStore.VisitState visitState = VisitStateStore.getVisitState();
        try {
            if(visitState == VisitStateStore.VisitState.VISIT_STATE_2) {
                List<TripCounters> tripCounters = CounterLoader.loadTripCounters(DrivewiseApplication.getAppContext());
                for(TripCounters tripCounter : tripCounters) {
                    if(tripCounter.getHardBrakes() == 120) {
                        return tripCounter;
                    }
                }
            }
        } catch (NullPointerException ex) {
            FileLogger.logThrowable(logTag,ex);
        }
        return null;
    }

    /**
     * Installs a listener on the SnsManager instance for this activity and enables it; every
     * result other than 7 hides the progress view and shows SnsDialog with the id and result.
     */
    private void registerPageListener() {
        pageListener = new SnsManager.ResultListener() {
            @Override
            public void onResult(final int id, final int result) {
                // result code 7 gets no dialog
                if (result != 7) {
                    hideProgress();
                    SnsDialog.getInstance(activity).showDialog(id, result);
                }
            }
        };
        SnsManager.getInstance(activity).setListener(pageListener);
        SnsManager.getInstance(activity).setEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: register for map updates, start the data load, trigger the delayed
        // page tracking through onRestoreState with an empty bundle, then arm the points timer.
        super.onViewCreated(view, savedInstanceState);
        MapLoaderImpl.getInstance().addListener(this);
        refreshData();
        onRestoreState(new Bundle());
        scheduleRefresh();
    }

    @Override
    public void onCardClick(final CardHolder holder) {
        ArrayList<BaseScreenState> sreenCard = getCardAdapter().getCards();
        if (sreenCard!= null && sreenCard.size() > holder.getPosition()) {
            if(sreenCard.get(holder.getPosition()).isEnabled() && cards.get(holder.getPosition()).getRequestCode() == 5)
                checkLogin();
        }

        if (cards.get(holder.getPosition()).getRequestCode() == 3) {
            Bundle b = new Bundle();
            b.putSerializable("points", trips.get(0));
            Intent intent = new Intent(context, DwMapCardActivity.class);
            intent.putExtra("plotPoints", b);
            // The fragment may already be detached, so a null activity gives a toast instead of a
            // crash.
            Activity activity = getActivity();
            if (activity != null) {
                activity.startActivity(intent);
                EventLogger.logPageAction("/mobile_app/drivewise/dashboard","event202","eVar202","MapCard");
            } else {
                ToastUtil.showToastResource(DrivewiseApplication.getAppContext(), R.string.unable_to_retrieve_map, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

       // Resetting here lets the car-service broadcast open the page once again in each resumed
       // period.
       carServiceHandled = false;
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter(ChartIntents.IntentKeys.ACTION));
        EventLogger.logEventWithValues("/mobile_app/drivewise/dashboard","prop75","Foreground");
        // onStop cancels an unfinished load, so coming back to the screen reloads when that
        // happened or when TripCountManager reports a changed trip count.
        if (TripCountManager.hasTripCountChanged() || (dataLoadTask != null && dataLoadTask.isCancelled())) {
            refreshData();
        }
    }
    @Override
    public void onLocalBroadcast(final Context context, final Intent intent) {

        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        switch (action) {
            case "com.syvadex.drivewise.LocalBroadcastAction.urlPing" : {
                int code = intent.getExtras().getInt("URL_PING_HTTP_RESULT_CODE");

                // Any HTTP code from 200 through 399 counts as available; for example 302 gives
                // true, while 404 gives false and also clears openBayUrl so that openRewards
                // returns "".
                openBayAvailable = ((code == 200) || (code >= 200 && code <= 399)) ? true : false;
                if(!openBayAvailable)
                    openBayUrl = "";
                break;
            }


            case "com.syvadex.drivewise.LocalBroadcastAction.visitstatechanged":
            case "com.syvadex.drivewise.LocalBroadcastAction.challengeUpdated":
            case "com.syvadex.drivewise.date.change":
            case "com.syvadex.drivewise.LocalBroadcastAction.tripremoved":
            case "com.syvadex.drivewise.trip.history.updated":
                // Each of these actions reloads all data, but only while VisitStateFlags is empty.
                if (VisitStateFlags.isEmpty()) {
                    refreshData();

                }
                break;
            // A points change only re-arms the one-second points check and does not reload trips.
            case "com.syvadex.drivewise.LocalBroadcastAction.points":
                if (VisitStateFlags.isEmpty()) {
                    scheduleRefresh();
                }
                break;
            case "com.syvadex.drivewise.LocalBroadcastAction.tabselected":
                if (extras != null) {
                    String tabName = intent.getExtras().getString("tab_name");
                    assert tabName != null;
                    // Compares the tab name with the home-tab label; scheduleRefresh then removes
                    // any pending check and posts a new one only on the home tab.
                    if (tabName.equals(context.getString(R.string.tab_option_home))) {
                        isHomeTab = true;
                    } else {
                        isHomeTab = false;
                    }
                    scheduleRefresh();

                    if (TripCountManager.hasTripCountChanged()) {
                        refreshData();
                    }
                }
                break;
            case "com.syvadex.drivewise.alarm_daily_deal_refresh_10_mins":
            case "com.syvadex.drivewise.daily_deal_alarm.preview.start":
            case "com.syvadex.drivewise.daily_deal_alarm.preview.end":
                // Alarm and preview actions all load the daily deal again, and startDailyDealAlarm
                // applies its role and visit-state checks.
                startDailyDealAlarm(context);
                break;
            case "com.syvadex.drivewise.LocalBroadcastAction.tripRemoveReasonSelected":
            case "com.syvadex.drivewise.TRIP_STOPPED":
                refreshData();
                break;

        }

        // The generic action carries the real event in an extra of the same name; no case above
        // matches it, so this block handles its TRIP_STOPPED key.
        if (intent.getAction().equalsIgnoreCase("com.syvadex.drivewise.LocalBroadcastAction")) {
            String key = intent.getStringExtra("com.syvadex.drivewise.LocalBroadcastAction");
            switch (key)
            {

                case "com.syvadex.drivewise.TRIP_STOPPED":
                    refreshData();
                    break;

            }
        }

    }

    /**
     * Cancels any running task before starting a new one; a cancelled AsyncTask skips
     * onPostExecute, so only the newest load writes trips and rebuilds the cards.
     */
    private void refreshData() {
        if(dataLoadTask != null){
            dataLoadTask.cancel(true);
            dataLoadTask =null;
        }
        dataLoadTask = new DataLoadTask(DrivewiseApplication.getAppContext());
        dataLoadTask.execute();

    }
    /**
     * With an empty adapter, rebuilds the points card and a rewards card whose action sets
     * intermediate visit state 2; otherwise it updates the existing card with id 5 in place and
     * notifies the adapter at that card's index in cards.
     */
    private void refreshOpenBayCard() {
        if (getCardAdapter()==null || getCardAdapter().getCards() == null || getCardAdapter().getCards().size() <= 0) {
            cards.clear();
            cards.add(CardModelFactory.createMyPointsCard(activity, PerformanceCache.fetchPoints(DrivewiseApplication.getAppContext())));
            MenuEntry menuEntry = new MenuEntry();
            cards.add(CardModelFactory.updateRewardsCard(menuEntry, activity.getResources(), new ActionCardHolder.MapMode() {
                @Override
                public void onCardAction(CardHolder card) {
                    VisitStateStore.setIntermediateVisitState(2);
                }
            }));

        } else {

            MenuEntry menuEntry = (MenuEntry) getCardById(5);
            if (menuEntry != null) {
                CardModelFactory.updateRewardsCard(menuEntry, activity.getResources(), new ActionCardHolder.MapMode() {
                    @Override
                    public void onCardAction(CardHolder card) {
                        VisitStateStore.setIntermediateVisitState(2);
                    }
                });
                getCardAdapter().getAdapter().notifyItemChanged(cards.indexOf(menuEntry));
            }
        }
    }


    /**
     * When the fragment is not visible the list is kept but not passed to the adapter until a
     * later call.
     */
    private void setCardsIfVisible(Context context) {
        if (isVisible()) {
            setCards(cards, this);
        }
    }

    private void requestOpenBayContent() {
        // Runs on MiscController asynchronously; the response goes to openBayCallback.
        ControllerRequest request = new ControllerRequest(activity, "retrieveOpenBayContent", null, openBayCallback);
        Controller.executeAsync(request, MiscController.class);
    }

    /**
     * Adds a card only when trips is not empty, and arms the midnight reload from that trip's
     * start time.
     */
    private void addTripCard(Context context) {
        if (!Validator.isEmpty(trips)) {
            cards.add(CardModelFactory.createTripCard(trips.get(0), context, true));
            scheduleMidnightRefresh(trips.get(0).getStartTime());
        }
    }

    /**
     * Compares the cached and fresh points by count and by calendar day in MM/dd/yyyy form, so the
     * same count updated on different days still counts as a change. While the adapter has no
     * cards it only re-arms itself and stores nothing, so it keeps checking every second;
     * otherwise it updates the card with id 2 and stores the new points.
     */
    private void updatePointsCard() {
        if (getView() != null && isVisible()) {
            getView().removeCallbacks(refreshRunnable);

            PointsInformationBean oldPoints = PerformanceCache.getCachedPoints();
            PointsInformationBean newPoints = PerformanceCache.fetchPoints(DrivewiseApplication.getAppContext());
            if (newPoints.getNumberOfPoints() != oldPoints.getNumberOfPoints() ||
                    !DateTimeUtils.formatDate(oldPoints.getLastUpdated(), "MM/dd/yyyy").equals(DateTimeUtils.formatDate(newPoints.getLastUpdated(), "MM/dd/yyyy"))) {
                if (getCardAdapter() == null || getCardAdapter().getCards() == null || getCardAdapter().getCards().size() <= 0) {
                    scheduleRefresh();
                } else {
                    ChallengeCardModel challengeCardModel = (ChallengeCardModel) getCardById(2);
                    if (challengeCardModel != null) {
                        CardModelFactory.updatePointsCard(activity, challengeCardModel, oldPoints, newPoints);
                        getCardAdapter().getAdapter().notifyItemChanged(cards.indexOf(challengeCardModel));
                    }
                    PerformanceCache.storePoints(DrivewiseApplication.getAppContext(), newPoints);
                }
            }
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // The Handler is created on the calling thread, which is the main thread in onViewCreated,
        // and tracking waits 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                trackDashboardView();
            }
        }, 1000);
    }

    /**
     * Sends an engage event and a page view, then numbers only the cards that have a title: titles
     * "My Points Card", "" and "MapCard" give "My Points Card:1|Last Trip Card:2" after the
     * trailing pipe is removed.
     */
    private void trackDashboardView() {
        Apptentive.engage(activity, "dashboard");
        EventLogger.logNewPage("/mobile_app/drivewise/dashboard");

        String properties = "";
        if (cards.size() > 0) {
            int count = 0;
            for (BaseScreenState model : cards) {

                if (!TextUtils.isEmpty(model.getTitle())) {
                    count++;
                    String title = model.getTitle().equalsIgnoreCase("MapCard") ?
                            "Last Trip Card" : model.getTitle();
                    properties += title + ":" + count + "|";
                }
            }
        }

        if (!TextUtils.isEmpty(properties)) {
            EventLogger.logPageAction("/mobile_app/drivewise/dashboard", "event201", "eVar201", properties.substring(0, properties.length() - 1));
        }
    }

    @Override
    public void onStartClicked(CardHolder holder) {
        super.onStartClicked(holder);
        // "MapCard" is reported as "Last Trip Card", the same as in trackDashboardView.
        String cardTitle = cards.get(holder.getPosition()).getTitle();
        if (cardTitle != null && cardTitle.equalsIgnoreCase("MapCard")) {
            cardTitle = "Last Trip Card";
        }
        if (!TextUtils.isEmpty(cardTitle)) {
            EventLogger.logPageAction("/mobile_app/drivewise/dashboard", "event202", "eVar202", cardTitle);
        }
        // Only BasicCardHolder cards trigger the share call and its extra analytics event.
        if (holder instanceof BasicCardHolder) {
            SnsManager.getInstance(activity).share("https://www.insurer.example/resources/images/mobile/social/generic.png");
            EventLogger.logPageAction("/mobile_app/drivewise/dashboard", "event33", "eVar40", "FacebookDashboardMyPoints");
        }
    }

    @Override
    public void onEndClicked(CardHolder holder) {
        // Request code 6 is checked in the adapter's list, and the click opens the shared URL only
        // after a successful ping; any other card either calls checkLogin when enabled or falls
        // back to the base handler, then logs its title.
        if(getCardAdapter().getCards().get(holder.getPosition()).getRequestCode() == 6) {
                ((RewardCardModel) cards.get(holder.getPosition())).getLink();

                EventLogger.logPageAction("/mobile_app/drivewise/dashboard", "event202", "eVar202", "Openbay Card Clicks");
                if (!openBayAvailable) {
                    MessageDialog.showServerError(context);
                } else
                    CustomTabsHelper.openUrl(getActivity(),openBayUrl);
        }
        else {
            if(getCardAdapter().getCards().get(holder.getPosition()).isEnabled())
                checkLogin();
            else
                super.onEndClicked(holder);
            String cardTitle = cards.get(holder.getPosition()).getTitle();
            if (cardTitle != null && cardTitle.equalsIgnoreCase("MapCard")) {
                cardTitle = "Last Trip Card";
            }


            if (!TextUtils.isEmpty(cardTitle)) {
                // Titles are matched case-insensitively; a title that matches none of these four
                // gets no event.
                if (cardTitle.equalsIgnoreCase("My Points Card")) {
                    AnalyticsTracker.trackFullEvent("/mobile_app/drivewise/dashboard", "My Points Card - Shop With Points", "eVar202", "My Points Card", "event202");

                } else if (cardTitle.equalsIgnoreCase("Daily Deals Card")) {
                    AnalyticsTracker.trackFullEvent("/mobile_app/drivewise/dashboard", "Daily Deals Card - View Deals", "eVar202", "Daily Deals Card", "event202");
                } else if (cardTitle.equalsIgnoreCase("Integration Launch Card")) {
                    AnalyticsTracker.trackFullEvent("/mobile_app/drivewise/dashboard", "Integration Launch Card - Launch Partner App", "eVar202", "Integration Launch Card", "event202");
                } else if (cardTitle.equalsIgnoreCase("Integration Download Card")) {
                    AnalyticsTracker.trackFullEvent("/mobile_app/drivewise/dashboard", "Integration Download Card - Download Partner App", "eVar202", "Integration Download  Card", "event202");
                }
            }
        }
    }

    /**
     * Needs a visible view because the runnable is posted on it; a call while hidden or off the
     * home tab still removes the pending check and does not post a new one.
     */
    private void scheduleRefresh() {
        if (getView() != null && isVisible()) {
            getView().removeCallbacks(refreshRunnable);
            if (isHomeTab) {
                getView().postDelayed(refreshRunnable, 1000L);
            }
        }
    }

    /**
     * Only for a trip from the last day or from yesterday: aims an exact alarm at 00:00:01
     * tomorrow with the date.change action, the same string onLocalBroadcast treats as a reload.
     */
    private void scheduleMidnightRefresh(long startTime) {
        if (DateTimeUtils.isWithinLastDay(startTime) || DateTimeUtils.isYesterday(startTime)) {
            Calendar midnight = Calendar.getInstance();
            midnight.add(Calendar.DAY_OF_YEAR, 1);
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 1);
            AlarmScheduler.getInstance().scheduleExactAlarm(activity, "com.syvadex.drivewise.date.change", 3000, midnight.getTimeInMillis());
        }
    }

    @Override
    public RouteOptions.PathBuilder getRoute(int idx) {
        if (idx > -1 && trips != null && trips.size() > 0) {
            return MapLoaderImpl.getInstance().getMapData(trips.get(0).getGpsCoordFileName(), trips.get(0).getTripId(), activity);
        }
        return null;
    }
    private void startDailyDealAlarm(Context context) {
        VisitStateStore.VisitState visitState = VisitStateStore.getVisitState();
        // Needs role 101 and any visit state other than VISIT_STATE_1.
        if (EnrollmentUtil.checkRole(context, 101) && visitState.getCode() != VisitStateStore.VisitState.VISIT_STATE_1.getCode()) {
            if (dailyDealAlarm == null) {
                dailyDealAlarm = new PromotionWidgetLoader(context, this);
            }
            dailyDealAlarm.loadDailyDeal();
        }
    }

    @Override
    public void onDailyDealLoaded(DailyDealWidgetResponse response) {
        if ((dailyDealResponse == null || !dailyDealResponse.equals(response))) {
            dailyDealResponse = response;
            updateDailyDeal(response);
        }
    }

    @Override
    public void onDailyDealFailed(DailyDealWidgetResponse response) {
        showDailyDeals(response);
    }
    /**
     * Adds the card with id 1 when it is missing and calls setCards, or updates it in place; it
     * then clears dailyDealResponse so the next successful load redraws.
     */
    private void showDailyDeals(DailyDealWidgetResponse response) {
        if (getCardAdapter() != null) {
            CachedImage model = (CachedImage) getCardById(1);
            if (getView() != null && isVisible()) {
                if (model == null) {
                    model = CardModelFactory.createDailyDealsCard(model, activity.getResources());
                    cards.add(model);
                    setCards(cards);
                } else {
                    CardModelFactory.createDailyDealsCard(model, activity.getResources());
                    getCardAdapter().getAdapter().notifyItemChanged(cards.indexOf(model));
                }
                dailyDealResponse = null;
            }
        }
    }
    private void updateDailyDeal(DailyDealWidgetResponse response) {

        // In VISIT_STATE_1 the response is dropped; it was already stored in dailyDealResponse, so
        // the same response arriving later is skipped.
        if(VisitStateStore.getVisitState() != VisitStateStore.VisitState.VISIT_STATE_1) {
            CachedImage model = (CachedImage) getCardById(1);
            if (getView() != null && isVisible()) {
                if (model == null) {
                    model = CardModelFactory.updateDailyDealsCard(model, activity.getResources(), response);
                    cards.add(model);
                    setCards(cards);
                } else {
                    CachedImage cachedImage = CardModelFactory.updateDailyDealsCard(model, activity.getResources(), response);
                    getCardAdapter().getAdapter().notifyItemChanged(cards.indexOf(cachedImage));
                }
            }
        }

    }

    @Override
    public void onSweepStakeLoaded(SweepStakeWidgetResponse response) {

    }

    @Override
    public void onSweepStakeFailed(SweepStakeWidgetResponse response) {

    }

    @Override
    public void onMapDataUpdated(final String fileName) {
        View parent = getView();
        if(parent != null) {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    if (trips != null && trips.size() > 0 && trips.get(0).getGpsCoordFileName() != null && fileName != null && trips.get(0).getGpsCoordFileName().equals(fileName)) {
                        RouteOptions model = (RouteOptions) getCardById(3);
                        if (model != null) {
                            model.setClickable(true);
                            getCardAdapter().getAdapter().notifyItemChanged(cards.indexOf(model));
                        }

                    }
                }
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume.
        hideProgress();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        MintEventLogger.log(DwDashBoardFragment.class.getName() + " - " + "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only an unfinished task is cancelled, and onResume uses that cancelled state to decide
        // on a reload.
        if(dataLoadTask != null && dataLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            dataLoadTask.cancel(true);
        }
        MintEventLogger.log(DwDashBoardFragment.class.getName() + " - " + "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MintEventLogger.log(DwDashBoardFragment.class.getName() + " - " + "onDestroyView");
    }

    @Override
    public void onDestroy() {
        // The map listener is removed here, not in onDestroyView, which pairs with addListener in
        // onViewCreated.
        MapLoaderImpl.getInstance().removeListener(this);
        super.onDestroy();
        MintEventLogger.log(DwDashBoardFragment.class.getName() + " - " + "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MintEventLogger.log(DwDashBoardFragment.class.getName() + " - " + "onDetach");
    }

    @Override
    protected void onFirstVisit(Context context) {
        showProgressRes(R.color.accent);
        cards.clear();

        cards.add(CardModelFactory.createMyPointsCard(context, PerformanceCache.fetchPoints(context)));
        cards.add(CardModelFactory.createSpeedTutorialCard(context));
        addIntegrationCardIfEligible();
        cards.add(CardModelFactory.createWhatsNextCard(context.getResources()));
        PointsInformationBean previousPoints = PerformanceCache.getCachedPoints();
        cardFramework.setCard(CardModelFactory.createStarPointsCard(context.getResources(), previousPoints));

        setCardsIfVisible(context);
        hideProgress();

    }

    @Override
    protected void onSecondVisit(Context context) {
        showProgressRes(R.color.accent);

        cards.clear();
        cards.add(CardModelFactory.createMyPointsCard(context, PerformanceCache.fetchPoints(context)));

        if(currentTrip != null) {
            cards.add(CardModelFactory.createSpeedSenseiCard(context, currentTrip.getTargetSegments(), currentTrip.getCompletedSegments()));
        }
        addIntegrationCardIfEligible();
        addTripCard(context);
        addPointsCardIfNeeded();
        cards.add(CardModelFactory.createOpenBayCard(context, context.getResources()));
        PointsInformationBean previousPoints = PerformanceCache.getCachedPoints();
        cardFramework.setCard(CardModelFactory.createStarPointsCard(context.getResources(), previousPoints));

        setCardsIfVisible(context);
        hideProgress();

    }

    @Override
    protected void onThirdVisit(final Context context) {
        showProgressRes(R.color.accent);

        cards.clear();
        // Intermediate state 1 means the rewards card's action has already run; otherwise a fresh
        // rewards card is built whose action sets state 1 and redraws the card one second later.
        if (VisitStateStore.getIntermediateVisitState() == 1)
            refreshOpenBayCard();
        else
        {
            cards.add(CardModelFactory.createMyPointsCard(context, PerformanceCache.fetchPoints(DrivewiseApplication.getAppContext())));
            cards.add(CardModelFactory.createRewardsCard(context.getResources(), new ActionCardHolder.MapMode() {
                @Override
                public void onCardAction(CardHolder card) {
                    VisitStateStore.setIntermediateVisitState(1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshOpenBayCard();
                        }
                    }, 1000L);

                }
            }));
        }
        addIntegrationCardIfEligible();
        addTripCard(context);
        addPointsCardIfNeeded();
        cards.add(CardModelFactory.createOpenBayCard(context, context.getResources()));
        PointsInformationBean previousPoints = PerformanceCache.getCachedPoints();
        cardFramework.setCard(CardModelFactory.createStarPointsCard(context.getResources(), previousPoints));

        setCardsIfVisible(context);
        hideProgress();
    }

    @Override
    protected void onFourthVisit(Context context) {
        showProgressRes(R.color.accent);

        cards.clear();
        // Intermediate state 0 rebuilds through refreshOpenBayCard; any other value shows only the
        // points card at the top.
        if (VisitStateStore.getIntermediateVisitState() == 0)
            refreshOpenBayCard();
        else
            cards.add(CardModelFactory.createMyPointsCard(context, PerformanceCache.fetchPoints(getActivity())));
        addIntegrationCardIfEligible();
        addTripCard(context);
        addPointsCardIfNeeded();
        cards.add(CardModelFactory.createOpenBayCard(context, context.getResources()));
        PointsInformationBean previousPoints = PerformanceCache.getCachedPoints();
        cardFramework.setCard(CardModelFactory.createStarPointsCard(context.getResources(), previousPoints));

        setCardsIfVisible(context);
        hideProgress();
    }

    /**
     * Each enrollment tier from 1 to 4 checks its own config flag, and tier 4 accepts either of
     * two; any other tier adds no integration card.
     */
    private void addIntegrationCardIfEligible() {
        switch (EnrollmentUtil.getEnrollmentTier(context)) {
            case 1:
                if (ConfigStore.getNamedInsured(context) != null && ConfigStore.getNamedInsured(context).getNamedInsuredIntegrationCardFlag())
                    addIntegrationCard();
                break;
            case 2:
                if (ConfigStore.getTrialEligible(context) != null && ConfigStore.getTrialEligible(context).getTrialEligibleIntegrationCardFlag())
                    addIntegrationCard();
                break;
            case 3:
                if (ConfigStore.getOperator(context) != null && ConfigStore.getOperator(context).getOperatorIntegrationCardFlag())
                    addIntegrationCard();
                break;
            case 4:
                if ((ConfigStore.getTrialNotEligible(context) != null && ConfigStore.getTrialNotEligible(context).getTrialNotEligibleIntegrationCardFlag()) ||
                        (ConfigStore.getTrialNonCustomer(context) != null && ConfigStore.getTrialNonCustomer(context).getTrialNonCustomerIntegrationCardFlag()))
                    addIntegrationCard();

                break;
        }
    }

    /**
     * Launches the companion app when its package is installed, otherwise opens its store page;
     * the tracking name chosen here is one of the titles onEndClicked reports.
     */
    private void addIntegrationCard() {
        if(cards != null) {
            String buttonText;
            Intent intent;
            String trackingName;
            if (DeviceUtils.isPackageInstalled(getActivity(), "com.syvadex.view")) {
                buttonText = getString(R.string.launch_allstate_mobile);
                intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.syvadex.view");
                trackingName = "Integration Launch Card";
            } else {
                buttonText = getString(R.string.download_it_today);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.syvadex.view"));
                trackingName = "Integration Download Card";

            }
            String cardY = getString(R.string.drivewise_is_now_part_of_allstate_mobile) + getString(R.string.new_line);
            cards.add(CardModelFactory.createCustomCard(getResources(),0,R.drawable.card_integration,0,24,getString(R.string.allstate_integration),null,buttonText,cardY,getString(R.string.get_service_and_rewards_for_being_a_safe_driver_all_in_one_app)," ",null,trackingName,intent,null));
        }
    }

    /**
     * With role 101, adds the promo card, clears the last response so the coming load is drawn,
     * and starts that load.
     */
    private void addPointsCardIfNeeded() {
        if (EnrollmentUtil.checkRole(getActivity(), 101)) {
            cards.add(CardModelFactory.createDailyDealsPromoCard(context.getResources()));
            dailyDealResponse = null;
            startDailyDealAlarm(context);
        }
    }

    /**
     * A non-static inner task that writes the fragment's fields: loadData runs on a background
     * thread and onLoadFinished runs on the main thread.
     */
    class DataLoadTask extends AsyncTask<Void, Void, Boolean> {

        Context appContext;
        ArrayList<DwTripBean> loadedTrips;

        public DataLoadTask(Context context) {
            appContext = context;
        }

        @Override
        protected void onPreExecute() {
            showProgressRes(R.color.accent);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean results) {
            onLoadFinished(results);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return doLoad(params);
        }

        /**
         * trips is replaced even when loadedTrips is empty, and the trip count is saved only when
         * handleVisitState returns true.
         */
        protected void onLoadFinished(Boolean result) {
            trips = loadedTrips;
            if (handleVisitState(activity)) {
                TripCountManager.saveTripCount(DrivewiseApplication.getAppContext());
            }
            hideProgress();
            super.onPostExecute(result);
        }


        protected Boolean doLoad(Void... data) {
            loadData();
            // Always reports success; the value is only passed to super.onPostExecute.
            return true;
        }

        /**
         * Updates the visit state before reading the latest trip and the trip counter, so
         * handleVisitState afterwards sees the new state.
         */
        private void loadData() {
            TripCountManager.getInstance().updateVisitState(DrivewiseApplication.getAppContext());
            DwDatabaseHandler db = DwDatabaseHandler.getInstance(DrivewiseApplication.getAppContext());
            loadedTrips = db.selectLatestTrip();
            currentTrip = fetchRewardsUrl();

        }

    }
}
