/*
 * Evaluates driving challenges once for each newly finished trip and arms a daily reset.
 * Subclasses supply how a trip id is read from the intent and how a trip is loaded. onHandleIntent
 * skips ids that are empty or equal to the trip id ChallengeManager already holds, and skips trips
 * that are missing or not yet processed. For an accepted trip it sets up ChallengeManager, loads
 * the previous trip if one is recorded, runs the speed, braking and driving ace checks, then
 * schedules ChallengeTimerService for each midnight.
 */
package com.syvadex.challengesframework.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.sql.SQLException;
import java.util.Calendar;

import unnamed.BrakingChallenge;
import unnamed.ChallengeException;
import unnamed.ChallengeManager;
import unnamed.DrivingAceChallenge;
import unnamed.FileLogger;
import unnamed.LogCallbacks;
import unnamed.SpeedSenseiChallenge;
import unnamed.Trip;

public abstract class ChallengeService extends IntentService implements LogCallbacks.MessageListener {

    /**
     * getClass gives the runtime subclass, so log lines carry the concrete service's name.
     */
    private final String logTag = getClass().getSimpleName();

    public ChallengeService() {
        // The name passed up labels the IntentService worker thread.
        super(ChallengeService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        onMessage(logTag, "Service started");

        String currentTripId = getTripIdFromIntent(intent);
        ChallengeManager challengeManager = ChallengeManager.getInstance(this);
        String previousTripId = challengeManager.getTripId();

        if (!TextUtils.isEmpty(currentTripId) && !currentTripId.equals(previousTripId)) {
            Trip currentTrip = loadTrip(currentTripId);
            if (currentTrip != null && currentTrip.isProcessed()) {
                // A ChallengeException or SQLException is logged and stops the remaining steps, so
                // the daily alarm is not scheduled for that trip.
                try {
                    challengeManager.setUp();

                    // previousTripId was read before setUp ran; with no recorded trip, the
                    // challenges get null as the previous trip.
                    Trip previousTrip = (previousTripId != null) ? loadTrip(previousTripId) : null;
                    processTripResults(currentTrip, previousTrip);

                    scheduleDailyAlarm();

                } catch (ChallengeException e) {
                    FileLogger.log(Log.ERROR, logTag, e.getMessage(), e);
                } catch (SQLException e) {
                    FileLogger.log(Log.ERROR, logTag, e.getMessage(), e);
                }
            } else {
                onMessage(logTag,"trip null, service stopped");
                stopSelf();
            }
        } else {
            onMessage(logTag, "trip id is empty or already processed trip, service stopped");
            stopSelf();
        }
    }

    private void scheduleDailyAlarm() {
        Calendar calendar = Calendar.getInstance();
        // Moves to tomorrow and zeroes hours, minutes and seconds: called at 15:42:10 on the 5th,
        // the first run is 00:00:00 on the 6th. Milliseconds keep their current value.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND, 0);

        Intent timerIntent = new Intent(this, ChallengeTimerService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so
        // setRepeating replaces the earlier alarm rather than adding another.
        PendingIntent alarmIntent = PendingIntent.getService(this, 0, timerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Day repeat count
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000*60*60*24, alarmIntent);
    }

    /**
     * Runs the three challenges in a fixed order, and a ChallengeException from one skips those
     * after it. DrivingAceChallenge sees only the current trip.
     */
    private void processTripResults(Trip trip, Trip previousTrip) throws ChallengeException {
        SpeedSenseiChallenge speedSenseiChallenge = new SpeedSenseiChallenge(getApplicationContext());
        speedSenseiChallenge.evaluate(trip, previousTrip);

        BrakingChallenge brakingChallenge = new BrakingChallenge(getApplicationContext());
        brakingChallenge.evaluate(trip, previousTrip);

        DrivingAceChallenge drivingAceChallenge = new DrivingAceChallenge(getApplicationContext());
        drivingAceChallenge.checkTrip(trip);
    }

    protected abstract String getTripIdFromIntent(Intent intent);

    protected abstract Trip loadTrip(String currentTripId);

}
