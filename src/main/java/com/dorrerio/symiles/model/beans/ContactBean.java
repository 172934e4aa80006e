/*
 * Holds one phone contact's display name, number, photo id, sort key and lookup key; only the name
 * and the number can be read back here.
 */
package com.dorrerio.symiles.model.beans;

/**
 * Description: 手机通讯录联系人（GetContactModel 读出，按 NameComparator 排序）
 */
public class ContactBean {
    private String desplayName;
    private String phoneNum;
    /**
     * A boxed Long rather than a long, so a contact without a photo can keep null here.
     */
    private Long photoId;
    private String sortKey;
    private String lookUpKey;

    public String getDesplayName() {
        return desplayName;
    }

    public void setDesplayName(String desplayName) {
        this.desplayName = desplayName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setLookUpKey(String lookUpKey) {
        this.lookUpKey = lookUpKey;
    }
}
