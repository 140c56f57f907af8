// Stand-in for Google Play services' GoogleApiAvailability: this device has Play services, so the
// check reports ConnectionResult.SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

/**
 * Tells the app whether Play services is usable on the device. The stand-in device always has
 * it, so {@link #isGooglePlayServicesAvailable(Context)} returns {@link ConnectionResult#SUCCESS}.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * True for the statuses a user can fix by installing, updating, enabling or reinstalling Play
     * services; false for SUCCESS and anything else.
     */
    public boolean isUserResolvableError(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
            case ConnectionResult.SERVICE_INVALID:
                return true;
            default:
                return false;
        }
    }
}
