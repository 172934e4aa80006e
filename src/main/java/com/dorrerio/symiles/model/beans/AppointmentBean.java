/*
 * Carries a flat record of twenty-four fields (ten strings, nine ints, one long and four doubles)
 * covering route labels and coordinates, seat and mileage counts, a booking time, vehicle strings,
 * and driver and passenger names, images, phones, ids and points, and passes it between Android
 * components as a Parcelable. A record is built either with the no-argument constructor plus
 * setters, or by CREATOR calling the protected constructor on a Parcel. writeToParcel and that
 * constructor share one fixed field order, so they must always be edited together.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointmentBean implements Parcelable {
    /**
     * Text labels of the route ends; the numeric coordinates sit in the four double fields below,
     * and nothing here keeps the text and the numbers in agreement.
     */
    private String startPosition;
    private String endPosition;
    private int seat;
    private int predictMileage;
    private String driverName;
    private String driverHeadImage;
    private int driverPoints;
    /**
     * Stored as a raw long with no unit conversion here; it crosses the Parcel through writeLong
     * and readLong, so all 64 bits survive.
     */
    private long bookingTime;
    private String brand;
    private String number;
    private String passengerName;
    private String passengerHeadImage;
    private String passengerMobile;
    private String driverMobile;
    private int driverId;
    private int passengerId;
    private int addInfo;
    private int passengerPoints;
    private int objectId;
    /**
     * Coordinates are separate doubles rather than a map type, so this class needs no map library;
     * each end is parceled longitude before latitude.
     */
    private double startLongitude;
    private double startLatitude;
    private double finishLongitude;
    private double finishLatitude;
    private int type;

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public int getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(int passengerId) {
        this.passengerId = passengerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getAddInfo() {
        return addInfo;
    }

    public void setAddInfo(int addInfo) {
        this.addInfo = addInfo;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public void setPredictMileage(int predictMileage) {
        this.predictMileage = predictMileage;
    }



    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getPassengerMobile() {
        return passengerMobile;
    }

    public void setPassengerMobile(String passengerMobile) {
        this.passengerMobile = passengerMobile;
    }

    public void setDriverHeadImage(String driverHeadImage) {
        this.driverHeadImage = driverHeadImage;
    }

    public void setDriverPoints(int driverPoints) {
        this.driverPoints = driverPoints;
    }

    public void setBookingTime(long bookingTime) {
        this.bookingTime = bookingTime;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPassengerHeadImage(String passengerHeadImage) {
        this.passengerHeadImage = passengerHeadImage;
    }

    public void setPassengerPoints(int passengerPoints) {
        this.passengerPoints = passengerPoints;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public int getSeat() {
        return seat;
    }

    public int getPredictMileage() {
        return predictMileage;
    }



    public String getDriverName() {
        return driverName;
    }

    public String getDriverHeadImage() {
        return driverHeadImage;
    }

    public int getDriverPoints() {
        return driverPoints;
    }

    public long getBookingTime() {
        return bookingTime;
    }

    public String getBrand() {
        return brand;
    }

    public String getNumber() {
        return number;
    }


    public String getPassengerName() {
        return passengerName;
    }

    public String getPassengerHeadImage() {
        return passengerHeadImage;
    }

    public int getPassengerPoints() {
        return passengerPoints;
    }

    public int getObjectId() {
        return objectId;
    }

    /**
     * Used by callers that fill the record through setters; every field starts at Java's default
     * (null, 0 or 0.0) until set.
     */
    public AppointmentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null String is written as a null marker, and readString returns null for it on the
        // other side.
        dest.writeString(this.startPosition);
        dest.writeString(this.endPosition);
        dest.writeInt(this.seat);
        dest.writeInt(this.predictMileage);
        dest.writeString(this.driverName);
        dest.writeInt(this.addInfo);
        dest.writeInt(this.driverId);
        dest.writeString(this.driverHeadImage);
        dest.writeString(this.driverMobile);
        dest.writeInt(this.driverPoints);
        dest.writeLong(this.bookingTime);
        dest.writeString(this.brand);
        dest.writeString(this.number);
        dest.writeInt(this.passengerId);
        dest.writeString(this.passengerName);
        dest.writeString(this.passengerHeadImage);
        dest.writeString(this.passengerMobile);
        dest.writeInt(this.passengerPoints);
        dest.writeInt(this.objectId);
        dest.writeDouble(this.startLongitude);
        dest.writeDouble(this.startLatitude);
        dest.writeDouble(this.finishLongitude);
        dest.writeDouble(this.finishLatitude);
        dest.writeInt(this.type);
    }

    /**
     * Reads back in writeToParcel order. Example: the fifth value read is driverName and the sixth
     * is addInfo, matching the writes; swapping two reads of the same type would silently exchange
     * values instead of failing.
     */
    protected AppointmentBean(Parcel in) {
        this.startPosition = in.readString();
        this.endPosition = in.readString();
        this.seat = in.readInt();
        this.predictMileage = in.readInt();
        this.driverName = in.readString();
        this.addInfo = in.readInt();
        this.driverId = in.readInt();
        this.driverHeadImage = in.readString();
        this.driverMobile = in.readString();
        this.driverPoints = in.readInt();
        this.bookingTime = in.readLong();
        this.brand = in.readString();
        this.number = in.readString();
        this.passengerId = in.readInt();
        this.passengerName = in.readString();
        this.passengerHeadImage = in.readString();
        this.passengerMobile = in.readString();
        this.passengerPoints = in.readInt();
        this.objectId = in.readInt();
        this.startLongitude = in.readDouble();
        this.startLatitude = in.readDouble();
        this.finishLongitude = in.readDouble();
        this.finishLatitude = in.readDouble();
        this.type = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, so it must stay
     * public, static and named this way. createFromParcel delegates to the protected constructor;
     * newArray only allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<AppointmentBean> CREATOR = new Parcelable.Creator<AppointmentBean>() {
        @Override
        public AppointmentBean createFromParcel(Parcel source) {
            return new AppointmentBean(source);
        }

        @Override
        public AppointmentBean[] newArray(int size) {
            return new AppointmentBean[size];
        }
    };
}
