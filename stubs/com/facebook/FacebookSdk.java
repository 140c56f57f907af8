// Stand-in for the Facebook SDK's FacebookSdk: sdkInitialize keeps the application context and
// marks the SDK initialised; nothing connects to Facebook.
package com.facebook;

import android.content.Context;

/**
 * Initialisation of the Facebook SDK.
 */
public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext == null) {
            Context appContext = context.getApplicationContext();
            applicationContext = appContext != null ? appContext : context;
        }
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
