/*
 * Copies trip history from a service response into the local database and announces the result.
 * syncTripHistory walks each trip, converts its events with convertEvents, and builds a DwTripBean
 * with buildTrip, which may append a synthetic speeding event to that same list. It then inserts
 * or updates the trip and inserts each event in the list. Finally it sends one local broadcast
 * with the count of trip writes that returned a positive result. Nothing is broadcast when the
 * response has no trip list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.syvadex.drivewise.dataModel.DwEventBean;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.model.webservices.drivewise.triphistory.response.EventDetailBean;
import com.syvadex.model.webservices.drivewise.triphistory.response.OperatorTripDetailsResponse;
import com.syvadex.model.webservices.drivewise.triphistory.response.TripDetailBean;

import java.util.ArrayList;
import java.util.TimeZone;

public class TripHistorySync {

    public static void syncTripHistory(Context context, OperatorTripDetailsResponse operatorTrip) {

        if (operatorTrip.getTripsLst() != null) {

            ArrayList<DwEventBean> events;
            DwTripBean trip;

            int numberOfUpdatedTrips = 0;
            for (TripDetailBean tripDetail : operatorTrip.getTripsLst()) {

                events = convertEvents(tripDetail.getEventLst(), tripDetail.getTripId());
                trip = buildTrip(context, tripDetail, events);

                // insert or update the trip
                boolean isInserted = (int) DwDatabaseHandler.getInstance(context).insertOrUpdateTrip(trip, true) > 0;

                // A trip counts when insertOrUpdateTrip's result, cast to int, is above 0.
                if (isInserted) numberOfUpdatedTrips++;

                // insert the list of events
                for (DwEventBean event : events) {

                    // The list includes any speeding event buildTrip appended, so that event is
                    // stored too.
                    DwDatabaseHandler.getInstance(context).insertEvent(event);
                }
            }

            // Sent once after the loop, with a count of 0 when the list is empty or no write
            // succeeded.
            Intent broadcastIntent = new Intent("com.syvadex.drivewise.trip.history.updated");
            broadcastIntent.putExtra("INTENT_NUMBER_OF_UPDATED_TRIPS", numberOfUpdatedTrips);
            LocalBroadcastHelper.sendLocalBroadcast(broadcastIntent, context);
        }
    }

    /**
     * Maps event names to type codes: "Hard Braking" to 2, "Extreme Braking" to 4, and "Speeding"
     * or any other name to 12; a null name leaves the type unset. A null list yields an empty
     * list.
     */
    public static ArrayList<DwEventBean> convertEvents(ArrayList<EventDetailBean> eventDetailLst, String tripId) {
        ArrayList<DwEventBean> events = new ArrayList<DwEventBean>();
        if (eventDetailLst != null) {
            DwEventBean event;
            for (EventDetailBean eventDetail : eventDetailLst) {
                event = new DwEventBean();
                event.setTripID(tripId);
                if (eventDetail.getEventType() != null)
                    switch (eventDetail.getEventType()) {
                        case "Hard Braking":
                            event.setType(2);
                            break;

                        case "Extreme Braking":
                            event.setType(4);
                            break;

                        case "Speeding":
                            event.setType(12);
                            break;
                        default:
                            event.setType(12);
                            break;
                    }
                event.setSampleStartValue(String.valueOf(eventDetail.getInitialSpeed()));
                event.setSampleEndValue(String.valueOf(eventDetail.getFinalSpeed()));

                events.add(event);
            }
        }
        return events;
    }

    public static DwTripBean buildTrip(Context context, TripDetailBean tripDetail, ArrayList<DwEventBean> drivingEvents) {
        DwTripBean trip = new DwTripBean();
        String tripId = tripDetail.getTripId();

        // Date and time are joined with a space to fit the pattern used below, a two-digit-year
        // date followed by a 12-hour time and AM/PM marker.
        String tripStartTime = tripDetail.getTripDate() + " " + tripDetail.getTripStartTime();
        String tripEndTime = tripDetail.getTripDate()+ " " + tripDetail.getTripEndTime();

        trip.setTripId(tripId);
        trip.setMembershipId(PrefsStore.getPref(context, "MemberId", ""));
        trip.setStartTime(DateTimeUtils.parseDate(tripStartTime, "MM/dd/yy hh:mm aa").getTime()); // using dated comming from service
        trip.setEndTime(DateTimeUtils.parseDate(tripEndTime, "MM/dd/yy hh:mm aa").getTime()); // using dated comming from service
        trip.setDuration(DateTimeUtils.hoursToMillis(tripDetail.getTripDuration())); // value is in hurs so converting it to ms
        trip.setDistance(String.valueOf(DistanceUtils.milesToMeters(tripDetail.getTripDistance()))); // using service distance
        trip.setTotalGrade(tripDetail.getTripTotalGrade()); // Setting the total grade to be same for the trip.
        trip.setMaxSpeed(String.valueOf(tripDetail.getMaxSpeedDuringTrip())); // Setting the max speed from service
        // if max speed in trip is greater than speed limit, then add a speeding event
        if (trip.getMaxSpeed() >= ConfigHelper.speedLimit) {

            // Reached when the service's max speed is at or above ConfigHelper.speedLimit; the
            // event gets fixed sample values and duration, placed at the trip start.
            DwEventBean speedingEvent = new DwEventBean();
            speedingEvent.setTripID(trip.getTripId());
            speedingEvent.setSampleStartValue("" + ConfigHelper.speedLimit);
            speedingEvent.setSampleEndValue("90");
            speedingEvent.setDuration("2000");
            // The end time is the trip start plus the duration as DwEventBean returns it from the
            // "2000" set above.
            speedingEvent.setEndTime(trip.getStartTime() + speedingEvent.getDuration());
            speedingEvent.setStartTime(trip.getStartTime());
            speedingEvent.setType(12);

            drivingEvents.add(speedingEvent);

        }

        trip.setAvgSpeed(String.valueOf(tripDetail.getAvgSpeedDuringTrip()));
        // History trips get termination type "3", no GPS file name, and are marked submitted and
        // not removed.
        trip.setTerminationType(String.valueOf(3));
        trip.setGpsCoordFileName("");
        trip.setRemovedStatus(false);
        trip.setSubmitted(true);
        if (drivingEvents != null) {
            trip.setEvenList(drivingEvents);
            trip.setEventCount(drivingEvents.size());
        }
        return trip;
    }

    /**
     * Compares an epoch-millisecond time with midnight of a fixed cutoff day in the device's
     * default time zone; the cutoff is parsed again on each call.
     */
    public static boolean isAfterCutoffDate(long time){
        return time >= DateTimeUtils.parseDateInZone("2017-05-13", "yyyy-MM-dd", TimeZone.getDefault()).getTime();
    }
}
