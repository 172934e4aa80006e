/*
 * Holds a longitude and latitude pair plus address text.
 */
package com.dorrerio.symiles.model.test;

public class LatLngBean extends BaseBean {
    private double longitude;       // 经度
    private double latitude;        // 纬度
    private String address;         // 地址
}
