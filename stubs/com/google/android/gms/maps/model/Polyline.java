// Stand-in for Google Maps' Polyline: a line a GoogleMap holds, copied from its PolylineOptions;
// its colour can be changed afterwards (setColor).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A line on a map: its points, colour, width, z-index and geodesic flag.
 */
public final class Polyline {

    private final List<LatLng> points;
    private int color;
    private final float width;
    private final float zIndex;
    private final boolean geodesic;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
        zIndex = options.getZIndex();
        geodesic = options.isGeodesic();
    }

    /**
     * Only the colour can change after construction here; Google Maps' Polyline also has
     * setPoints, setWidth, setZIndex and setGeodesic.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public List<LatLng> getPoints() {
        return Collections.unmodifiableList(points);
    }

    public float getWidth() {
        return width;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isGeodesic() {
        return geodesic;
    }
}
