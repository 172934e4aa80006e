package com.dorrerio.symiles.model;

/**
 * A key and the text shown for it, e.g. one entry of the home mode list or of a filter list.
 */
public class KVModel {
    private int key;
    private String value;

    public KVModel(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
