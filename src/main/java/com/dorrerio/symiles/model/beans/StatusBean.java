/*
 * Stores three account flags and flattens them into a Parcel, one byte per flag, so they can
 * travel with the object that holds them.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Account state nested in UserBean: locked, accepted a recommend, recommended.
 * The Parcel constructor must read in the order writeToParcel writes.
 */
public class StatusBean implements Parcelable {
    private boolean locked;
    private boolean acceptedRecomend;
    private boolean recomended;

    /**
     * The no-argument constructor leaves all three flags false until the setters or
     * deserialization change them.
     */
    public StatusBean() {
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isAcceptedRecomend() {
        return acceptedRecomend;
    }

    public void setAcceptedRecomend(boolean acceptedRecomend) {
        this.acceptedRecomend = acceptedRecomend;
    }

    public boolean isRecomended() {
        return recomended;
    }

    public void setRecomended(boolean recomended) {
        this.recomended = recomended;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel is given each boolean as a single byte here: 1 for true, 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.acceptedRecomend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.recomended ? (byte) 1 : (byte) 0);
    }

    /**
     * Any non-zero byte reads back as true, so the 1 written for true gives true and the 0 written
     * for false gives false.
     */
    protected StatusBean(Parcel in) {
        this.locked = in.readByte() != 0;
        this.acceptedRecomend = in.readByte() != 0;
        this.recomended = in.readByte() != 0;
    }

    /**
     * CREATOR rebuilds a StatusBean from its three bytes; newArray only allocates the array.
     */
    public static final Creator<StatusBean> CREATOR = new Creator<StatusBean>() {
        @Override
        public StatusBean createFromParcel(Parcel source) {
            return new StatusBean(source);
        }

        @Override
        public StatusBean[] newArray(int size) {
            return new StatusBean[size];
        }
    };
}
