package com.vivo.mobilead.model;

/**
 * A place the phone was at: longitude, latitude and when it was taken.
 */
public class VLocation {

    private final double lng;
    private final double lat;
    private final long time;

    public VLocation(double lng, double lat, long time) {
        this.lng = lng;
        this.lat = lat;
        this.time = time;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    /** "longitude,latitude,time", as the device info reports it. */
    public String getLocationInfo() {
        return lng + "," + lat + "," + time;
    }
}
