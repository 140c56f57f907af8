// Stand-in for Google Play services' ActivityRecognition: the API token a GoogleApiClient is built
// with, and the shared ActivityRecognitionApi that keeps the app's update requests.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Entry point of activity recognition: {@link #API} for the client builder and
 * {@link #ActivityRecognitionApi} for requesting updates.
 */
public final class ActivityRecognition {

    public static final Api API = new Api("ActivityRecognition.API");

    public static final ActivityRecognitionApi ActivityRecognitionApi = new ActivityRecognitionApi();

    private ActivityRecognition() {
    }
}
