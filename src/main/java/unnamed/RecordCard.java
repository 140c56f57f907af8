package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import unnamed.Logging.ErrorLogger;
import unnamed.ResourceIds.ViewIds;
import unnamed.RouteOptions.PathBuilder;

/**
 * The Record card contains a map view which renders the route of a trip.
 * It also displays points earned and other information.
 */
public class RecordCard extends CardHolder implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Shows a trip route on a MapView. A placeholder image covers the map until the route has been
     * drawn, and is then faded to alpha 0.
     */
    private static final String TAG = RecordCard.class.getName();
    public CardView cardView;
    private ImageView dummyMapImage;
    private GoogleMap googleMap;
    /**
     * Runs on the main thread through postDelayed. It draws only when the map is ready and the
     * route provider returns a route that has a path; otherwise the placeholder stays.
     */
    Runnable mapDisplayTask = new Runnable() {
        @Override
        public void run() {
            ErrorLogger errorLogger = ErrorLogManager.getInstance().getErrorLogger();
            // update the map
            if (callbacks != null)
            {
                if (callbacks.getRouteProvider() != null) {
                    PathBuilder route = callbacks.getRouteProvider().getRoute(getAdapterPosition());

                    if (googleMap != null && (route != null) && route.hasRoute()) {
                        // Clear first so the lines and markers of an earlier route bound to this
                        // recycled holder do not remain.
                        googleMap.clear();

                        // setMapBackground sets the type to NONE while the placeholder shows; map
                        // tiles are switched back on here.
                        if (googleMap.getMapType() != GoogleMap.MAP_TYPE_NORMAL) {
                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                        try {
                            LatLngBounds mapBounds = route.getMapBounds();
                            if (mapBounds == null) {
                                errorLogger.logMessage("getMapBounds returning null");
                            }
                            // cameraPadding was computed in scheduleMapShow. newLatLngBounds
                            // throws IllegalStateException if the map has not been laid out yet;
                            // that is caught below and the placeholder stays visible.
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                                    mapBounds, cameraPadding));

                            googleMap.addPolyline(route.getPolyline())
                                    .setColor(Color.BLUE);

                            // Add markers for origin/destination/waypoints (if available)
                            addMarker(googleMap, route.getPolyline().getPoints().get(0), PathBuilder.getStartMarker());
                            addMarker(googleMap, route.getPolyline().getPoints().get(route.getPolyline().getPoints().size() - 1), PathBuilder.getEndMarker());

                            addMarkers(googleMap, route.getWaypoints(), PathBuilder.getBrakingMarker());
                            addMarkers(googleMap, route.getStopPoints(), PathBuilder.getSpeedingMarker());
                            // Reveal the map only after all drawing has succeeded.
                            dummyMapImage.setAlpha(0f);
                        } catch (final IllegalStateException | NullPointerException e) {
                            errorLogger.logError(TAG, "Error in showing map in map card", e);
                        }
                    }
                }
            }
        }
    };
    private boolean interactionLocked;

    private int cameraPadding;
    private int mapHeight;
    private int mapWidth;
    private TextView recordTitle;
    private TextView recordTime;
    private TextView recordDistance;
    private TextView recordTotalTime;
    private TextView recordBreakpoints;
    private TextView recordPointsEarned;
    private TextView recordStartImage;
    private ImageView recordImageOne;
    private ImageView recordImageTwo;
    private ImageView recordImageThree;
    private MapView mapView;
    private ImageView winLeft;
    private ImageView winRight;
    private RelativeLayout headerLayout;
    private TextView leftTopText;
    private TextView rightTopText;
    private View pointsEarnedLayout;
    private FrameLayout lensLayout;

    /**
     * Creates the card
     *
     * @param cardView  : CardView
     * @param callbacks : CardItem
     */
    public RecordCard(final CardView cardView, CardItem callbacks) {
        super(cardView, callbacks);

        // Half of the screen height, full width minus the card padding
        mapHeight = cardView.getResources().getDisplayMetrics().heightPixels / 2;
        // For a 1080 x 1920 px screen and 16 px card padding this gives 960 px high and 1080 - 32
        // = 1048 px wide.
        mapWidth = cardView.getResources().getDisplayMetrics().widthPixels
                - (cardView.getResources().getDimensionPixelOffset(ResourceIds.DimenIds.card_padding) * 2);

        this.cardView = cardView;
        this.headerLayout = (RelativeLayout) cardView.findViewById(ViewIds.layout_header);
        cardView.setOnClickListener(this);

        this.recordTitle = (TextView) cardView.findViewById(ViewIds.txtView_record_title);
        this.recordTime = (TextView) cardView.findViewById(ViewIds.txtView_record_time);
        this.recordDistance = (TextView) cardView.findViewById(ViewIds.txtView_record_distance);
        this.recordTotalTime = (TextView) cardView.findViewById(ViewIds.txtView_record_total_time);
        this.recordBreakpoints = (TextView) cardView.findViewById(ViewIds.txtView_record_breakpoints);
        this.recordPointsEarned = (TextView) cardView.findViewById(ViewIds.txtView_record_points_earned);
        this.recordStartImage = (TextView) cardView.findViewById(ViewIds.txtView_record_startImage);
        this.leftTopText = (TextView) cardView.findViewById(ViewIds.mapCardLeftTopText);
        this.rightTopText = (TextView) cardView.findViewById(ViewIds.mapCardRightTopText);
        this.recordImageOne = (ImageView) cardView.findViewById(ViewIds.imgView_record_image_one);
        this.recordImageTwo = (ImageView) cardView.findViewById(ViewIds.imgView_record_image_two);
        this.recordImageThree = (ImageView) cardView.findViewById(ViewIds.imgView_record_image_three);
        this.winLeft = (ImageView) cardView.findViewById(ViewIds.win_left);
        this.winRight = (ImageView) cardView.findViewById(ViewIds.win_right);
        this.pointsEarnedLayout = cardView.findViewById(ViewIds.pointsEarnedLayout);

        // Tapping the points area sends an ACTION_POINTS_EARNED broadcast instead of a card click.
        pointsEarnedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(ChartIntents.IntentKeys.ACTION_POINTS_EARNED);
                LocalBroadcastManager.getInstance(cardView.getContext()).sendBroadcast(intent);
            }
        });

        this.lensLayout = (FrameLayout) cardView.findViewById(ViewIds.lens_card_layout);

        initMap();
    }

    /**
     * Runs once per holder, from the constructor. MapsInitializer must be called before
     * BitmapDescriptorFactory is used in addMarker.
     */
    private void initMap()
    {
        // Gets to GoogleMap from the MapView and does initialization stuff
        MapsInitializer.initialize(itemView.getContext());
        dummyMapImage = (ImageView) cardView.findViewById(ViewIds.dummy_map_image);
        mapView = (MapView) cardView.findViewById(ViewIds.layout_map_lite);
        // the MapView lifecycle methods are called directly from the card
        mapView.onCreate(null);
        mapView.onResume();
        // onMapReady arrives later. Until then googleMap is null and mapDisplayTask draws nothing.
        mapView.getMapAsync(this);
    }

    /**
     * Returns the title view from the record card
     *
     * @return : TextView
     */
    public TextView getRecordTitle() {
        return recordTitle;
    }

    /**
     * Returns the time view from the record card
     *
     * @return : TextView
     */
    public TextView getRecordTime() {
        return recordTime;
    }

    /**
     * Returns the distance text view
     *
     * @return : TextView
     */
    public TextView getRecordDistance() {
        return recordDistance;
    }

    /**
     * Returns the total time text view
     *
     * @return : TextView
     */
    public TextView getRecordTotalTime() {
        return recordTotalTime;
    }

    /**
     * Returns the break-point text view
     *
     * @return : TextView
     */
    public TextView getRecordBreakpoints() {
        return recordBreakpoints;
    }

    /**
     * Returns the points earned text view
     *
     * @return : TextView
     */
    public TextView getRecordPointsEarned() {
        return recordPointsEarned;
    }

    /**
     * Returns the left top text view
     *
     * @return : TextView
     */
    public TextView getLeftTopText() {
        return leftTopText;
    }

    /**
     * Returns the right top text view
     *
     * @return : TextView
     */
    public TextView getRightTopText() {
        return rightTopText;
    }

    /**
     * Returns the start image text view
     *
     * @return : TextView
     */
    public TextView getRecordStartImage() {
        return recordStartImage;
    }

    /**
     * Returns the image view one
     *
     * @return : ImageView
     */
    public ImageView getRecordImageOne() {
        return recordImageOne;
    }

    /**
     * Returns the image view two
     *
     * @return : ImageView
     */
    public ImageView getRecordImageTwo() {
        return recordImageTwo;
    }

    /**
     * Returns the image view three
     *
     * @return : ImageView
     */
    public ImageView getRecordImageThree() {
        return recordImageThree;
    }

    /**
     * Returns the left win image view
     *
     * @return : ImageView
     */
    public ImageView getWinLeft() {
        return winLeft;
    }

    /**
     * Returns the right win image view
     *
     * @return : ImageView
     */
    public ImageView getWinRight() {
        return winRight;
    }

    /**
     * The setPointsEarnedVisible method set the points earned layout
     * visible or gone depending upon the visible param.
     *
     * @param visible : boolean
     */
    public void setPointsEarnedVisible(boolean visible) {
        if (visible) {
            pointsEarnedLayout.setVisibility(View.VISIBLE);
        } else {
            pointsEarnedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {

        // All gestures and controls are turned off so the map acts as a static picture. Taps reach
        // the card through the map click listener below.
        googleMap = map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(false);

        googleMap.setOnMapClickListener(
                new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng point) {
                        // pass the card click on unless interaction is locked
                        if (!interactionLocked) {
                            // The map consumes its own taps, so they are forwarded here to act
                            // like a card tap.
                            callbacks.getCardListener().onCardClicked(RecordCard.this);
                        }
                    }
                });

        // initial display of map
        showMap(getAdapterPosition());
    }

    /**
     * The setMapBackground method, sets the map background for the google map
     * view to be displayed
     *
     * @param res : int
     */
    public void setMapBackground(@DrawableRes int res) {
        // Cancel any previous task
        itemView.removeCallbacks(mapDisplayTask);
        // The tag holds the resource id of the current background, so a rebind with the same id
        // skips reloading the drawable. The tag is only set here, so the background must not be
        // set elsewhere, or unboxing the tag throws.
        if (dummyMapImage.getBackground() == null) {
            dummyMapImage.setBackgroundResource(res);
            dummyMapImage.setTag(res);
        } else {
            // Check if set image is same
            if ((Integer) dummyMapImage.getTag() != res) {
                dummyMapImage.setBackgroundResource(res);
                dummyMapImage.setTag(res);
            }
        }
        // NONE hides the tiles so the earlier map does not show through before the new route is
        // drawn.
        if (googleMap != null && googleMap.getMapType() != GoogleMap.MAP_TYPE_NONE) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        }
        // Full alpha marks the map as pending; scheduleMapShow only schedules while alpha is
        // exactly 1.
        dummyMapImage.setAlpha(1f);
    }

    /**
     * The scheduleMapShow method, schedules the map task if the image is
     * displayed all over the map image
     *
     * @param episodeNumber : int
     * @param showDelay     : int
     */
    public void scheduleMapShow(int episodeNumber, int showDelay) {

        // No task is scheduled once the map has been revealed or while interaction is locked.
        if ((dummyMapImage.getAlpha() == 1f) && !interactionLocked) {
            // The padding is 10% of the shorter side: 1000 x 600 px gives 60 px. Before layout
            // both sizes are 0, so the padding is 0.
            cameraPadding = (int) (Math.min(itemView.getWidth(), itemView.getHeight()) * 0.1);
            // Remove first so that at most one draw task is pending per holder.
            itemView.removeCallbacks(mapDisplayTask);
            itemView.postDelayed(mapDisplayTask, showDelay);
        }
    }

    /**
     * The showMap method schedules the map task to be run
     *
     * @param episodeNumber : int
     */
    public void showMap(int episodeNumber) {
        // Shows the map after a fixed 100 ms delay.
        scheduleMapShow(episodeNumber, 100);
    }

    @Override
    public void onClick(View v) {
        // The lock blocks card clicks, map clicks and new map scheduling.
        if (!interactionLocked) {
            callbacks.getCardListener().onCardClicked(this);
        }
    }

    /**
     * The setMapLocked method sets the lock variable to block the card's
     * click handling
     *
     * @param mapLock : boolean
     */
    public void setMapLocked(boolean mapLock) {
        interactionLocked = mapLock;
    }

    private void addMarkers(GoogleMap googleMap, ArrayList<LatLng> list, int markerId) {
        // A null list adds no markers.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                addMarker(googleMap, list.get(i), markerId);
            }
        }
    }


    @Override
    public void onRelease() {
        // Cancel the pending draw so it cannot run after release against a holder rebound to
        // another position.
        itemView.removeCallbacks(mapDisplayTask);
    }

    private void addMarker(GoogleMap googleMap, LatLng location, int markerId) {
        googleMap.addMarker(new MarkerOptions().position(location)
                        .icon(BitmapDescriptorFactory.fromResource(markerId))
                        .flat(true)
                        .draggable(false)
                        .visible(true)
        );
    }

    /**
     * Supplies the route to draw for a card position.
     */
    public interface RouteProvider {
        /**
         * May return null or a route without a path; the display task then leaves the placeholder
         * in place.
         */
        PathBuilder getRoute(int episodeNumber);
    }
}
