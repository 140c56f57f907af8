// Stand-in for Google Play services' ConnectionResult: the status codes the app compares against
// (SUCCESS, and the missing / update-required / disabled / invalid codes MapErrorUtils maps).
package com.google.android.gms.common;

/**
 * Outcome of a Play services check or connection attempt: a status code, where
 * {@link #SUCCESS} means Play services is present and usable.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int SERVICE_INVALID = 9;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
