/*
 * Holds the display data of one trip card in plain fields that are set once and read back
 * unchanged. Only setRequestCode and the fixed null returns of getCountry and getTagData differ
 * from plain get and set. The nested PathBuilder collects three kinds of points: path points,
 * speeding points and braking points. Its closed flag is volatile, so a reader on another thread
 * sees the flag once it is set. It computes the map box from the path and braking points. Its
 * marker images are static, so they are shared by every route in the process.
 */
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
 * setStartTime, is read by getStartTime for the card's time view).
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
    /**
     * The image and badge fields are ints returned exactly as given; any that are never set stay
     * 0.
     */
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
    public void setRequestCode(int pinType) {
        // The value is not kept in a field here: it is stored as the base state's layout type, so
        // whatever the base state does with its layout type applies to it.
        setLayoutType(pinType);
    }

    /**
     * The trip's day, e.g. "Today": the card's title.
     */
    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * The trip's start time, e.g. "3:05 pm", shown beside the title.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The trip's distance, e.g. "12.4 mi".
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * The trip's duration text.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * The hard braking tag on the map: "B" when the trip had hard braking, else "".
     */
    public String getBrakingTag() {
        return brakingTag;
    }

    public void setBrakingTag(String brakingTag) {
        this.brakingTag = brakingTag;
    }

    /**
     * Background of the hard braking tag.
     */
    public int getBrakingImage() {
        return brakingImage;
    }

    public void setBrakingImage(int brakingImage) {
        this.brakingImage = brakingImage;
    }

    /**
     * The hard braking text beside its tag.
     */
    public String getBrakingText() {
        return brakingText;
    }

    public void setBrakingText(String brakingText) {
        this.brakingText = brakingText;
    }

    /**
     * The speeding tag on the map: "S" when the trip had speeding, else "".
     */
    public String getSpeedingTag() {
        return speedingTag;
    }

    public void setSpeedingTag(String speedingTag) {
        this.speedingTag = speedingTag;
    }

    /**
     * Background of the speeding tag.
     */
    public int getSpeedingImage() {
        return speedingImage;
    }

    public void setSpeedingImage(int speedingImage) {
        this.speedingImage = speedingImage;
    }

    /**
     * The speeding text beside its tag.
     */
    public String getSpeedingText() {
        return speedingText;
    }

    public void setSpeedingText(String speedingText) {
        this.speedingText = speedingText;
    }

    /**
     * The remove-trip action text, the end text of the card's trigger row.
     */
    public String getRemoveText() {
        return removeText;
    }

    public void setRemoveText(String removeText) {
        this.removeText = removeText;
    }

    /**
     * The parking-location action text, for trips whose end can be navigated to.
     */
    public String getParkingText() {
        return parkingText;
    }

    public void setParkingText(String parkingText) {
        this.parkingText = parkingText;
    }

    /**
     * Left text of the card's trigger row; trip cards have none.
     */
    public String getCountry() {
        // No field backs this, so it is null for every instance, whatever the setters were given.
        return null;
    }

    /**
     * The challenge points text, e.g. "+50 points".
     */
    public String getPointsText() {
        return pointsText;
    }

    public void setPointsText(String pointsText) {
        this.pointsText = pointsText;
    }

    /**
     * Tag of the card's view; trip cards have none.
     */
    public Object getTagData() {
        // Fixed null, like getCountry; no setter can change it.
        return null;
    }

    /**
     * The map placeholder image shown until the route is drawn.
     */
    public int getMapImage() {
        return mapImage;
    }

    public void setMapImage(int mapImage) {
        this.mapImage = mapImage;
    }

    /**
     * Left image of the challenge points row.
     */
    public int getWinLeftImage() {
        return winLeftImage;
    }

    public void setWinLeftImage(int winLeftImage) {
        this.winLeftImage = winLeftImage;
    }

    /**
     * Right image of the challenge points row.
     */
    public int getWinRightImage() {
        return winRightImage;
    }

    public void setWinRightImage(int winRightImage) {
        this.winRightImage = winRightImage;
    }

    /**
     * Badge of the speed challenge, 0 when not achieved.
     */
    public int getSpeedBadge() {
        return speedBadge;
    }

    public void setSpeedBadge(int speedBadge) {
        this.speedBadge = speedBadge;
    }

    /**
     * Badge of the braking challenge, 0 when not achieved.
     */
    public int getBrakingBadge() {
        return brakingBadge;
    }

    public void setBrakingBadge(int brakingBadge) {
        this.brakingBadge = brakingBadge;
    }

    /**
     * Badge of the driving ace challenge, 0 when not achieved.
     */
    public int getAceBadge() {
        return aceBadge;
    }

    public void setAceBadge(int aceBadge) {
        this.aceBadge = aceBadge;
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

        /**
         * Static, so a marker set once applies to every PathBuilder, including ones built before
         * the call; each reads 0 until its setter runs.
         */
        private static int startMarker;
        private static int endMarker;
        private static int brakingMarker;
        private static int speedingMarker;

        /**
         * The polyline options object is the only store of path points; hasRoute and getMapBounds
         * read its point list, and getPolyline hands out this same object rather than a copy.
         */
        private final PolylineOptions polyline = new PolylineOptions();
        /**
         * Braking points, replaced as a whole by setPoints rather than appended to.
         */
        private final ArrayList<LatLng> waypoints = new ArrayList<LatLng>();
        /**
         * Holds every point added with isSpeedViolated true; each of these is also on the
         * polyline.
         */
        private final ArrayList<LatLng> stopPoints = new ArrayList<LatLng>();
        /**
         * Volatile, so a setClosed call on one thread is seen by isClosed on another without a
         * lock.
         */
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
        public static void setStartMarker(int markerRes) {
            startMarker = markerRes;
        }

        /**
         * Marker of the route's end.
         */
        public static void setEndMarker(int markerRes) {
            endMarker = markerRes;
        }

        /**
         * Marker of the braking points.
         */
        public static void setBrakingMarker(int markerRes) {
            brakingMarker = markerRes;
        }

        /**
         * Marker of the speeding points.
         */
        public static void setSpeedingMarker(int markerRes) {
            speedingMarker = markerRes;
        }

        public static int getStartMarker() {
            return startMarker;
        }

        public static int getEndMarker() {
            return endMarker;
        }

        public static int getBrakingMarker() {
            return brakingMarker;
        }

        public static int getSpeedingMarker() {
            return speedingMarker;
        }

        /**
         * Adds a point to the path; the first point of a speeding run is also a stop point.
         */
        public void addPoint(double latitude, double longitude, boolean isSpeedViolated) {
            // The same LatLng instance goes to both lists, so a stop marker sits exactly on the
            // path. For example, three calls flagged false, true, true give a three-point polyline
            // and two stop points.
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
            // Clearing first makes each call a replacement, and null leaves no braking points. The
            // elements are copied into this list, so later additions to or removals from the
            // argument do not reach it.
            waypoints.clear();
            if (points != null) {
                waypoints.addAll(points);
            }
        }

        /**
         * False until setClosed(true) runs; it then keeps whatever value was set last.
         */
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
            // Counts polyline points only, so a route with braking points alone reports false here
            // even though getMapBounds still returns a box for it.
            return !polyline.getPoints().isEmpty();
        }

        public PolylineOptions getPolyline() {
            return polyline;
        }

        public ArrayList<LatLng> getWaypoints() {
            // Returns the live list, so a caller that changes it changes the route.
            return waypoints;
        }

        public ArrayList<LatLng> getStopPoints() {
            // Live list as well; the points are shared with the polyline.
            return stopPoints;
        }

        /**
         * The box around the path and its braking points, or null when there is no point.
         */
        public LatLngBounds getMapBounds() {
            // Null is returned only when both lists are empty, because LatLngBounds.Builder.build
            // throws when nothing has been included. Stop points need no loop of their own, since
            // each one is already a polyline point. For example, path points (1,1) and (2,3) with
            // braking point (0,5) give a box from (0,1) to (2,5).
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
