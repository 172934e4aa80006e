/*
 * Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor: a marker icon, kept as the drawable's
 * resource id (the stand-in map draws nothing).
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
