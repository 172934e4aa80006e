package com.dorrerio.symiles.model;

/**
 * One of the user's common addresses (security/getAccountAddress): a place name, where it is and its
 * point. A place found by the search becomes one before it is saved.
 */
public class CommonAddress {
    private int objectId;
    private String addressSubName;
    private String address;
    private double latitude;
    private double longitude;

    public CommonAddress(String addressSubName, String address, double latitude, double longitude) {
        this.addressSubName = addressSubName;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getObjectId() {
        return objectId;
    }

    public String getAddressSubName() {
        return addressSubName;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
