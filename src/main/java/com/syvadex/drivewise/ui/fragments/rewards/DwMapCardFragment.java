/*
 * Shows a recorded trip on a map. The host activity's intent supplies the trip bean, and once the
 * map is ready a background thread reads the trip's GPS track file and its events from the
 * database. Each track point is appended to one blue route polyline and passed to addGpsPoint,
 * which groups consecutive speed-violating points into red segments, while plotEvents turns
 * qualifying events into one-point brake segments. The thread then posts drawRoute to the view,
 * which adds start and end markers, the route, the speed segments with their markers and the brake
 * markers, and fits the camera to the route. If the track cannot be read, a toast is shown and the
 * host activity is finished.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.dataModel.DwEventBean;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.ui.DwMapCardActivity;
import com.syvadex.drivewisemobile.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import unnamed.ConfigHelper;
import unnamed.AppException;
import unnamed.DebugConfig;
import unnamed.DwDatabaseHandler;
import unnamed.FileUtil;
import unnamed.ErrorReporter;
import unnamed.FileLogger;
import unnamed.RouteException;
import unnamed.TripHistorySync;
import unnamed.ToastUtil;

public class DwMapCardFragment extends SupportMapFragment implements OnMapReadyCallback {

    private boolean routeDrawn = false;
    /**
     * True while consecutive speed-violating points are being collected into currentSpeedSegment;
     * the flag carries over from one addGpsPoint call to the next.
     */
    private boolean inSpeedSegment = false;

    /**
     * Holds only the most recent brake segment created by plotEvents; each one is also appended to
     * brakeSegments.
     */
    private PolylineOptions currentBrakeSegment = null;
    private PolylineOptions currentSpeedSegment = null;

    /**
     * Filled by plotEvents with one single-point segment per plotted event; setSegmentWidths
     * places a brake marker at each point but does not add these polylines to the map.
     */
    private ArrayList<PolylineOptions> brakeSegments;
    /**
     * Completed speed-violation runs from addGpsPoint; each is drawn as a polyline with a speed
     * marker at its first point.
     */
    protected ArrayList<PolylineOptions> speedSegments;

    private GoogleMap googleMap;
    /**
     * The whole trip route: created in onAttach, filled on the background thread in drawTripRoute,
     * and read by drawRoute on the UI thread after the post.
     */
    private PolylineOptions routePolyline;
    /**
     * Replaced by a fresh builder in drawRouteOnMap before the camera fit, so the instance created
     * in onMapReady is never used for bounds.
     */
    private LatLngBounds.Builder boundsBuilder;

    DwTripBean tripBean;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMapLists();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must put a "plotPoints" bundle holding the trip under "points" on its intent
        // before this fragment attaches, because onMapReady later reads the file name and trip id
        // from it.
        tripBean = (DwTripBean) getActivity().getIntent().getExtras().getBundle("plotPoints").getSerializable("points");
        // Create a new one
        routePolyline = new PolylineOptions();

        // Set default color
        routePolyline.color(Color.BLUE);

        // Width is not set here; onMapReady sets it to 8 once the map exists.
        routePolyline.geodesic(true);


    }

    private void initMapLists() {
        // The segment lists below are created in the same call that requests the map, and
        // onMapReady starts the thread that fills them.
        getMapAsync(this);

        // create list of brake event markers
        brakeSegments = new ArrayList<PolylineOptions>();

        // Add list of speed segments
        speedSegments = new ArrayList<PolylineOptions>();
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        googleMap = gMap;

        boundsBuilder = new LatLngBounds.Builder();
        routePolyline.width(8);

        try {
            // A failure here is only logged, and drawing continues with the map already passed in.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(("DwTripMap"), e);
            }
        }

        // Loading starts only once the map exists, so the drawRoute posted later finds googleMap
        // set.
        drawTripRoute(tripBean.getGpsCoordFileName(), tripBean.getTripId());
    }

    /**
     * Draw the trip route onto the map
     *
     * @param fileName The file name where the coordinates are stored
     * @param tripId The id of the trip to draw
     */
    private void drawTripRoute(final String fileName, final String tripId) {
        // File and database reads run on a plain worker thread; only the final drawing is posted
        // back to the UI thread through the view.
        new Thread() {
            @Override
            public void run() {
                List<FileUtil.TrackPoint> lst = null;
                ErrorReporter.log("List<DwGpxManager.LatLngDetail> lst declared - set to null");

                try {
                    // Any parse or read failure leaves lst null, which takes the error branch
                    // below.
                    lst = FileUtil.readTrackPoints(fileName);
                    ErrorReporter.log("lst initialised with assignment from DwGpxManager.getAllPointsFromGpxFileSync(fileName)");
                } catch (ParserConfigurationException | IOException | SAXException exc) {
                    if (DebugConfig.isLogEnabled) {
                        FileLogger.logThrowable(DwMapCardFragment.class.getSimpleName(), exc);
                    }
                }

                if (lst != null) {
                    ErrorReporter.log("latLngList != null");
                    try {
                        DwDatabaseHandler db = DwDatabaseHandler.getInstance(DrivewiseApplication.getAppContext());
                        ArrayList<DwEventBean> events = db.selectEvents(tripId);

                        // Points are appended in file order, so the first and last become the A
                        // and B markers, and addGpsPoint sees them in the same order when building
                        // speed runs.
                        for (FileUtil.TrackPoint item : lst) {
                            routePolyline.add(new LatLng(item.getLatitude(), item.getLongitude()));
                            addGpsPoint(item);
                        }

                        // Events only fill brakeSegments here; nothing reaches the map until the
                        // post below.
                        plotEvents(events);

                        ErrorReporter.log("Where ArrayList<DwGpxManager.LatLngDetail> not null");

                        // Draws route after we have interrogated points from file
                        if (getView() != null) {
                            getView().post(new Runnable() {
                                @Override
                                public void run() {
                                    drawRoute();
                                }
                            });
                        }

                    } catch (NullPointerException npe) {

                        // A NullPointerException from the database lookup, the route building or
                        // the event plotting is handled like an unreadable track: it is logged, a
                        // toast is shown and the host is finished.
                        if (DebugConfig.isLogEnabled) {
                            FileLogger.logErrorThrowable(DwMapCardFragment.class.getSimpleName(), "NPE when attempting to draw route on map", npe);
                        }
                        showRouteError();
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                        ErrorReporter.logException(npe);
                    }


                } else {
                    if (DebugConfig.isLogEnabled) {
                        FileLogger.logErrorMessage(DwMapCardFragment.class.getSimpleName(), "latLngList is null when trying to draw on map");
                    }
                    ErrorReporter.log("latLngList == null");
                    showRouteError();
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        }.start();
    }


    /**
     * Uses the application context, so it does not depend on the fragment still being attached.
     */
    private void showRouteError() {
        ToastUtil.showToastResource(DrivewiseApplication.getAppContext(), R.string.unable_to_retrieve_map, Toast.LENGTH_SHORT);
    }

    /**
     * Attempt to draw the route between its first and last points
     *
     * @return true if the route is drawn successfully
     */
    private boolean drawRoute() {

        // Returns false without drawing when the route has no points; success is set only after
        // drawRouteOnMap returns normally, which includes the case where googleMap is still null.
        boolean success = false;
        List<LatLng> routePoints = routePolyline.getPoints();
        if (routePoints != null && routePoints.size() > 0) {
            try {

                LatLng startPos = routePoints.get(0);
                LatLng endPos = routePoints.get(routePoints.size() - 1);
                drawRouteOnMap(startPos, endPos, true);

                success = true;

            } catch (RouteException | AppException | IllegalStateException exc) {

                // Any other host keeps the map open without the route, and only the log records
                // the failure.
                Class<?> currentActivity = getActivity().getClass();
                // Show message only when hosted by DwMapCardActivity
                if (currentActivity.equals(DwMapCardActivity.class)) {
                    showRouteError();
                    getActivity().finish();
                }
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable("DwTripMap", exc);
                }
            }
        }

        return success;
    }

    /**
     * This method is the one that does the actual drawing on the map.
     *
     * @param startMarkerPosition The starting marker position
     * @param endMarkerPosition The ending marker position
     * @param zoomRoute Whether to move the camera to the bounds of the route
     */
    private void drawRouteOnMap(LatLng startMarkerPosition, LatLng endMarkerPosition,
                                boolean zoomRoute) throws AppException, RouteException {

        try {
            // With no map yet, this method adds nothing and returns normally.
            if (googleMap != null) {

                final boolean animateCamera = zoomRoute;

                MarkerOptions markerOptionsA = new MarkerOptions()
                        .position(startMarkerPosition)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_a));
                googleMap.addMarker(markerOptionsA);

                MarkerOptions markerOptionsB = new MarkerOptions()
                        .position(endMarkerPosition)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_b));
                googleMap.addMarker(markerOptionsB);

                // Added after the A and B markers and before the speed polylines that
                // setSegmentWidths adds.
                googleMap.addPolyline(routePolyline);

                // Set width of polyline segments
                setSegmentWidths(8.0f);

                if (animateCamera) {
                    // A fresh builder makes the camera bounds cover exactly this route's points.
                    boundsBuilder = new LatLngBounds.Builder();
                    List<LatLng> points = routePolyline.getPoints();
                    if (points == null) {
                        throw new AppException(
                                "drawRouteOnMap: mPolylineOptions.getPoints() == null");
                    }

                    for (LatLng position : points) {
                        boundsBuilder.include(position);
                    }

                    // Checked after the loop because LatLngBounds.Builder.build() throws
                    // IllegalStateException when nothing was included; drawRoute already passes
                    // only a non-empty route.
                    if (points.isEmpty()) {
                        throw new RouteException("drawRouteOnMap: points List is empty");
                    }
                    // A padding of 100 pixels keeps the markers off the map edges. newLatLngBounds
                    // with only a padding throws IllegalStateException if the map has not been
                    // laid out yet; the exception is rethrown below and caught in drawRoute.
                    googleMap.animateCamera(CameraUpdateFactory
                            .newLatLngBounds(boundsBuilder.build(), 100));
                }
            }
        } catch (IllegalStateException exc) {
            throw exc;
        }
    }

    /**
     * Called once per track point, in order. Example: violation flags false, true, true, false
     * give one red segment holding points 2 and 3, which is added to speedSegments when point 4
     * arrives. A run still open at the last point is never moved into speedSegments, so it is not
     * drawn.
     */
    protected void addGpsPoint(FileUtil.TrackPoint point) {

        if (point.isSpeedViolated()) {
            if (!inSpeedSegment) {
                // Intialize a segment
                currentSpeedSegment = new PolylineOptions();

                // Set specific color for speed segments
                currentSpeedSegment.color(Color.RED);

                // Set front Z index so we always see speed segments
                currentSpeedSegment.geodesic(true);
                currentSpeedSegment.zIndex(100.0f);
            }

            // Add location to the segment
            currentSpeedSegment.add(new LatLng(point.getLatitude(), point.getLongitude()));
            inSpeedSegment = true;
        } else {
            if (inSpeedSegment) {
                // Completed speed segment - Add to the list
                speedSegments.add(currentSpeedSegment);
                currentSpeedSegment = null;
                inSpeedSegment = false;
            }
        }
    }

    /**
     * Only event types 1, 2 and 3 are plotted. An event is skipped only when it starts after the
     * cutoff date and its sample start value parses below ConfigHelper.brakingValue. The end
     * location is read as "lat,lng"; for example "41.9,-87.6" plots at latitude 41.9, longitude
     * -87.6.
     */
    public void plotEvents(ArrayList<DwEventBean> events) {
        if (events != null) {
            for (DwEventBean event : events) {
                if (event.getType() == 1 || event.getType() == 2 || event.getType() == 3) {

                    try {
                        // Because of short-circuit order, the sample value is parsed only for
                        // events after the cutoff that have one, and an unparsable value throws
                        // NumberFormatException, which skips just that event.
                        if (!TripHistorySync.isAfterCutoffDate(event.getStartTime()) || event.getSampleStartValue() == null ||
                                !(Double.valueOf(event.getSampleStartValue()) < ConfigHelper.brakingValue)) {
                            String location = event.getEventEndLocation();
                            // Only the first two comma-separated parts are used; a non-numeric
                            // part also lands in the catch below and skips this event.
                            String[] latlong = location.split(",");
                            double lat = Double.parseDouble(latlong[0]);
                            double lng = Double.parseDouble(latlong[1]);
                            currentBrakeSegment = new PolylineOptions();
                            currentBrakeSegment.color(Color.YELLOW);
                            currentBrakeSegment.geodesic(true);
                            currentBrakeSegment.add(new LatLng(lat, lng));
                            brakeSegments.add(currentBrakeSegment);
                        }
                    } catch (NumberFormatException exc) {
                        if (DebugConfig.isLogEnabled) {
                            FileLogger.logDebug("MAP PLOTTING", "NumberFormatException while plotting map");
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run after onMapReady because it adds directly to googleMap; drawRouteOnMap calls it
     * only inside its null check. Each speed segment gets its first point when addGpsPoint creates
     * it, so get(0) always finds a point.
     */
    protected void setSegmentWidths(float newWidth) {

        for (PolylineOptions item : speedSegments) {
            item.width(newWidth);
            googleMap.addPolyline(item);

            MarkerOptions markerOptionsS = new MarkerOptions()
                    .position(item.getPoints().get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_speed));
            googleMap.addMarker(markerOptionsS);
        }
        for (PolylineOptions firstItem : brakeSegments) {
            MarkerOptions markerOptionsS = new MarkerOptions()
                    .position(firstItem.getPoints().get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_brake));
            googleMap.addMarker(markerOptionsS);
        }
    }
}
