// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: thrown when Play
// services is missing (never, on this stand-in device); the app only catches it.
package com.google.android.gms.common;

/**
 * Play services is not installed or not usable; carries the ConnectionResult status code.
 */
public class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
