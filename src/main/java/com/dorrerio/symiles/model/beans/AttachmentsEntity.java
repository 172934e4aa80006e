/*
 * Carries one car photo's type code and URL, and flattens into a Parcel so it can pass between
 * Android components.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of a car: its type ("0" 身份证, "1" 行驶证, "2" 人车合照, "3" 交强险保单) and the URL it is served at.
 */
public class AttachmentsEntity implements Parcelable {

    private String imageType;
    private String url;

    public String getImageType() {
        return imageType;
    }

    public String getUrl() {
        return url;
    }

    public AttachmentsEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes imageType and then url; the Parcel constructor reads them back in that same order, so
     * changing one side means changing the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageType);
        dest.writeString(this.url);
    }

    protected AttachmentsEntity(Parcel in) {
        this.imageType = in.readString();
        this.url = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a Parcel; newArray
     * only allocates an array of nulls.
     */
    public static final Parcelable.Creator<AttachmentsEntity> CREATOR = new Parcelable.Creator<AttachmentsEntity>() {
        @Override
        public AttachmentsEntity createFromParcel(Parcel source) {
            return new AttachmentsEntity(source);
        }

        @Override
        public AttachmentsEntity[] newArray(int size) {
            return new AttachmentsEntity[size];
        }
    };
}
