// Stand-in for Google Maps' OnMapReadyCallback: called with the GoogleMap once a map is ready.
package com.google.android.gms.maps;

/**
 * Receives the map of a {@link MapView} or {@link SupportMapFragment} from getMapAsync.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
