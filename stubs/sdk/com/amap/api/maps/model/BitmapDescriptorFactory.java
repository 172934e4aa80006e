/*
 * Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory: makes marker icons from drawables.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
