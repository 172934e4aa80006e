/*
 * Adds a response time, an accept position and the responding account.
 */
package com.dorrerio.symiles.model.test;

// 协助验证
public class ResponseDemandBean extends BaseDemandBean {
    private long respondDate;               // 响应时间
    private LatLngBean respondPosition;     // 接受订单位置
    private AccountBean responder;               // 接受者
}
