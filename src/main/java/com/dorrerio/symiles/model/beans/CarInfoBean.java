package com.dorrerio.symiles.model.beans;

/**
 * A car the user owns or may drive. select is only the list's selection state, never sent.
 */
public class CarInfoBean {
    private int objectId;
    private String brand;
    private String models;
    private String number;
    private boolean select;

    public int getObjectId() {
        return objectId;
    }

    public String getBrand() {
        return brand;
    }

    public String getModels() {
        return models;
    }

    public String getNumber() {
        return number;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
