/*
 * Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeQuery: the point to find an address for
 * (radius and coordinate type are ignored: the stand-in always answers with the nearest place).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
