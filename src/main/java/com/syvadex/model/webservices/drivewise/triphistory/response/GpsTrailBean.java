package com.syvadex.model.webservices.drivewise.triphistory.response;

import unnamed.JsonField;

/**
 * Model class to store the GPS trail details.
 */
public class GpsTrailBean {

    @JsonField(name = "gpsTime")
    String gpsTime;
    /**
     * Latitude and longitude are kept as text. Parse them before using them as numbers.
     */
    @JsonField(name = "positionLat")
    String positionLat;
    @JsonField(name = "positionLong")
    String positionLong;
    /**
     * This is a primitive double, so a speed that was never set reads as 0.0 rather than null. A
     * real zero speed looks the same.
     */
    @JsonField(name = "gpsSpeed")
    double gpsSpeed;

    /**
     * Returns the GPS time.
     *
     * @return
     */
    public String getGpsTime() {
        return gpsTime;
    }

    /**
     * Sets the GPS time.
     *
     * @param gpsTime
     */
    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    /**
     * Returns the GPS Position.
     *
     * @return
     */
    public String getPositionLat() {
        return positionLat;
    }

    /**
     * Sets the GPS position.
     *
     * @param positionLat
     */
    public void setPositionLat(String positionLat) {
        this.positionLat = positionLat;
    }

    /**
     * Returns the Position long.
     *
     * @return
     */
    public String getPositionLong() {
        return positionLong;
    }

    /**
     * Sets the position long.
     *
     * @param positionLong
     */
    public void setPositionLong(String positionLong) {
        this.positionLong = positionLong;
    }

    /**
     * Returns the GPS Speed.
     *
     * @return
     */
    public double getGpsSpeed() {
        return gpsSpeed;
    }

    /**
     * Sets the GPS speed.
     *
     * @param gpsSpeed
     */
    public void setGpsSpeed(double gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    @Override
    public String toString() {
        // Quotes the three text fields. Speed is printed as a plain double, for example 12.5.
        return "GpsTrailBean{" + "gpsTime='" + gpsTime + '\'' + ", positionLat='" + positionLat + '\''
                + ", positionLong='" + positionLong + '\'' + ", gpsSpeed=" + gpsSpeed + '}';
    }
}
