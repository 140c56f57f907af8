/*
 * Pairs a location fix with the fix before it, and carries a smoothed speed that LocationTracker
 * fills in later. Distances come from Location.distanceTo in meters, and speed is the fix's own
 * speed in meters per second.
 */
package unnamed;

import android.location.Location;

public class LocationSample {
    private Location location;
    private Location previousLocation;
    /**
     * Stays 0 until LocationTracker.smoothSample sets it; only samples returned from there get a
     * value.
     */
    private double smoothedSpeed;

    public LocationSample(Location location, Location previousLocation) {
        this.location = location;
        this.previousLocation = previousLocation;
    }

    public Location getPreviousLocation() {
        return previousLocation;
    }

    public Location getLocation() {
        return location;
    }

    public float getDistanceFromPrevious() {
        // The first fix has no predecessor, so it adds 0 meters to distance totals.
        return previousLocation != null ? previousLocation.distanceTo(location) : 0;
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    @Override
    public String toString() {
        return "Time : "+CommonUtils.formatTime(location.getTime(), "yyyy-MM-dd' 'HH:mm:ss.SSS z") +" " +
                "LatLng : "+location.getLatitude()+","+location.getLongitude()+" "+"Bearing : "+location.getBearing()+" "+"Accuracy : "+location.getAccuracy()+"  Speed : "+location.getSpeed();
    }

    public double getSmoothedSpeed() {
        return smoothedSpeed;
    }

    public void setSmoothedSpeed(double smoothedSpeed) {
        this.smoothedSpeed = smoothedSpeed;
    }
}
