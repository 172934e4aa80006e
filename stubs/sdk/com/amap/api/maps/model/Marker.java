/*
 * Stand-in for AMap's com.amap.api.maps.model.Marker: a marker on the stand-in AMap (kept in its list
 * of markers; nothing is drawn).
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> map;
    private LatLng position;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void remove() {
        map.remove(this);
    }
}
