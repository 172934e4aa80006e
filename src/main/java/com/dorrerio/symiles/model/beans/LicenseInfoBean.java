/*
 * Carries two audit flags, an expiry date string and an image string, and parcels them for
 * transfer between Android components. The booleans go through the Parcel as single bytes, 1 or 0,
 * written with writeByte. The Parcel constructor rebuilds them with != 0, so any nonzero byte
 * reads as true.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class LicenseInfoBean implements Parcelable {
    private boolean audited;
    private boolean auditedPassed;
    private String expiredDate;
    private String image;

    public void setAudited(boolean audited) {
        this.audited = audited;
    }

    public void setAuditedPassed(boolean auditedPassed) {
        this.auditedPassed = auditedPassed;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isAudited() {
        return audited;
    }

    public boolean isAuditedPassed() {
        return auditedPassed;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.audited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.auditedPassed ? (byte) 1 : (byte) 0);
        // Either string may be null; writeString and readString carry null through, so an unset
        // date comes back as null.
        dest.writeString(this.expiredDate);
        dest.writeString(this.image);
    }

    public LicenseInfoBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: two bytes, then two strings.
     */
    protected LicenseInfoBean(Parcel in) {
        this.audited = in.readByte() != 0;
        this.auditedPassed = in.readByte() != 0;
        this.expiredDate = in.readString();
        this.image = in.readString();
    }

    public static final Creator<LicenseInfoBean> CREATOR = new Creator<LicenseInfoBean>() {
        @Override
        public LicenseInfoBean createFromParcel(Parcel source) {
            return new LicenseInfoBean(source);
        }

        @Override
        public LicenseInfoBean[] newArray(int size) {
            return new LicenseInfoBean[size];
        }
    };
}
