/*
 * Holds a target party's int id, head image, nickname and points, the last three as strings. It
 * parcels them so OrderDetailBean can carry one as its targetUser. The write and read sides walk
 * the same sequence: one int followed by three strings.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleUserBean implements Parcelable {
    private int targetId;
    private String targetHeadImage;
    private String targetNickname;
    /**
     * Points are kept as a String, so any arithmetic needs parsing first.
     */
    private String targetPoints;

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setTargetHeadImage(String targetHeadImage) {
        this.targetHeadImage = targetHeadImage;
    }

    public void setTargetNickname(String targetNickname) {
        this.targetNickname = targetNickname;
    }

    public void setTargetPoints(String targetPoints) {
        this.targetPoints = targetPoints;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getTargetHeadImage() {
        return targetHeadImage;
    }

    public String getTargetNickname() {
        return targetNickname;
    }

    public String getTargetPoints() {
        return targetPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.targetId);
        dest.writeString(this.targetHeadImage);
        dest.writeString(this.targetNickname);
        dest.writeString(this.targetPoints);
    }

    /**
     * The default constructor leaves targetId at 0 and the three strings null.
     */
    public SimpleUserBean() {
    }

    /**
     * Must read exactly as writeToParcel writes: an int, then three strings. Reordering either
     * side misaligns the fields and also shifts every later read of the enclosing
     * OrderDetailBean's Parcel.
     */
    protected SimpleUserBean(Parcel in) {
        this.targetId = in.readInt();
        this.targetHeadImage = in.readString();
        this.targetNickname = in.readString();
        this.targetPoints = in.readString();
    }

    public static final Parcelable.Creator<SimpleUserBean> CREATOR = new Parcelable.Creator<SimpleUserBean>() {
        @Override
        public SimpleUserBean createFromParcel(Parcel source) {
            return new SimpleUserBean(source);
        }

        @Override
        public SimpleUserBean[] newArray(int size) {
            return new SimpleUserBean[size];
        }
    };
}
