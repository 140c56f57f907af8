package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.model.webservices.drivewise.ResponseStatus;
import com.syvadex.model.webservices.drivewise.triphistory.response.OperatorTripDetailsResponse;
import com.syvadex.model.webservices.drivewise.triphistory.response.OperatorTripDetailsResponseWrapper;
import com.syvadex.model.webservices.drivewise.triphistory.response.TripDetailBean;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.VisitStateStore.VisitState;

/**
 * This class manages states related to trip counts.
 */
public class TripCountManager {
    /**
     * Trip counts are static and shared. The instance is needed only for the instance methods.
     */
    private static TripCountManager instance = null;
    private static int tripCount = 0;
    private static int lastTripCount = 0;

    public static TripCountManager getInstance() {
        if (instance == null) {
            instance = new TripCountManager();
        }
        return instance;
    }

    /**
     * tripCount comes from the database. lastTripCount is the value saveTripCount last stored, or
     * 0 if none was stored.
     */
    public static void loadTripCounts() {
        tripCount = DwDatabaseHandler.getInstance(DrivewiseApplication.getAppContext()).getTripCount();
        lastTripCount = PrefsStore.getPref(DrivewiseApplication.getAppContext(), "lastTrip.count.updateInui", 0);
    }

    public static void saveTripCount(Context context) {
        PrefsStore.putPref(context, "lastTrip.count.updateInui", tripCount);
    }


    /**
     * Stays true until saveTripCount stores the current count.
     */
    public static boolean hasTripCountChanged() {
        return (tripCount != lastTripCount);
    }

    /**
     * Updates the visit state from the stored trip count:
     * - No trips: visit state 1
     * - Trips present while in visit state 1 or undefined: visit state 2
     * - More trips than at the last check and home fragment visited while in visit state 2: visit state 3
     */
    public void updateVisitState(Context context) {
        // Refresh the trip counts.
        loadTripCounts();

        // Assume no state change.
        VisitState currentVisitState = VisitStateStore.getVisitState();
        VisitState newVisitState = currentVisitState;

        if (tripCount == 0) {
            newVisitState = VisitState.VISIT_STATE_1;
            // Zero trips forces visit state 1 from any state.
            VisitStateStore.setVisitState(newVisitState);
        } else {
            switch (currentVisitState) {
                case NO_VISIT_STATE_DEFINED:
                case VISIT_STATE_1:
                    newVisitState = VisitState.VISIT_STATE_2;

                    // Mark for later determination of VisitState 2 to 3.
                    PrefsStore.putPref(context, "HOME_FRAGMENT_VISITED", false);
                    break;
                case VISIT_STATE_2:
                    // With no stored count, the 999999999 default keeps the comparison below
                    // false, so the first pass in state 2 never moves to state 3.
                    int visitStateTripCount = PrefsStore.getPref(context, "TRIP_COUNT_FOR_VISIT_STATE_DETERMINATION", 999999999);
                    boolean isHomeFragmentAccessedAfterAddingTrip = PrefsStore.getPref(context, "HOME_FRAGMENT_VISITED", false);

                    // Needs both more trips than at the previous call and a home fragment visit.
                    if (tripCount > visitStateTripCount && isHomeFragmentAccessedAfterAddingTrip) {
                        newVisitState = VisitState.VISIT_STATE_3;
                    }

                    break;
                default:
            }

            VisitStateStore.setVisitState(newVisitState);
        }

        // Visit state has changed. Tell observers with local broadcast.
        if (newVisitState != currentVisitState) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("com.syvadex.drivewise.LocalBroadcastAction.visitstatechanged"));
        }

        // Record whether the last visited fragment position is the home fragment.
        int fragmentPosition = PrefsStore.getPref(context, "LAST_FRAGMENT_POSITION_VISITED", 1);
        // Position 0 is taken as the home fragment. The default 1 does not mark it. This runs
        // after the state decision, so a visit counts toward the next call.
        if (fragmentPosition == 0) {
            PrefsStore.putPref(context, "HOME_FRAGMENT_VISITED", true);
        }

        // Save the trip count.
        PrefsStore.putPref(context, "TRIP_COUNT_FOR_VISIT_STATE_DETERMINATION", tripCount);
    }

    /**
     * Handles the trip history web service response: sets the visit state from the number of
     * trips returned, stores the trips and logs failures.
     */
    public void onTripHistoryRetrieved(final Context context, Serializable wrapper, Integer respCode) {
        // XOR flips flag 1 on every call, so two calls leave it as it was.
        VisitStateFlags.toggleFlag(1);

        if (wrapper != null && wrapper instanceof OperatorTripDetailsResponseWrapper && respCode.intValue() == 200) {
            OperatorTripDetailsResponseWrapper tripDetailsResponseWrapper = (OperatorTripDetailsResponseWrapper) wrapper;

            if (tripDetailsResponseWrapper != null && tripDetailsResponseWrapper.getOperatorTripDetailsResponse() != null) {
                OperatorTripDetailsResponse tripDetailsResponse = tripDetailsResponseWrapper.getOperatorTripDetailsResponse();
                ResponseStatus responseStatus = null;
                if (tripDetailsResponse != null) {
                    responseStatus = tripDetailsResponse.getResponseStatus();
                }
                ArrayList<TripDetailBean> tripItemsList = tripDetailsResponseWrapper.getOperatorTripDetailsResponse().getTripsLst();

                int numTripsInHist = 0;
                if (tripItemsList != null) {
                    numTripsInHist = tripItemsList.size();
                }

                // One trip in the history means visit state 2, more than one means visit state 3.
                if (numTripsInHist == 1) {
                    VisitStateStore.setVisitState(VisitState.VISIT_STATE_2);
                } else if (numTripsInHist > 1) {
                    VisitStateStore.setVisitState(VisitState.VISIT_STATE_3);
                }

                // Sync with database.
                persistTripDetails(tripDetailsResponseWrapper.getOperatorTripDetailsResponse(), context);
                PrefsStore.putPref(context, "TRIP_HISTORY_UPDATED", true);

                // The visit state and the sync happen even when the status reports failure. Only
                // the failure event is logged.
                if (responseStatus != null && !responseStatus.isSuccess()) {
                    EventLogger.logEventWithValue("DWT:RetrieveTripHistoryWebServiceFailure", "/mobile_app/drivewise/dashboard");
                }
            } else {
                EventLogger.logEventWithValue("DWT:RetrieveTripHistoryWebServiceFailure", "/mobile_app/drivewise/dashboard");
            }
        } else if (!Integer.valueOf(-2).equals(respCode)) {
            EventLogger.logEventWithValue("DWT:RetrieveTripHistoryWebServiceFailure", "/mobile_app/drivewise/dashboard");
        }
    }

    private void persistTripDetails(final OperatorTripDetailsResponse tripDetailsResponse, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TripHistorySync.syncTripHistory(context, tripDetailsResponse);
            }
        }).start();
    }
}
