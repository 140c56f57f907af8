// Stand-in for Google Maps' MapView: a plain FrameLayout (nothing is drawn) that owns one GoogleMap
// and hands it to getMapAsync callbacks on the main thread.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view that holds a map. The host forwards its lifecycle (onCreate, onResume); getMapAsync
 * calls back on the main looper with this view's {@link GoogleMap}, the same one each time.
 */
public class MapView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    /** Nothing is rendered, so resuming has nothing to restart. */
    public void onResume() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        // This can be called from any thread here, while Maps requires the main thread and throws
        // IllegalStateException otherwise.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(getMap());
            }
        });
    }

    private synchronized GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }
}
