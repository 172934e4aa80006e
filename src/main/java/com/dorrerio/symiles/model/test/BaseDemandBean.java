package com.dorrerio.symiles.model.test;

// 行程需求
public class BaseDemandBean extends BaseBean {
    private int addInfo;                    // 增值信息(更换车辆、雨天行车、以及其它)
    /**
     * Mileage is whole kilometres, so any fraction is dropped by the int.
     */
    private int predictMileage;             // 预估里程(km)
    private int demandStatus;               // 需求状态 1.发布需求（待接单） 2.接受需求
    private LatLngBean startLocation;       // 起点位置
    private LatLngBean endLocation;         // 终点位置
    private CarInfoBean carInfo;       // 车辆信息
}
