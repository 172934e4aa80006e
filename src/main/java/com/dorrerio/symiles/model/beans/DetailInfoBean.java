/*
 * Plain mutable holder with no logic and no Parcelable support: an id, several mileage figures
 * (total, borrowed, awarded, available), a service count, money, a deposit and a mileage price.
 */
package com.dorrerio.symiles.model.beans;

public class DetailInfoBean {
    private long objectId;
    /**
     * Every amount is a float, so values keep only about seven significant digits; service is the
     * only int counter.
     */
    private float mileage;
    private int service;
    private float money;
    private float borrowMileage;
    private float awardMileage;
    private float deposit;

    public float getAwardMileage() {
        return awardMileage;
    }

    public void setAwardMileage(float awardMileage) {
        this.awardMileage = awardMileage;
    }

    /**
     * availableMileage is declared after its accessors, as mileagePrice is further down; no code
     * here depends on declaration order, so the position has no effect.
     */
    public float getAvailableMileage() {
        return availableMileage;
    }

    public void setAvailableMileage(float availableMileage) {
        this.availableMileage = availableMileage;
    }

    private float availableMileage;

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getBorrowMileage() {
        return borrowMileage;
    }

    public void setBorrowMileage(float borrowMileage) {
        this.borrowMileage = borrowMileage;
    }

    public float getDeposit() {
        return deposit;
    }

    public void setDeposit(float deposit) {
        this.deposit = deposit;
    }

    private float mileagePrice;

    public float getMileagePrice() {
        return mileagePrice;
    }

    public void setMileagePrice(float mileagePrice) {
        this.mileagePrice = mileagePrice;
    }
}
