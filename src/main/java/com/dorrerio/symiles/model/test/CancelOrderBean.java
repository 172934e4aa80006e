/*
 * Adds one LatLngBean field to BaseOrderBean, the cancellation position.
 */
package com.dorrerio.symiles.model.test;

// 取消的订单
public class CancelOrderBean extends BaseOrderBean {
    private LatLngBean cancelPosition;      // 取消位置
}
