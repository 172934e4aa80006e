/*
 * Bean holding the ids tied to one response to a lift demand (the demand, its user, the car, the
 * driver and its own objectId), plus a longitude/latitude pair and a type string. It has Parcel
 * support, so it can cross Parcel boundaries. writeToParcel and the protected Parcel constructor
 * mirror each other field by field, and CREATOR is the entry point Android uses to call that
 * constructor.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 接单人
 */

public class LiftRespond implements Parcelable {
    private long liftDemandId;
    private long liftDemandUserId;
    private long drivingCarId;
    private long driverId;
    private long objectId;
    /**
     * Longitude is declared and parcelled before latitude, the reverse of the lat/lng order in
     * EffectivePointBean, so take care when copying between the two.
     */
    private double longitude;
    private double latitude;
    private String type;

    public long getLiftDemandId() {
        return liftDemandId;
    }

    public void setLiftDemandId(long liftDemandId) {
        this.liftDemandId = liftDemandId;
    }

    public long getLiftDemandUserId() {
        return liftDemandUserId;
    }

    public void setLiftDemandUserId(long liftDemandUserId) {
        this.liftDemandUserId = liftDemandUserId;
    }

    public long getDrivingCarId() {
        return drivingCarId;
    }

    public void setDrivingCarId(long drivingCarId) {
        this.drivingCarId = drivingCarId;
    }

    public long getDriverId() {
        return driverId;
    }

    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five longs come first, then two doubles, then the type string. The constructor below
        // must follow this exact sequence, since a Parcel carries no field names.
        dest.writeLong(this.liftDemandId);
        dest.writeLong(this.liftDemandUserId);
        dest.writeLong(this.drivingCarId);
        dest.writeLong(this.driverId);
        dest.writeLong(this.objectId);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.type);
    }

    /**
     * The empty constructor leaves every id at 0, both coordinates at 0.0 and type null until
     * setters run.
     */
    public LiftRespond() {
    }

    protected LiftRespond(Parcel in) {
        this.liftDemandId = in.readLong();
        this.liftDemandUserId = in.readLong();
        this.drivingCarId = in.readLong();
        this.driverId = in.readLong();
        this.objectId = in.readLong();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        // readString may yield null when type was never set.
        this.type = in.readString();
    }

    public static final Creator<LiftRespond> CREATOR = new Creator<LiftRespond>() {
        @Override
        public LiftRespond createFromParcel(Parcel source) {
            return new LiftRespond(source);
        }

        @Override
        public LiftRespond[] newArray(int size) {
            return new LiftRespond[size];
        }
    };
}
