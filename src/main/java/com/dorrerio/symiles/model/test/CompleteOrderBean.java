/*
 * Adds an int real mileage and a track string to BaseOrderBean.
 */
package com.dorrerio.symiles.model.test;

// 完成的订单
public class CompleteOrderBean extends BaseOrderBean {
    private int realMile;           // 实际里程(KM)
    private String trackLatLng;     // 行程轨迹(经纬度数组)
}
