/*
 * Stand-in for AMap's com.amap.api.maps.model.LatLng: a point, latitude first, in degrees.
 * Uses no Android class, so a plain JVM program (Test.main) can load it.
 */
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
