/*
 * Plain holder of three string fields with getters and setters. Unlike the Parcelable beans beside
 * it, it has no Parcel support, and objectId here is a String rather than a long.
 */
package com.dorrerio.symiles.model.beans;

/**
 * Description: 亲友
 */
public class RelationshipBean {
    private String objectId;
    private String headImage;
    private String referrerId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getReferrerId() {
        return referrerId;
    }

    public void setReferrerId(String referrerId) {
        this.referrerId = referrerId;
    }
}
