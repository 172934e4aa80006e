/*
 * Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress: the address of a point
 * (street and number, township, district) and the places around it.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final StreetNumber streetNumber;
    private final String township;
    private final String district;
    private final List<PoiItem> pois;

    public RegeocodeAddress(StreetNumber streetNumber, String township, String district, List<PoiItem> pois) {
        this.streetNumber = streetNumber;
        this.township = township;
        this.district = district;
        this.pois = pois;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    public String getTownship() {
        return township;
    }

    public String getDistrict() {
        return district;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
