/*
 * Shows a driving-performance summary as cards and chooses among a fresh request, a cached
 * response and a local load task. On view creation, openRewards either asks PerformanceController
 * for new data or takes the cached path. Both paths end in showPerformance or, when there is no
 * usable performance, in the task with code 1101. showPerformance builds three slots: braking,
 * speed and time of day. Each slot becomes a numbered chart card when its check fails. The shared
 * cards list backs setCards and is indexed by holder position in the click, toggle and restore
 * handlers, which log card titles.
 */
package com.syvadex.drivewise.ui.fragments.mydriving;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.PerformanceController;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.ui.fragments.common.DwBaseCardFragment;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.BrakingEvent;
import com.syvadex.model.webservices.drivewise.SpeedEvent;
import com.syvadex.model.webservices.drivewise.TimeOfDayEventBean;
import com.syvadex.model.webservices.drivewise.drivingperformace.response.DrivingPerformanceResponse;

import java.util.ArrayList;

import unnamed.CardModelFactory;
import unnamed.CardHolder;
import unnamed.DataLoadTask;
import unnamed.EventLogger;
import unnamed.BaseScreenState;
import unnamed.PerformanceCache;

/**
 * Unchecked warnings are suppressed for the cast of the load result to ArrayList<DwTripBean> in
 * onLoadFinished.
 */
@SuppressWarnings("unchecked")
public class DwMyDrivingTabFragment extends DwBaseCardFragment implements DataLoadTask.LoadCallback {

