package com.dorrerio.symiles.model.test;

// 行程订单
public class BaseOrderBean extends BaseBean {
    /**
     * Status codes 1 to 3 are listed. CompleteOrderBean and CancelOrderBean add the fields for
     * finished and cancelled orders.
     */
    private int status;         // 订单状态 1.进行中 2.已完成 3. 取消
    private PublishDemandBean publishDemandBean;        // 发布端信息
    private ResponseDemandBean responseDemandBean;      // 协助端信息
    private long createDate;                            // 创建时间，
    private long endDate;                               // 结束时间
    private int type;                           // 通过status，type区分是哪种信息
    private int complainFlag;
    private int evaluateFlag;
}
