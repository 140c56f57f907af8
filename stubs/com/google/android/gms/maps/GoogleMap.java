// Stand-in for Google Maps' GoogleMap: nothing is drawn; the map keeps the markers, polylines,
// camera, map type, UI settings and click listener it is given, and exposes them through getters.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map of a {@link MapView} or {@link SupportMapFragment}. It records what the app puts on it
 * (getMarkers, getPolylines, getCameraUpdate, ...) instead of rendering it.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    /** Called when the user taps the map. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate cameraUpdate;
    private boolean cameraAnimated;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener onMapClickListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline; the camera, type and settings stay. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdate = update;
        cameraAnimated = false;
    }

    public void animateCamera(CameraUpdate update) {
        cameraUpdate = update;
        cameraAnimated = true;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        // The listener is only stored; nothing here ever calls it, while Maps calls it when the
        // user taps the map.
        onMapClickListener = listener;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    /** The last camera update given (moved or animated), or null. */
    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }

    /** Whether the last camera update came through animateCamera. */
    public boolean isCameraAnimated() {
        return cameraAnimated;
    }

    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }
}
