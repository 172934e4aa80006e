package com.dorrerio.symiles.model.test;

// 发布的需求
public class PublishDemandBean extends BaseDemandBean {
    /**
     * Only 1 and 2 are listed, but as a plain int nothing rejects other values.
     */
    private int type;               // 1.代驾， 2.换乘
    private int seat;               // 车位
    private long publishDate;       // 发布时间
    private AccountBean publisher;       // 发布者
}
