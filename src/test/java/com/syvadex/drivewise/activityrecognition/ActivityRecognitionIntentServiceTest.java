/*
 * Feeds activity results into ActivityRecognitionIntentService the way Play services delivers
 * them, then checks the service's two outputs: a local broadcast that carries one activity, and a
 * bug flag with its counter kept in PrefsStore. The handle helper builds the result intent and
 * runs the service's handler on the test thread. Each test starts from TestEnv.freshProcess, so
 * flags and counters left by an earlier test do not carry over.
 */
package com.syvadex.drivewise.activityrecognition;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import com.syvadex.drivewise.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recognition service passes on the most probable activity and watches for Play services' flat-confidence bug. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRecognitionIntentServiceTest {

    /**
     * Preference key of the flag; the counter lives under this key plus "_COUNTER", as the last
     * assertion reads it.
     */
    private static final String BUG = "GOOGLE_PLAY_SERVICES_ACTIVITY_RECOGNITION_BUG";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        TestEnv.freshProcess();
    }

    @Test
    public void broadcastsOnlyTheMostProbableActivity() {
        List<Intent> received = new ArrayList<>();
        // The receiver must be registered before the service runs, or the broadcast would reach no
        // one.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.syvadex.drivewise.ACTIVITY_RECOGNITION_DATA"));

        // The winner is IN_VEHICLE at 60, which sits in the middle of the list, so the service
        // must compare confidences and not take the first entry.
        handle(new DetectedActivity(DetectedActivity.STILL, 30), new DetectedActivity(DetectedActivity.IN_VEHICLE, 60),
                new DetectedActivity(DetectedActivity.ON_FOOT, 10));
        // A second run with an intent that carries no result; because exactly one broadcast
        // arrives after both runs, an intent without a result broadcasts nothing.
        Robolectric.buildIntentService(ActivityRecognitionIntentService.class,
                new Intent(app, ActivityRecognitionIntentService.class)).handleIntent();
        // LocalBroadcastManager delivers through a handler on the main looper, so the queue is
        // drained before counting.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(DetectedActivity.IN_VEHICLE, received.get(0).getIntExtra("Activity", -1));
        assertEquals(60, received.get(0).getIntExtra("Confidence", -1));
    }

    @Test
    public void twentyFlatResultsInARowMarkTheBugAndACertainOneClearsIt() {
        // 19 results whose top confidence is only 50 leave the flag unset; the 20th in a row sets
        // it.
        for (int i = 0; i < 19; i++) {
            handle(new DetectedActivity(DetectedActivity.IN_VEHICLE, 50), new DetectedActivity(DetectedActivity.STILL, 40));
        }
        assertFalse(PrefsStore.getPref(app, BUG, false));
        handle(new DetectedActivity(DetectedActivity.IN_VEHICLE, 50), new DetectedActivity(DetectedActivity.STILL, 40));
        assertTrue(PrefsStore.getPref(app, BUG, false));

        // One result at 96 both clears the flag and resets the counter to 0.
        handle(new DetectedActivity(DetectedActivity.IN_VEHICLE, 96), new DetectedActivity(DetectedActivity.STILL, 4));
        assertFalse(PrefsStore.getPref(app, BUG, false));
        // Default -1 makes a missing counter fail instead of passing as 0.
        assertEquals(0, (int) PrefsStore.getPref(app, BUG + "_COUNTER", -1));
    }

    private void handle(DetectedActivity... activities) {
        // putInto stores the result as an extra on the intent, the form the service reads back.
        Intent intent = new ActivityRecognitionResult(Arrays.asList(activities), System.currentTimeMillis(), 0)
                .putInto(new Intent(app, ActivityRecognitionIntentService.class));
        Robolectric.buildIntentService(ActivityRecognitionIntentService.class, intent).handleIntent();
    }
}
