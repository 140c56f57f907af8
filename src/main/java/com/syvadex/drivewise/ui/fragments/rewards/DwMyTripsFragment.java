/*
 * Loads the user's trips in the background and turns them into a card list. onLoadFinished stores
 * the loaded list and calls handleVisitState; the visit callbacks overridden here then build
 * either a single no-trip-data card (first visit) or one card per trip (second to fourth). Local
 * broadcasts and the resume check either reload the data or rebuild from the trips already held.
 * Map data takes a separate path: onMapDataUpdated posts a TripCardUpdater to the handler, which
 * marks the matching trip card clickable. Downward swipes are counted and card taps logged through
 * EventLogger.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.ui.DwMapCardActivity;
import com.syvadex.drivewise.ui.fragments.common.DwBaseCardFragment;
import com.syvadex.drivewisemobile.R;
import com.apptentive.android.sdk.Apptentive;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AlarmScheduler;
import unnamed.BaseScreenState;
import unnamed.CardModelFactory;
import unnamed.CardHolder;
import unnamed.DataLoadTask;
import unnamed.DateTimeUtils;
import unnamed.EventLogger;
import unnamed.MapDataListener;
import unnamed.MapLoaderImpl;
import unnamed.RecordCard;
import unnamed.RecyclerScrollListener;
import unnamed.RouteOptions;
import unnamed.TripCountManager;
import unnamed.TripHistoryAdapter;
import unnamed.ToastUtil;

/**
 * Shows the user's trips as cards. Data comes from DataLoadTask request 1101, and the visit-state
 * callbacks decide which card set is built. Trip cards are created at the same indexes as their
 * trips in trips, and onCardClick, getRoute and TripCardUpdater all rely on that.
 */
public class DwMyTripsFragment extends DwBaseCardFragment implements RecordCard.RouteProvider, DataLoadTask.LoadCallback, MapDataListener {

    /**
     * Created in onViewCreated, so runnables posted from map-data callbacks run on the thread that
     * created the fragment's views.
     */
    private Handler handler;
    /**
     * Replaced as a whole by each successful load; trip i pairs with card i because
     * fetchRewardsUrl adds one card per trip in order before any hint card.
     */
    private ArrayList<DwTripBean> trips = new ArrayList<>();
    /**
     * Reused list: cleared and refilled by each card builder and passed to setCards, then indexed
     * by adapter position in onStartClicked, onEndClicked and TripCardUpdater.
     */
    private ArrayList<BaseScreenState> cards = new ArrayList<>();
    /**
     * Most recent load; null until the first openRewards, and checked by onPause and onResume to
     * cancel and restart it.
     */
    private DataLoadTask loadTask = null;
    /**
     * Completed downward drags since the last report; reset to zero by reportSwipeCount.
     */
    private int swipeCount;

    @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handler = new Handler();

        setupSwipeListener(view);
        // Registered here and removed in onDestroy; the loader's updates arrive through
        // onMapDataUpdated.
        MapLoaderImpl.getInstance().addListener(this);

