/*
 * Holds a user's id, nickname and head image as the response gives them; with only getters here,
 * the fields are filled by deserialization.
 */
package com.dorrerio.symiles.model.beans;

/**
 * Description: 推荐过我的用户（social/getReferrerOfMe）
 */
public class BaseContactBean {
    private int objectId;
    private String nickname;
    private String headImage;

    public int getObjectId() {
        return objectId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImage() {
        return headImage;
    }
}
