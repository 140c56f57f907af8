// Stand-in for Google Maps' CameraUpdate: a camera move to show given bounds with a padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move, made by {@link CameraUpdateFactory}: the bounds to show and the padding in
 * pixels around them.
 */
public final class CameraUpdate {

    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * Maps' CameraUpdate has no such getters; they exist only here.
     */
    public LatLngBounds getBounds() {
        return bounds;
    }

    public int getPadding() {
        return padding;
    }
}
