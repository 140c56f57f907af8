// Stand-in for Google Play services' GooglePlayServicesRepairableException: thrown when the user
// could fix Play services (never, on this stand-in device); the app only catches it.
package com.google.android.gms.common;

/**
 * Play services is present but needs a user action (update, enable) before it can be used.
 */
public class GooglePlayServicesRepairableException extends Exception {

    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
