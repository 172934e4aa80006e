/*
 * Carries one trip order, with its start and finish places and coordinates, times, ids, status,
 * money and the linked demand and respond objects, between Android components as a Parcelable.
 * Getters and setters expose each field, and getStartLatLng and getFinishLatLng build AMap LatLng
 * values from the stored doubles. writeToParcel and the Parcel constructor must handle the fields
 * in the same order and with the same types. CREATOR is the entry point Android uses to rebuild
 * instances from a Parcel.
 */
package com.dorrerio.symiles.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.dorrerio.symiles.model.beans.Demand;
import com.dorrerio.symiles.model.beans.LiftRespond;

public class Order implements Parcelable{

    private String coordinate;
    /**
     * Times are kept both as longs and as strings, and nothing in this class keeps the two forms
     * in step.
     */
    private long createTimeLong;
    private long startTimeLong;
    private String startTime;
    private String finishTime;
    private int type;
    private String tripImage;
    /**
     * distance (String) and dinstance (int) are separate fields, each read and written on its own.
     */
    private String distance;
    private String finish;
    private double finishLatitude;
    private double finishLongitude;
    private String start;
    private double startLatitude;
    private double startLongitude;
    private int driverId;
    private int dinstance;
    private int respondId;
    private int liftDemandId;
    private int passengerId;
    private int statusValue;
    private long objectId;
    /**
     * Nested objects are parceled through their own Parcelable implementations, which
     * writeParcelable and readParcelable require.
     */
    private Demand liftDemandModel;
    private LiftRespond liftRespondModel;

    private int restTime;
    private float money;

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public long getStartTimeLong() {
        return startTimeLong;
    }

    public void setStartTimeLong(long startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTripImage() {
        return tripImage;
    }

    public void setTripImage(String tripImage) {
        this.tripImage = tripImage;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public double getFinishLatitude() {
        return finishLatitude;
    }

    public void setFinishLatitude(double finishLatitude) {
        this.finishLatitude = finishLatitude;
    }

    public double getFinishLongitude() {
        return finishLongitude;
    }

    public void setFinishLongitude(double finishLongitude) {
        this.finishLongitude = finishLongitude;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public int getDinstance() {
        return dinstance;
    }

    public void setDinstance(int dinstance) {
        this.dinstance = dinstance;
    }

    public int getRespondId() {
        return respondId;
    }

    public void setRespondId(int respondId) {
        this.respondId = respondId;
    }

    public int getLiftDemandId() {
        return liftDemandId;
    }

    public void setLiftDemandId(int liftDemandId) {
        this.liftDemandId = liftDemandId;
    }

    public int getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(int passengerId) {
        this.passengerId = passengerId;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public Demand getLiftDemandModel() {
        return liftDemandModel;
    }

    public void setLiftDemandModel(Demand liftDemandModel) {
        this.liftDemandModel = liftDemandModel;
    }

    public LiftRespond getLiftRespondModel() {
        return liftRespondModel;
    }

    public void setLiftRespondModel(LiftRespond liftRespondModel) {
        this.liftRespondModel = liftRespondModel;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    /**
     * Leaves numbers at zero and references at null, so getStartLatLng yields (0, 0) until the
     * coordinates are set.
     */
    public Order() {
    }
    /**
     * Builds a new LatLng on every call, so a LatLng returned earlier does not reflect later
     * setter changes.
     */
    public LatLng getStartLatLng(){
        return new LatLng(startLatitude, startLongitude);
    }
    public LatLng getFinishLatLng(){
        return new LatLng(finishLatitude, finishLongitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null strings, and readString returns them as null, so unset string
        // fields round-trip unchanged.
        dest.writeString(this.coordinate);
        dest.writeLong(this.createTimeLong);
        dest.writeLong(this.startTimeLong);
        dest.writeString(this.startTime);
        dest.writeString(this.finishTime);
        dest.writeInt(this.type);
        dest.writeString(this.tripImage);
        dest.writeString(this.distance);
        dest.writeString(this.finish);
        dest.writeDouble(this.finishLatitude);
        dest.writeDouble(this.finishLongitude);
        dest.writeString(this.start);
        dest.writeDouble(this.startLatitude);
        dest.writeDouble(this.startLongitude);
        dest.writeInt(this.driverId);
        dest.writeInt(this.dinstance);
        dest.writeInt(this.respondId);
        dest.writeInt(this.liftDemandId);
        dest.writeInt(this.passengerId);
        dest.writeInt(this.statusValue);
        dest.writeLong(this.objectId);
        dest.writeInt(this.restTime);
        dest.writeFloat(this.money);
        // Flag 0 passes no special write flags; a null model is written as null and read back as
        // null.
        dest.writeParcelable(this.liftDemandModel, 0);
        dest.writeParcelable(this.liftRespondModel, 0);
    }

    /**
     * Called through CREATOR while unparceling; each read must mirror the matching write in
     * writeToParcel.
     */
    protected Order(Parcel in) {
        this.coordinate = in.readString();
        this.createTimeLong = in.readLong();
        this.startTimeLong = in.readLong();
        this.startTime = in.readString();
        this.finishTime = in.readString();
        this.type = in.readInt();
        this.tripImage = in.readString();
        this.distance = in.readString();
        this.finish = in.readString();
        this.finishLatitude = in.readDouble();
        this.finishLongitude = in.readDouble();
        this.start = in.readString();
        this.startLatitude = in.readDouble();
        this.startLongitude = in.readDouble();
        this.driverId = in.readInt();
        this.dinstance = in.readInt();
        this.respondId = in.readInt();
        this.liftDemandId = in.readInt();
        this.passengerId = in.readInt();
        this.statusValue = in.readInt();
        this.objectId = in.readLong();
        this.restTime = in.readInt();
        this.money = in.readFloat();
        // The nested types' class loaders let Parcel find and call their own CREATORs.
        this.liftDemandModel = in.readParcelable(Demand.class.getClassLoader());
        this.liftRespondModel = in.readParcelable(LiftRespond.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to unparcel Orders; newArray lets the framework
     * build typed Order arrays.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
