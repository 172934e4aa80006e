/*
 * Holds one record made of a long id, an account id, start and finish labels each with a
 * coordinate pair, a passenger count, an estimated distance, a booking time and an int named
 * addInfo, and passes it between components as a Parcelable. Two helpers turn the stored
 * coordinate pairs into the map library's LatLng objects on demand. writeToParcel and the
 * protected constructor use the same twelve-field order.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

public class Demand implements Parcelable {
    private long objectId;
    private int accountId;
    private String start;
    /**
     * Longitude is declared before latitude, but LatLng takes latitude first; the two helpers
     * below do the swap.
     */
    private double startLongitude;
    private double startLatitude;
    private String finish;
    private double finishLongitude;
    private double finishLatitude;
    private int passengerCount;
    private int estimateDistance;
    private long bookingTime;
    private int addInfo;

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public double getFinishLongitude() {
        return finishLongitude;
    }

    public void setFinishLongitude(double finishLongitude) {
        this.finishLongitude = finishLongitude;
    }

    public double getFinishLatitude() {
        return finishLatitude;
    }

    public void setFinishLatitude(double finishLatitude) {
        this.finishLatitude = finishLatitude;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public int getEstimateDistance() {
        return estimateDistance;
    }

    public void setEstimateDistance(int estimateDistance) {
        this.estimateDistance = estimateDistance;
    }

    public long getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(long bookingTime) {
        this.bookingTime = bookingTime;
    }

    public int getAddInfo() {
        return addInfo;
    }

    public void setAddInfo(int addInfo) {
        this.addInfo = addInfo;
    }

    /**
     * Fields stay at their defaults until set, so on a fresh instance both coordinate helpers give
     * a LatLng at 0.0, 0.0.
     */
    public Demand() {
    }


    /**
     * Builds a new LatLng from the current field values on every call, latitude first. Example:
     * startLongitude 116.4 and startLatitude 39.9 give LatLng(39.9, 116.4). A later setter call
     * does not change an object already returned.
     */
    public LatLng getStartLatLng() {
        return new LatLng(startLatitude, startLongitude);
    }

    /**
     * The same conversion for the finish point, again latitude first.
     */
    public LatLng getFinishLatLng() {
        return new LatLng(finishLatitude, finishLongitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.objectId);
        dest.writeInt(this.accountId);
        dest.writeString(this.start);
        dest.writeDouble(this.startLongitude);
        dest.writeDouble(this.startLatitude);
        dest.writeString(this.finish);
        dest.writeDouble(this.finishLongitude);
        dest.writeDouble(this.finishLatitude);
        dest.writeInt(this.passengerCount);
        dest.writeInt(this.estimateDistance);
        dest.writeLong(this.bookingTime);
        dest.writeInt(this.addInfo);
    }

    protected Demand(Parcel in) {
        this.objectId = in.readLong();
        this.accountId = in.readInt();
        this.start = in.readString();
        this.startLongitude = in.readDouble();
        this.startLatitude = in.readDouble();
        this.finish = in.readString();
        this.finishLongitude = in.readDouble();
        this.finishLatitude = in.readDouble();
        this.passengerCount = in.readInt();
        this.estimateDistance = in.readInt();
        this.bookingTime = in.readLong();
        this.addInfo = in.readInt();
    }

    /**
     * Required static field, found by name when a Demand is read back from a Parcel;
     * createFromParcel simply calls the protected constructor.
     */
    public static final Parcelable.Creator<Demand> CREATOR = new Parcelable.Creator<Demand>() {
        @Override
        public Demand createFromParcel(Parcel source) {
            return new Demand(source);
        }

        @Override
        public Demand[] newArray(int size) {
            return new Demand[size];
        }
    };
}
