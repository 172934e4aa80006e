package com.dorrerio.symiles.model.beans;

/**
 * One socket message, {"type":int,"content":string}; objects travel JSON-encoded in content.
 */
public class SocketAction {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
