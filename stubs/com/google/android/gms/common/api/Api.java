// Stand-in for Google Play services' Api: names one service API (e.g. ActivityRecognition.API)
// that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

/**
 * One Play services API, added to a client through {@link GoogleApiClient.Builder#addApi(Api)}.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
