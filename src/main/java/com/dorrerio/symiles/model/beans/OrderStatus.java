/*
 * Order status codes as distinct powers of two, 1 through 16, so each occupies its own bit.
 */
package com.dorrerio.symiles.model.beans;

/**
 * Description: 接单人或订单状态
 */

public class OrderStatus {
    public static final int WATTING = 1;//订单创建，等待司机受理
    public static final int RUNNING = 1 << 1;//有司机在服务，或行程进行中
    public static final int FINISHED = 1 << 2;//司机完成服务
    public static final int DRIVER_CANCELED = 1 << 3;//司机取消
    public static final int RIDE_CANCELED = 1 << 4;//乘客取消

}
