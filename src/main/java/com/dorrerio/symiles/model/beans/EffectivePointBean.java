/*
 * Holds a coordinate pair plus an id, a float distance and a passenger id, and moves them between
 * Android components through a Parcel. writeToParcel and the Parcel constructor form a pair:
 * CREATOR calls the constructor, which reads back the five fields in the same order they were
 * written.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class EffectivePointBean implements Parcelable {
    private long objectId;
    private double lat;
    private double lng;
    private float distance;
    private int passengerId;

    /**
     * Sets only the coordinates; objectId, distance and passengerId stay 0 until their setters
     * run.
     */
    public EffectivePointBean(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * The no-arg form leaves all five fields at 0.
     */
    public EffectivePointBean() {
    }

    public void setPassengerId(int passengerId) {
        this.passengerId = passengerId;
    }

    public int getPassengerId() {
        return passengerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is long, double, double, float, int, and the Parcel constructor must read the
        // same types in the same order, or every later field is misread.
        dest.writeLong(this.objectId);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeFloat(this.distance);
        dest.writeInt(this.passengerId);
    }

    protected EffectivePointBean(Parcel in) {
        this.objectId = in.readLong();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.distance = in.readFloat();
        this.passengerId = in.readInt();
    }

    public static final Creator<EffectivePointBean> CREATOR = new Creator<EffectivePointBean>() {
        @Override
        public EffectivePointBean createFromParcel(Parcel source) {
            return new EffectivePointBean(source);
        }

        @Override
        public EffectivePointBean[] newArray(int size) {
            return new EffectivePointBean[size];
        }
    };
}
