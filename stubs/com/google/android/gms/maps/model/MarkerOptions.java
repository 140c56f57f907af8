// Stand-in for Google Maps' MarkerOptions: the position, icon and flags of a marker to add to a map.
package com.google.android.gms.maps.model;

/**
 * Describes a marker; {@code GoogleMap.addMarker} turns it into a {@link Marker}.
 */
public final class MarkerOptions {

    /**
     * Only position, icon, flat, draggable and visible are kept here; Google Maps' MarkerOptions
     * also carries title, snippet, anchor, rotation, alpha and zIndex.
     */
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean flat;
    private boolean draggable;
    private boolean visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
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
