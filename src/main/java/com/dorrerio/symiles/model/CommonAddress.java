package com.dorrerio.symiles.model;

/**
 * One of the user's common addresses (security/getAccountAddress): a place name and its point.
 */
public class CommonAddress {
    private String addressSubName;
    private double latitude;
    private double longitude;

    public String getAddressSubName() {
        return addressSubName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