    /**
     * Replaced as a whole by each successful 1101 load, never appended to; an empty list here
     * means that load returned no trips.
     */
    private ArrayList<DwTripBean> trips = new ArrayList<>();
    /**
     * Cleared and rebuilt by every display method, then handed to setCards. The click handlers
     * index it by holder position, so its order must match the order shown on screen.
     */
    private ArrayList<BaseScreenState> cards = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapContent(super.onCreateView(inflater, container, savedInstanceState));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts as soon as the view exists. Every async callback below checks that the
        // view is still attached before it touches the cards.
        openRewards();
    }

    @Override
    public String getScreenName() {
        return "";
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    protected void onFirstVisit(Context context) {

    }

    @Override
    protected void onSecondVisit(Context context) {

    }

    @Override
    protected void onThirdVisit(Context context) {

    }

    @Override
    protected void onFourthVisit(Context context) {

    }

    /**
     * Only PerformanceCache.isRefreshNeeded decides between a network request and the cached path.
     * A failed or unusable network result also falls back to the cached path.
     */
    private void openRewards() {
        if (PerformanceCache.isRefreshNeeded(activity)){
            requestPerformance();
        } else {
            startNamedInsuredLogin();
        }
    }

    /**
     * A null cached response goes to the 1101 load task. So a failed refresh with an empty cache
     * still ends in the trip-based empty or processed card.
     */
    private void startNamedInsuredLogin(){
        DrivingPerformanceResponse response = PerformanceCache.getCachedPerformance(activity);
        if (response != null){
            showPerformance(response);
        } else {
            fetchRewardsUrl();
        }
    }

    /**
     * The result comes back to onLoadFinished on this fragment, which acts only when the task code
     * is 1101. The two values must stay equal.
     */
    private void fetchRewardsUrl(){
        DataLoadTask task = new DataLoadTask(DrivewiseApplication.getAppContext(), 1101, this);
        task.execute();
    }

    private void requestPerformance(){
        // Calls "getOperatorPerformance" with no arguments. Start, success and error are reported
        // to performanceCallback.
        ControllerRequest request = new ControllerRequest(activity, "getOperatorPerformance",
                new Object[]{}, performanceCallback);
        Controller.executeAsync(request, PerformanceController.class);
    }

    private CallBackListener performanceCallback = new CallBackListener() {
        @Override
        public void onStart() {
            showProgressWithBackground("", new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        public void onSuccess(ControllerResponse response) {
            hideProgress();
            // The request is async, so the view may be destroyed or detached by the time it
            // returns. The result is then dropped, but only after the progress indicator is
            // hidden.
            if (getView() == null || !getView().isAttachedToWindow()) return;
            // A null response, or a result of any other type, is treated as no fresh data and
            // falls back to the cache.
            if (response != null && response.getResult() instanceof DrivingPerformanceResponse){
                DrivingPerformanceResponse result = (DrivingPerformanceResponse) response.getResult();
                showPerformance(result);
            } else {
                startNamedInsuredLogin();
            }
        }

        @Override
        public void onError(ControllerResponse response) {
            hideProgress();
            if (getView() == null || !getView().isAttachedToWindow()) return;
            startNamedInsuredLogin();
        }
    };

    private void showPerformance(DrivingPerformanceResponse response){
        BrakingEvent braking = response.getBraking();
        SpeedEvent speeding = response.getSpeeding();
        TimeOfDayEventBean time = response.getDrivingTime();
        // If no section has data, the cards are not rebuilt here; the 1101 load decides what is
        // shown.
        if (noDrivingData(time, speeding, braking)){
            fetchRewardsUrl();
        } else {
            cards.clear();
            // The braking slot uses isSafeBraking, not hasBrakingData. Example: extreme chart
            // null, extreme count 2, hard chart present, hard count 0. hasBrakingData is true, but
            // isSafeBraking is false, so this slot gets chart card 2.
            if (isSafeBraking(braking)) {
                cards.add(CardModelFactory.createBrakingCard(getResources(), braking));
            } else {
                cards.add(CardModelFactory.createChartCard(getResources(), 2));
            }
            if (hasSpeedData(speeding)) {
                cards.add(CardModelFactory.createSpeedCard(getResources(), speeding.getTotalMilesAbove80(), speeding.getTotalMilesBelow80()));
            } else {
                cards.add(CardModelFactory.createChartCard(getResources(), 1));
            }
            if (hasTimeOfDayData(time)) {
                cards.add(CardModelFactory.createTimeOfDayCard(getResources(), time));
            } else {
                cards.add(CardModelFactory.createChartCard(getResources(), 3));
            }
            // The same list instance is passed on every call.
            setCards(cards);
        }
    }

    /**
     * True only when all three checks fail. Example: time null, speed with 0 miles above and below
     * 80, and braking null gives true.
     */
    private boolean noDrivingData(TimeOfDayEventBean time, SpeedEvent speed, BrakingEvent braking){
        return !(hasTimeOfDayData(time) || hasSpeedData(speed) || hasBrakingData(braking));
    }

    /**
     * Both conditions are needed: at least one chart object present, and a nonzero hard or extreme
     * count. A nonzero count with both charts null returns false.
     */
    private boolean hasBrakingData(BrakingEvent braking) {
        if (braking == null) return false;
        if (braking.getExtremeBrakingChart() != null || braking.getHardBrakingChart() != null) {
            return (braking.getHardBrakingCount() != 0 || braking.getExtremeBrakingCount() != 0);
        }
        return false;
    }

    /**
     * Any nonzero value in the four risk-mile buckets counts as data.
     */
    private boolean hasTimeOfDayData(TimeOfDayEventBean time){
        if (time == null) return false;
        return !((time.getModerateRiskMiles() == 0) && (time.getLowRiskMiles() == 0) && (time.getLowestRiskMiles() == 0)
                && (time.getHighRiskMiles() == 0));
    }

    /**
     * Either mileage total being nonzero counts as data.
     */
    private boolean hasSpeedData(SpeedEvent speed) {
        if (speed == null) return false;
        return !((speed.getTotalMilesAbove80() == 0) && (speed.getTotalMilesBelow80() == 0));
    }

    /**
     * Each kind, extreme and hard, passes when its chart is present or its count is not positive,
     * and both kinds must pass. Example: extreme count 0 with a null chart passes, but hard count
     * 3 with a null chart fails, giving false. Null braking gives false.
     */
    private boolean isSafeBraking(BrakingEvent braking) {
        if (braking == null) return false;
        if (braking.getExtremeBrakingChart() != null || !(braking.getExtremeBrakingCount() > 0)){
            return braking.getHardBrakingChart() != null || !(braking.getHardBrakingCount() > 0);
        }
        return false;
    }

    /**
     * Replaces every card with the single no-trip-data card.
     */
    private void showEmptyState(){
        cards.clear();
        cards.add(CardModelFactory.createNoTripDataCard(activity.getResources()));
        setCards(cards);
    }

    /**
     * Replaces every card with one message card built from trip_data_processed.
     */
    private void showProcessedMessage(){
        cards.clear();
        cards.add(CardModelFactory.createMessageCard(getResources().getString(R.string.trip_data_processed)));
        setCards(cards);
    }
    @Override
    public void onLocalBroadcast(Context context, Intent intent) {
        // Broadcasts are ignored while the fragment has no activity.
        if (activity == null) return;
        // The performance action reads the cache without checking whether a refresh is needed. The
        // visit-state action runs the full refresh decision again. Other actions are ignored.
        switch (intent.getAction()){
            case "com.syvadex.drivewise.LocalBroadcastAction.performance":
                startNamedInsuredLogin();
                break;
            case "com.syvadex.drivewise.LocalBroadcastAction.visitstatechanged":
                openRewards();
                break;
        }
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);
        EventLogger.logNewPage("/mobile_app/drivewise/my driving");
        // Builds "title:position|" for each titled card, counting only titled cards from 1.
        // Example: cards titled A, untitled, B give "A:1|B:2|". The trailing bar is cut before
        // logging, giving "A:1|B:2". With no titled cards, nothing is logged.
        String itemListFromPage = "";
        if (cards.size() > 0) {
            int cardPosition = 0;
            for (BaseScreenState card : cards) {
                if (!TextUtils.isEmpty(card.getTitle())) {
                    itemListFromPage += card.getTitle() + ":"
                            + ++cardPosition + "|";
                }
            }
        }
        if (!TextUtils.isEmpty(itemListFromPage)) {
            EventLogger.logPageAction("/mobile_app/drivewise/my rewards", "event201",
                    "eVar201",
                    itemListFromPage.substring(0,
                            itemListFromPage.length() - 1));
        }
    }

    @Override
    public void onCardClick(CardHolder holder) {
        super.onCardClick(holder);
        // The holder position is used directly as an index into cards, which assumes the adapter
        // shows them in list order.
        int position = holder.getPosition();
        BaseScreenState card = cards.get(position);
        String cardTitle = card.getTitle();
        // Untitled cards are clicked silently, with no analytics event.
        if (!TextUtils.isEmpty(cardTitle)) {
            EventLogger.logPageAction(
                    "/mobile_app/drivewise/my driving",
                    "event202",
                    "eVar202", cardTitle);
        }
    }

    @Override
    public void onEndClicked(CardHolder holder) {
        // Logs the same event and variable as a card click.
        super.onEndClicked(holder);
        int position = holder.getPosition();
        BaseScreenState card = cards.get(position);
        String cardTitle = card.getTitle();
        if (!TextUtils.isEmpty(cardTitle)) {
            EventLogger.logPageAction(
                    "/mobile_app/drivewise/my driving",
                    "event202",
                    "eVar202", cardTitle);
        }
    }

    @Override
    public void onCardToggled(CardHolder holder, boolean isChecked) {
        super.onCardToggled(holder, isChecked);
        // Only switching a card on is logged; switching it off logs nothing.
        if (isChecked) {
            int position = holder.getPosition();
            BaseScreenState card = cards.get(position);
            String cardTitle = card.getTitle();
            if (!TextUtils.isEmpty(cardTitle)) {
                EventLogger.logPageAction(
                        "/mobile_app/drivewise/my driving",
                        "event202",
                        "eVar202", cardTitle);
            }
        }
    }

    @Override
    public void onLoadFinished(Object result, int taskCode, int resultCode) {
        // A load finishing after the view is gone is discarded.
        if (getView() == null || !getView().isAttachedToWindow()) return;
        if (taskCode == 1101){
            if (resultCode == 200) {
                // Only a 200 result is cast to a trip list. Any other result code shows the empty
                // state, whatever the result holds.
                this.trips = (ArrayList<DwTripBean>) result;
                if (!trips.isEmpty()){
                    showProcessedMessage();
                } else {
                    showEmptyState();
                }
            } else {
                showEmptyState();
            }
        }
    }
}
