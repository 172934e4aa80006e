/*
 * Holds two strings, brand model and plate number, beside objectId.
 */
package com.dorrerio.symiles.model.test;

public class CarInfoBean extends BaseBean {
    private String brand;       // 品牌型号
    private String number;      // 牌照号码
}