        // First load on view creation; no cards are built until onLoadFinished runs.
        openRewards();

    }

    @Override public void onResume() {
        super.onResume();
        // Reloads when the trip count changed or when a pause cancelled the load, not on every
        // resume.
        if (TripCountManager.hasTripCountChanged() || (loadTask != null && loadTask.isCancelled())) {
            openRewards();
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Cancels a pending load. After pausing, a reload happens on resume if the trip count
        // changed or this cancelled the load.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }

    private void setupSwipeListener(View view) {
        setScrollListener(new RecyclerScrollListener() {
            boolean isDragging = false;
            boolean hasMoved = false;

            @Override public void handleScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch(newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // A swipe counts only when a drag later reaches idle and the last scroll
                        // step moved down. Example: DRAGGING, then scrolled with dy 12, then IDLE
                        // adds one. Scrolling that never entered the dragging state never counts.
                        if (isDragging && hasMoved) {
                            swipeCount++;
                        }
                        isDragging = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isDragging = true;
                        break;
                    default:
                        break;
                }
            }

            @Override public void handleScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the latest step matters: a final upward step (dy < 0) clears the flag even
                // after earlier downward movement.
                hasMoved = dy > 0;
            }
        });
    }

    private void openRewards() {
        // Each call replaces loadTask; an earlier task still running is not cancelled here, and
        // its result also reaches onLoadFinished.
        loadTask = new DataLoadTask(DrivewiseApplication.getAppContext(), 1101, this);
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCardClick(CardHolder mHolder){
        // Only exact RecordCard holders react, since subclasses fail the getClass comparison; a
        // holder with position -1 is ignored.
        if(mHolder.getClass().equals(RecordCard.class) && mHolder.getPosition() >= 0){
            RecordCard card = (RecordCard) mHolder;
            Bundle bundle = new Bundle();
            // With one trip, index 0 is used whatever the holder's position is.
            if(trips.size()==1){
                bundle.putSerializable("points", trips.get(0));
            }
            else{
                bundle.putSerializable("points", trips.get(mHolder.getPosition()));
            }
            Activity activity = getActivity();
            if(activity != null) {
                // The trip goes inside a Bundle stored under plotPoints, so DwMapCardActivity must
                // read the bundle first and then points from it.
                activity.startActivity(new Intent(this.activity, DwMapCardActivity.class).putExtra("plotPoints", bundle));
                EventLogger.logPageAction("/mobile_app/drivewise/my trips", "event202", "eVar202", "MapCard");
            }
            else {
                ToastUtil.showToastResource(DrivewiseApplication.getAppContext(), R.string.unable_to_retrieve_map, Toast.LENGTH_SHORT);
            }
        }
    }

    private void startNamedInsuredLogin(){
        showProgress("");
        // Returns without touching cards when the view is missing or detached, as when a load
        // finishes after the view is gone.
        if (getView() == null || !getView().isAttachedToWindow())
            return;
        cards.clear();
        cards.add(CardModelFactory.createNoTripDataCard(getResources()));
        setCards(cards, this);
        hideProgress();
    }

    private void fetchRewardsUrl() {
        showProgress("");
        if (getView() == null || !getView().isAttachedToWindow())
            return;

        //add drivewise cards
        cards.clear();
        // Start time of the first trip; stays 0 when trips is empty, and the date checks below
        // receive it as-is.
        long tripStartTime = 0;
        for (int i = 0; i < trips.size(); i++) {
            // Only the first trip card gets true for the flag passed to createTripCard.
            if (i == 0) {
                cards.add(CardModelFactory.createTripCard(trips.get(i), getActivity(), true));
                tripStartTime = trips.get(i).getStartTime();
            } else {
                cards.add(CardModelFactory.createTripCard(trips.get(i), getActivity(), false));
            }
        }

        // if there is at most one trip -> display hint card
        if (trips.size() <= 1)
            cards.add(CardModelFactory.createTripHintCard(getResources()));

        // Schedule a date change alarm at one second after midnight.
        if(DateTimeUtils.isWithinLastDay(tripStartTime) || DateTimeUtils.isYesterday(tripStartTime)) {
            // Example: run at 15:20 on day D, the calendar moves to D+1 and is set to 00:00:01.
            // Milliseconds are kept from the current time.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 1);
            // The action matches the "com.syvadex.drivewise.date.change" case in
            // onLocalBroadcast, which calls handleVisitState.
            AlarmScheduler.getInstance().scheduleExactAlarm(activity, "com.syvadex.drivewise.date.change", 3000, cal.getTimeInMillis());
        }

        setCards(cards, this);
        hideProgress();
    }

    // Observer - Broadcasts
    @Override public void onLocalBroadcast(Context context, Intent intent) {
        // Visit-state, points and date actions rebuild from the trips already held; history
        // updates and trip stops reload through DataLoadTask.
        switch (intent.getAction()) {
            case "com.syvadex.drivewise.LocalBroadcastAction.visitstatechanged":
            case "com.syvadex.drivewise.LocalBroadcastAction.points":
                handleVisitState(context);
                break;
            case "com.syvadex.drivewise.LocalBroadcastAction.challengeUpdated":
                // No break follows, so challengeUpdated starts a reload and also rebuilds the
                // cards at once from the current trips.
                openRewards();
            case "com.syvadex.drivewise.LocalBroadcastAction.date.changed":
			case "com.syvadex.drivewise.date.change":
                handleVisitState(context);
				break;
            case "com.syvadex.drivewise.LocalBroadcastAction.tripRemoveReasonSelected":
                removeTrip(context, intent);
                break;
            case "com.syvadex.drivewise.trip.history.updated":
            case "com.syvadex.drivewise.TRIP_STOPPED":
                openRewards();
                break;
            default:
                break;
        }

        // Trip mode broadcast
        if (intent.getAction().equalsIgnoreCase("com.syvadex.drivewise.LocalBroadcastAction")) {
            String trip_mode = intent.getStringExtra("com.syvadex.drivewise.LocalBroadcastAction");
            switch (trip_mode) {
                case "com.syvadex.drivewise.TRIP_STOPPED":
                    openRewards();
                default:
                    break;
            }
        }
    }

    private void removeTrip(Context context, Intent intent) {
        String tripId = intent.getStringExtra("TripId");
        intent.getStringExtra("TRIP_REMOVAL_REASON_CODE");

        // Remove trip and the card
        TripHistoryAdapter adapter = getCardAdapter();
        if(adapter != null) {

            for (int i = 0; i < trips.size(); i++) {
                // Trip ids are matched ignoring case. Removal stops at the first match, and card i
                // and trip i are removed together to keep their indexes paired.
                if (trips.get(i).getTripId().equalsIgnoreCase(tripId)) {
                    adapter.removeCard(i);
                    trips.remove(i);

                    // Add default hints card.
                    if (trips.size() == 1)
                        cards.add(CardModelFactory.createTripHintCard(getResources()));

                    // When the last trip goes, a no-trip-data card is appended to cards.
                    if (trips.size() == 0)
                        cards.add(CardModelFactory.createNoTripDataCard(getResources()));
                    break;
                }
            }
        }
    }

    @Override public void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);
        // Screen tracking is sent each time state is restored.
        trackTripsScreen();
    }

    private void trackTripsScreen() {
        Apptentive.engage(activity, "trips");
        EventLogger.logNewPage("/mobile_app/drivewise/my trips");

        // Builds title:number pairs separated by pipes. Only cards with a title count, and the
        // numbering runs over those cards alone. Example: titles A, empty, B give A:1|B:2|, and
        // the trailing pipe is cut before logging.
        String mycards = "";
        if(trips.size() > 0 && cards.size() > 0) {
            int index = 0;
            for(BaseScreenState card : cards) {
                String title = card.getTitle();
                if(!TextUtils.isEmpty(title)) {
                    mycards += card.getTitle() + ":" + (++index) + "|";
                }
            }
        }
        if(!TextUtils.isEmpty(mycards)){
            EventLogger.logPageAction("/mobile_app/drivewise/my trips", "event201", "eVar201", mycards.substring(0, mycards.length()-1));
        }
    }

    @Override
    public void onStartClicked(CardHolder mHolder){
        super.onStartClicked(mHolder);
        // The adapter position is used directly as an index into cards.
        String title = cards.get(mHolder.getPosition()).getTitle();
        if(!TextUtils.isEmpty(title)) {
            EventLogger.logPageAction("/mobile_app/drivewise/my trips", "event202", "eVar202", title);
        }
    }

    @Override
    public void onEndClicked(CardHolder mHolder) {
        super.onEndClicked(mHolder);
        String title = cards.get(mHolder.getPosition()).getTitle();
        if(!TextUtils.isEmpty(title)) {
            EventLogger.logPageAction("/mobile_app/drivewise/my trips", "event202", "eVar202", title);
        }
    }

    private void reportSwipeCount() {
        // Nothing is logged for zero swipes, but the counter is reset either way.
        if(swipeCount > 0) {
            EventLogger.logPageView("/mobile_app/drivewise/my trips", "evar214", String.valueOf(swipeCount));
        }
        swipeCount = 0;
    }

    @Override public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Swipe totals are reported whenever state is saved, which ends one counting period.
        reportSwipeCount();
    }

    @Override public RouteOptions.PathBuilder getRoute(final int position) {
        // Out-of-range positions, including -1, give null instead of a path.
        if(position > -1 && trips != null && position < trips.size()) {
            // Map data is looked up by the trip's GPS coordinate file name and trip id.
            return MapLoaderImpl.getInstance().getMapData(trips.get(position).getGpsCoordFileName()
                            , trips.get(position).getTripId(), activity
            );
        }

        return null;
    }

    /**
     * Finds the first trip that uses the given GPS file. If the card at the same index is a
     * RouteOptions, it marks that card clickable and refreshes only that adapter item.
     */
    class TripCardUpdater implements Runnable {
        private String gpsCoordFileName;

        public TripCardUpdater(String gpsCoordFileName) {
            this.gpsCoordFileName = gpsCoordFileName;
        }

        @Override public void run() {
            for(int i = 0; i < trips.size(); i++) {
                if(trips.get(i).getGpsCoordFileName().equals(gpsCoordFileName)) {
                    // Guards against a card list shorter than trips, as before fetchRewardsUrl has
                    // run.
                    if (cards.size() > i) {
                        BaseScreenState baseScreenState = cards.get(i);
                        if (baseScreenState instanceof RouteOptions) {
                            ((RouteOptions) baseScreenState).setClickable(true);
                            getCardAdapter().getAdapter().notifyItemChanged(i);
                            return; // done
                        }
                    }
                }
            }

        }
    }

    @Override public void onMapDataUpdated(String gpsCoordFileName) {
        // Posting defers the lookup, which then runs against whatever trips and cards hold at
        // execution time.
        handler.post(new TripCardUpdater(gpsCoordFileName));
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in onViewCreated.
        MapLoaderImpl.getInstance().removeListener(this);
    }

    @SuppressWarnings("all")
    @Override public void onLoadFinished(Object data, int requestCode, int resultCode) {
        // Other request codes, and any result other than 200, are ignored, leaving the previous
        // trips and cards in place.
        if (requestCode == 1101) {
            if (resultCode == 200) {
                // Replaces the trip list, then rebuilds the cards through the visit-state
                // dispatch.
                trips = (ArrayList<DwTripBean>) data;
                handleVisitState(activity);
            }
        }
    }

    @Override protected void onFirstVisit(Context context) {
        // The first visit shows the no-trip-data card; the other visit states all build trip
        // cards.
        startNamedInsuredLogin();
    }

    @Override protected void onSecondVisit(Context context) {
        fetchRewardsUrl();
    }

    @Override protected void onThirdVisit(Context context) {
        fetchRewardsUrl();
    }

    @Override protected void onFourthVisit(Context context) {
        fetchRewardsUrl();
    }
}
