package com.dorrerio.symiles.model.beans;

/**
 * A complaint reason of dic/getComplainList: code is sent as the complaint's result, value is
 * shown. isSelected is the list's own mark.
 */
public class ComplainBean {
    private String code;
    private String value;
    private boolean isSelected;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
