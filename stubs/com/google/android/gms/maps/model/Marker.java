// Stand-in for Google Maps' Marker: a marker a GoogleMap holds, with the values it was added with.
package com.google.android.gms.maps.model;

/**
 * A marker on a map, copied from the {@link MarkerOptions} it was added with.
 */
public final class Marker {

    private final LatLng position;
    private final BitmapDescriptor icon;
    private final boolean flat;
    private final boolean draggable;
    private final boolean visible;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        icon = options.getIcon();
        flat = options.isFlat();
        draggable = options.isDraggable();
        visible = options.isVisible();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isVisible() {
        return visible;
    }
}
