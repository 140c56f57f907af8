/*
 * Replaces Robolectric's LocationManager shadow for tests that register GPS status listeners,
 * keeping everything else of ShadowLocationManager: added listeners go into a set and are always
 * accepted, and removed ones leave it.
 */
package com.syvadex.drivewise.testing;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The location manager as a device gives it to this app (target SDK 28): GPS status listeners are
 * accepted. Robolectric's own shadow refuses them on every SDK after 30, whatever the app targets.
 */
@Implements(LocationManager.class)
public class TargetSdkLocationManagerShadow extends ShadowLocationManager {

    /**
     * A set, so adding the same listener twice keeps one entry; it is guarded by its own lock
     * since callers can be on any thread.
     */
    private final Set<GpsStatus.Listener> gpsStatusListeners = new HashSet<>();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        synchronized (gpsStatusListeners) {
            gpsStatusListeners.add(listener);
        }
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        synchronized (gpsStatusListeners) {
            gpsStatusListeners.remove(listener);
        }
    }
}
