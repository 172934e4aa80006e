package com.dorrerio.symiles.model.beans;

/**
 * One filter type of a detail list (DetailTypeBean) with its selected flag, shown by TypeAdapter.
 */
public class SelectedType {
    private String type;
    private boolean selected;

    public SelectedType(String type) {
        this.type = type;
    }

    public SelectedType(String type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
