// Stand-in for Google Play services' ActivityRecognitionApi: keeps each PendingIntent the app
// registers for activity updates, so a run or test can deliver results to it (deliverResult).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers and removes PendingIntents for activity recognition updates. Nothing detects
 * activities here: {@link #deliverResult(Context, ActivityRecognitionResult)} sends a result to
 * every registered PendingIntent, as the recognizer would.
 */
public class ActivityRecognitionApi {

    /** Registered PendingIntents with their requested detection interval in ms. */
    private final Map<PendingIntent, Long> requests = new LinkedHashMap<>();

    ActivityRecognitionApi() {
    }

    /**
     * Returns nothing here, while Play services returns a PendingResult carrying the request's
     * status.
     */
    public void requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis,
                                       PendingIntent callbackIntent) {
        checkConnected(client);
        synchronized (requests) {
            // The interval is only stored; nothing produces updates on that schedule, and results
            // arrive only through deliverResult.
            requests.put(callbackIntent, detectionIntervalMillis);
        }
    }

    public void removeActivityUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        checkConnected(client);
        synchronized (requests) {
            requests.remove(callbackIntent);
        }
    }

    /** The PendingIntents that currently receive updates, in registration order. */
    public List<PendingIntent> getRequestedUpdates() {
        synchronized (requests) {
            return new ArrayList<>(requests.keySet());
        }
    }

    /** The detection interval requested with the PendingIntent, or -1 if it is not registered. */
    public long getDetectionIntervalMillis(PendingIntent callbackIntent) {
        synchronized (requests) {
            Long interval = requests.get(callbackIntent);
            return interval == null ? -1L : interval;
        }
    }

    /**
     * Sends the result, in the extras of a fill-in intent, to every registered PendingIntent.
     * A cancelled PendingIntent is dropped. Returns the number of intents sent.
     */
    public int deliverResult(Context context, ActivityRecognitionResult result) {
        int sent = 0;
        for (PendingIntent pendingIntent : getRequestedUpdates()) {
            try {
                pendingIntent.send(context, 0, result.putInto(new Intent()));
                sent++;
            } catch (PendingIntent.CanceledException e) {
                synchronized (requests) {
                    requests.remove(pendingIntent);
                }
            }
        }
        return sent;
    }

    private static void checkConnected(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
