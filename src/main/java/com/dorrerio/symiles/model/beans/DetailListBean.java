/*
 * Plain mutable holder with only getters and setters for one entry: an id, account, connect and
 * order ids, a type string, a mileage, a current price, a service count, a change text and time,
 * and a nickname and image. Fields are declared in scattered spots between the accessors.
 */
package com.dorrerio.symiles.model.beans;

public class DetailListBean {
    private String changedText;

    public String getChangedText() {
        return changedText;
    }

    public void setChangedText(String changedText) {
        this.changedText = changedText;
    }

    /**
     * The int ids default to 0 until set, so 0 cannot be told apart from an id that was never
     * assigned.
     */
    private int accountId;

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setConnectId(int connectId) {
        this.connectId = connectId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChangedTime(String changedTime) {
        this.changedTime = changedTime;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getAccountId() {
        return accountId;
    }

    /**
     * mileage is a double while currentPrice is a float, so the two keep different precision.
     */
    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    private double mileage;
    private int connectId;

    public int getConnectId() {
        return connectId;
    }

    private int serviceCount;
    private int orderId;
    private String type;

    public int getOrderId() {
        return orderId;
    }

    public String getType() {
        return type;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    private float currentPrice;
    private String changedTime;

    /**
     * changedTime and changedTimeLong are independent fields; setting one does not update the
     * other, so a caller that needs both must set both.
     */
    public String getChangedTime() {
        return changedTime;
    }

    private long changedTimeLong;
    private int objectId;

    public long getChangedTimeLong() {
        return changedTimeLong;
    }

    public void setChangedTimeLong(long changedTimeLong) {
        this.changedTimeLong = changedTimeLong;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    private String nickname;
    private String headImage;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
