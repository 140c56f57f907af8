// Stand-in for Google Maps' BitmapDescriptor: names the image of a marker (a drawable resource id);
// nothing is drawn.
package com.google.android.gms.maps.model;

/**
 * The image of a marker, kept as the drawable resource id it was made from.
 */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
