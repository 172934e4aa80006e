/*
 * Stand-in for AMap's com.amap.api.maps.CameraUpdate: a camera move made by CameraUpdateFactory.
 * A move to bounds centres them and keeps the zoom (the stand-in map has no screen to fit them in).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(target, zoom != null ? zoom : current.zoom);
    }
}
