/*
 * Stand-in for AMap's com.amap.api.services.core.PoiItem: a place found by the search stand-ins
 * (id, point, title, snippet and city code; the city code is "" unless the place comes from the table).
 */
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    String cityCode = "";

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getCityCode() {
        return cityCode;
    }
}
