// Stand-in for Google Maps' MapsInitializer: nothing to load on this stand-in, so it reports
// ConnectionResult.SUCCESS.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/**
 * Prepares the maps classes for use; here there is nothing to prepare.
 */
public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
