// Stand-in for the Apptentive SDK's Apptentive: register keeps the API key, engage records the
// event names in order; no survey or prompt is ever shown.
package com.apptentive.android.sdk;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In-app feedback entry point. Engaged events are kept in {@link #getEngagedEvents()}.
 */
public final class Apptentive {

    private static String apiKey;
    private static final List<String> engagedEvents = new ArrayList<>();

    private Apptentive() {
    }

    /**
     * The application argument is ignored; the SDK's register sets itself up with it, while here
     * only the key is kept.
     */
    public static synchronized void register(Application application, String key) {
        apiKey = key;
    }

    /** Records the event; returns false because no interaction is shown for it. */
    public static synchronized boolean engage(Context context, String event) {
        engagedEvents.add(event);
        return false;
    }

    public static synchronized boolean isRegistered() {
        return apiKey != null;
    }

    public static synchronized String getApiKey() {
        return apiKey;
    }

    public static synchronized List<String> getEngagedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(engagedEvents));
    }
}
