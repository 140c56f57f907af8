package unnamed;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * Card model of one trip on the dashboard and in My Trips (built by CardModelFactory.createTripCard,
 * bound by CardBinder.bindMultiCard): its texts, badge and tag images, its map image, its intents,
 * and whether its route may be opened. {@link PathBuilder} is the trip's route as the map card
 * draws it. The setters carry the names CardModelFactory calls and the getters the names CardBinder
 * calls; each getter returns the value of the same meaning (e.g. the start time, set by
 * setAddress, is read by getEmail for the card's time view).
 */
public class RouteOptions extends BaseScreenState {

    /**
     * Prefix of the map id of a trip card; the trip id follows it.
     */
    public static final String removeAction = "TripMapCard_";

    private String mapId;
    private String day;
    private String startTime;
    private String distance;
    private String duration;
    private String brakingTag;
    private int brakingImage;
    private String brakingText;
    private String speedingTag;
    private int speedingImage;
    private String speedingText;
    private String removeText;
    private String parkingText;
    private String pointsText;
    private int mapImage;
    private int winLeftImage;
    private int winRightImage;
    private int speedBadge;
    private int brakingBadge;
    private int aceBadge;
    private boolean visible;
    private boolean clickable;
    private Intent navIntent;

    /**
     * The card's id, {@link #removeAction} followed by the trip id.
     */
    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    /**
     * The card's request code, 3 for trip cards (the dashboard looks its trip card up by it).
     */
    public void setPinType(int pinType) {
        setLayoutType(pinType);
    }

    /**
     * The trip's day, e.g. "Today": the card's title.
     */
    public String getName() {
        return day;
    }

    public void setName(String name) {
        this.day = name;
    }

    /**
     * The trip's start time, e.g. "3:05 pm", shown beside the title.
     */
    public String getEmail() {
        return startTime;
    }

    public void setAddress(String address) {
        this.startTime = address;
    }

    /**
     * The trip's distance, e.g. "12.4 mi".
     */
    public String getPhone() {
        return distance;
    }

    public void setPhone(String phone) {
        this.distance = phone;
    }

    /**
     * The trip's duration text.
     */
    public String getLanguage() {
        return duration;
    }

    public void setWebsite(String website) {
        this.duration = website;
    }

    /**
     * The hard braking tag on the map: "B" when the trip had hard braking, else "".
     */
    public String getAddress() {
        return brakingTag;
    }

    public void setEmail(String email) {
        this.brakingTag = email;
    }

    /**
     * Background of the hard braking tag.
     */
    public int getBrakingImage() {
        return brakingImage;
    }

    public void setLineColor(int lineColor) {
        this.brakingImage = lineColor;
    }

    /**
     * The hard braking text beside its tag.
     */
    public String getWebsite() {
        return brakingText;
    }

    public void setCategory(String category) {
        this.brakingText = category;
    }

    /**
     * The speeding tag on the map: "S" when the trip had speeding, else "".
     */
    public String getCategory() {
        return speedingTag;
    }

    public void setNotes(String notes) {
        this.speedingTag = notes;
    }

    /**
     * Background of the speeding tag.
     */
    public int getFillColor() {
        return speedingImage;
    }

    public void setFillColor(int fillColor) {
        this.speedingImage = fillColor;
    }

    /**
     * The speeding text beside its tag.
     */
    public String getSpeedingText() {
        return speedingText;
    }

    public void setLanguage(String language) {
        this.speedingText = language;
    }

    /**
     * The remove-trip action text, the end text of the card's trigger row.
     */
    public String getRegion() {
        return removeText;
    }

    public void setRegion(String region) {
        this.removeText = region;
    }

    /**
     * The parking-location action text, for trips whose end can be navigated to.
     */
    public String getTimezone() {
        return parkingText;
    }

    public void setTimezone(String timezone) {
        this.parkingText = timezone;
    }

    /**
     * Left text of the card's trigger row; trip cards have none.
     */
    public String getCountry() {
        return null;
    }

    /**
     * The challenge points text, e.g. "+50 points".
     */
    public String getTag() {
        return pointsText;
    }

    public void setTag(String tag) {
        this.pointsText = tag;
    }

    /**
     * Tag of the card's view; trip cards have none.
     */
    public Object getTagData() {
        return null;
    }

    /**
     * The map placeholder image shown until the route is drawn.
     */
    public int getJointType() {
        return mapImage;
    }

    public void setJointType(int jointType) {
        this.mapImage = jointType;
    }

    /**
     * Left image of the challenge points row.
     */
    public int getCapType() {
        return winLeftImage;
    }

    public void setCapType(int capType) {
        this.winLeftImage = capType;
    }

    /**
     * Right image of the challenge points row.
     */
    public int getZIndex() {
        return winRightImage;
    }

    public void setZIndex(int zIndex) {
        this.winRightImage = zIndex;
    }

    /**
     * Badge of the speed challenge, 0 when not achieved.
     */
    public int getMinZoom() {
        return speedBadge;
    }

    public void setMinZoom(int minZoom) {
        this.speedBadge = minZoom;
    }

    /**
     * Badge of the braking challenge, 0 when not achieved.
     */
    public int getMaxZoom() {
        return brakingBadge;
    }

    public void setMaxZoom(int maxZoom) {
        this.brakingBadge = maxZoom;
    }

    /**
     * Badge of the driving ace challenge, 0 when not achieved.
     */
    public int getPadding() {
        return aceBadge;
    }

    public void setPadding(int padding) {
        this.aceBadge = padding;
    }

    /**
     * True when the card shows the trip's map at once.
     */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Whether the route can be opened, set once the trip's map data is loaded.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Directions to where the trip ended, null for none.
     */
    public void setNavIntent(Intent navIntent) {
        this.navIntent = navIntent;
    }

    /**
     * A trip's route as the map card draws it: the path (every kept GPX point), its braking
     * points (waypoints) and the first points of its speeding runs (stop points), with the marker
     * images for start, end, braking and speeding points that the dashboard sets once. A loader
     * fills it off the main thread and closes it when done.
     */
    public static class PathBuilder {

        private static int startMarker;
        private static int endMarker;
        private static int waypointMarker;
        private static int stopMarker;

        private final PolylineOptions polyline = new PolylineOptions();
        private final ArrayList<LatLng> waypoints = new ArrayList<LatLng>();
        private final ArrayList<LatLng> stopPoints = new ArrayList<LatLng>();
        private volatile boolean closed;

        /**
         * An empty route, to be filled.
         */
        public PathBuilder() {
        }

        /**
         * An empty route for a GPX file of pointCount points; the lists grow as points are added.
         */
        public PathBuilder(int pointCount) {
        }

        /**
         * Marker of the route's start.
         */
        public static void setDefaultColor(int markerRes) {
            startMarker = markerRes;
        }

        /**
         * Marker of the route's end.
         */
        public static void setDefaultWidth(int markerRes) {
            endMarker = markerRes;
        }

        /**
         * Marker of the braking points.
         */
        public static void setDefaultJointType(int markerRes) {
            waypointMarker = markerRes;
        }

        /**
         * Marker of the speeding points.
         */
        public static void setDefaultZIndex(int markerRes) {
            stopMarker = markerRes;
        }

        public static int getStartMarker() {
            return startMarker;
        }

        public static int getEndMarker() {
            return endMarker;
        }

        public static int getWaypointMarker() {
            return waypointMarker;
        }

        public static int getStopMarker() {
            return stopMarker;
        }

        /**
         * Adds a point to the path; the first point of a speeding run is also a stop point.
         */
        public void addPoint(double latitude, double longitude, boolean isSpeedViolated) {
            LatLng point = new LatLng(latitude, longitude);
            polyline.add(point);
            if (isSpeedViolated) {
                stopPoints.add(point);
            }
        }

        /**
         * The braking points of the trip.
         */
        public void setPoints(ArrayList<LatLng> points) {
            waypoints.clear();
            if (points != null) {
                waypoints.addAll(points);
            }
        }

        public boolean isClosed() {
            return closed;
        }

        /**
         * Marks the route complete.
         */
        public void setClosed(boolean closed) {
            this.closed = closed;
        }

        /**
         * True when the route has a path to draw.
         */
        public boolean hasRoute() {
            return !polyline.getPoints().isEmpty();
        }

        public PolylineOptions getPolyline() {
            return polyline;
        }

        public ArrayList<LatLng> getWaypoints() {
            return waypoints;
        }

        public ArrayList<LatLng> getStopPoints() {
            return stopPoints;
        }

        /**
         * The box around the path and its braking points, or null when there is no point.
         */
        public LatLngBounds getMapBounds() {
            if (!hasRoute() && waypoints.isEmpty()) {
                return null;
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : polyline.getPoints()) {
                builder.include(point);
            }
            for (LatLng point : waypoints) {
                builder.include(point);
            }
            return builder.build();
        }
    }
}
