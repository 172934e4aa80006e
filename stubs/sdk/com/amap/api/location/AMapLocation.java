/*
 * Stand-in for AMap's com.amap.api.location.AMapLocation: a fix of the device's position (an Android
 * Location) with the address AMap adds to it; the stand-in takes the address of the nearest place of its
 * places table (com.amap.api.services.core.Places). Address strings are never null.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class AMapLocation extends Location {
    private final String street;
    private final String streetNum;
    private final String district;

    public AMapLocation(Location location) {
        super(location);
        Places.Place place = Places.nearest(new LatLonPoint(location.getLatitude(), location.getLongitude()));
        street = place.street;
        streetNum = place.number;
        district = place.district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return Places.CITY;
    }

    public String getCityCode() {
        return Places.CITY_CODE;
    }
}
