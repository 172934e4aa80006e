/*
 * Stand-in for AMap's com.amap.api.maps.UiSettings: the map's control flags (kept; nothing is drawn).
 */
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true, myLocationButtonEnabled, allGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
