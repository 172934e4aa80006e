/*
 * Stand-in for AMap's com.amap.api.services.help.Tip: one suggestion for typed text (a place with its
 * id, point, name, district and district code).
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String poiId;
    private final LatLonPoint point;
    private final String name;
    private final String district;
    private final String adcode;

    public Tip(String poiId, LatLonPoint point, String name, String district, String adcode) {
        this.poiId = poiId;
        this.point = point;
        this.name = name;
        this.district = district;
        this.adcode = adcode;
    }

    public String getPoiID() {
        return poiId;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }
}
