/*
 * Describes one trip order as seen by the current user: positions and coordinates, the ids of the
 * driver, the passenger and the viewing user, timing, mileage, an evaluation flag and the other
 * party as a SimpleUserBean, all parcelled in one fixed sequence. Two derived views sit on top of
 * the raw fields. getOrderType works out the viewer's role from userId, driverId and type, and
 * isShowCancel combines that role with status to tell whether the viewer is the side that
 * cancelled. getLongStartTime falls back to the creation time when no start time was recorded.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetailBean implements Parcelable {
    private long objectId;
    private String startPosition;
    private String endPosition;
    private int type;
    /**
     * isShowCancel compares this with == against single OrderStatus constants, so a combined bit
     * value matches none of them.
     */
    private int status;//订单状态：1：等待接单；2：进行中；4：完成；8：司机取消；16：乘客/用户取消；
    /**
     * Ids are kept as strings; getOrderType compares userId with driverId through String.equals,
     * so both must be set in the same textual form.
     */
    private String driverId;
    private String passengerId;
    private String userId;
    /**
     * The cancel, end and start pairs are each parcelled as two doubles at the tail of
     * writeToParcel.
     */
    private double cancelLat;
    private double cancelLen;

    private double endLat;
    private double endLen;

    private double startLat;
    private double startLen;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getCancelLat() {
        return cancelLat;
    }

    public double getCancelLen() {
        return cancelLen;
    }

    public void setCancelLat(double cancelLat) {
        this.cancelLat = cancelLat;
    }

    public void setCancelLen(double cancelLen) {
        this.cancelLen = cancelLen;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    /**
     * Derives the viewer's role instead of reading the orderType field. isDriver is true when
     * userId equals driverId. For type 2 a driver gets 1 and anyone else gets 0; for every other
     * type the mapping flips. Example: type 1 with userId "7" and driverId "7" gives 0, and the
     * same ids with type 2 give 1. userId must not be null, since equals is called on it.
     */
    public int getOrderType() {

        boolean isDriver = userId.equals(driverId);
        if (type == 2) {
            return isDriver ? 1 : 0;
        } else {
            return isDriver ? 0 : 1;
        }
    }

    /**
     * Only DRIVER_CANCELED and RIDE_CANCELED can return true; any other status falls through to
     * false. Type 1 and the default branch are identical, and with getOrderType's flip all three
     * branches reduce to one rule: true when the driver cancelled and userId equals driverId, or
     * when the rider cancelled and it does not. Example: type 2 with the viewer as driver gives
     * getOrderType 1, so DRIVER_CANCELED checks 1 == 1 and returns true.
     */
    public boolean isShowCancel() {
        if (getType() == 1) {
            if ((getStatus() == OrderStatus.DRIVER_CANCELED)) {
                return getOrderType() == 0;
            } else if (getStatus() == OrderStatus.RIDE_CANCELED) {
                return getOrderType() == 1;
            }
        } else if (getType() == 2) {
            if ((getStatus() == OrderStatus.DRIVER_CANCELED)) {
                return getOrderType() == 1;
            } else if (getStatus() == OrderStatus.RIDE_CANCELED) {
                return getOrderType() == 0;
            }
        } else {
            if ((getStatus() == OrderStatus.DRIVER_CANCELED)) {
                return getOrderType() == 0;
            } else if (getStatus() == OrderStatus.RIDE_CANCELED) {
                return getOrderType() == 1;
            }
        }
        return false;
    }

    /**
     * Stores a value that is parcelled but not consulted by getOrderType, which always recomputes
     * the role from the ids and type.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    private int orderType;

    public int getRealityMileage() {
        return realityMileage;
    }

    public void setRealityMileage(int realityMileage) {
        this.realityMileage = realityMileage;
    }

    public long getLongStartTime() {
        // A start time of 0 means none was recorded, so the creation time is returned instead; for
        // example, longStartTime 0 with longCreateTime 1000 yields 1000.
        return longStartTime == 0 ? longCreateTime : longStartTime;
    }

    public void setLongStartTime(long longStartTime) {
        this.longStartTime = longStartTime;
    }

    public long getLongEndTime() {
        return longEndTime;
    }

    public void setLongEndTime(long longEndTime) {
        this.longEndTime = longEndTime;
    }

    private int realityMileage;//实际里程
    private long longStartTime;//接送开始行程时间
    private long longEndTime;//接送结束行程时间


    public String getTripImage() {
        return tripImage;
    }

    public SimpleUserBean getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(SimpleUserBean targetUser) {
        this.targetUser = targetUser;
    }

    public void setTripImage(String tripImage) {
        this.tripImage = tripImage;
    }

    public long getLongCreateTime() {
        return longCreateTime;
    }

    public void setLongCreateTime(long longCreateTime) {
        this.longCreateTime = longCreateTime;
    }

    private String tripImage;
    private long longCreateTime;
    private boolean evaluateFlag;//是否评论

    public boolean isEvaluateFlag() {
        return evaluateFlag;
    }

    public void setEvaluateFlag(boolean evaluateFlag) {
        this.evaluateFlag = evaluateFlag;
    }

    private SimpleUserBean targetUser;

    public OrderDetailBean() {
    }

    /**
     * These int overloads widen to double, and Java picks them for int arguments, so
     * setCancelLat(3) stores 3.0.
     */
    public void setCancelLat(int cancelLat) {
        this.cancelLat = cancelLat;
    }

    public void setCancelLen(int cancelLen) {
        this.cancelLen = cancelLen;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public void setEndLen(double endLen) {
        this.endLen = endLen;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStartLen(double startLen) {
        this.startLen = startLen;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLen() {
        return endLen;
    }

    public double getStartLat() {
        return startLat;
    }

    public double getStartLen() {
        return startLen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor below one to one; adding a field to
        // only one of them shifts every later read.
        dest.writeLong(this.objectId);
        dest.writeInt(this.orderType);
        dest.writeString(this.startPosition);
        dest.writeString(this.endPosition);
        dest.writeByte(this.evaluateFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeInt(this.realityMileage);
        dest.writeLong(this.longStartTime);
        dest.writeLong(this.longEndTime);
        dest.writeInt(this.status);
        dest.writeString(this.driverId);
        dest.writeString(this.passengerId);
        dest.writeString(this.userId);
        dest.writeString(this.tripImage);
        dest.writeLong(this.longCreateTime);
        // targetUser may be null, which writeParcelable records; flags 0 requests no special write
        // options.
        dest.writeParcelable(this.targetUser, 0);
        dest.writeDouble(this.cancelLat);
        dest.writeDouble(this.cancelLen);
        dest.writeDouble(this.endLat);
        dest.writeDouble(this.endLen);
        dest.writeDouble(this.startLat);
        dest.writeDouble(this.startLen);
    }

    protected OrderDetailBean(Parcel in) {
        this.objectId = in.readLong();
        this.orderType = in.readInt();
        this.startPosition = in.readString();
        this.endPosition = in.readString();
        this.evaluateFlag = in.readByte() != 0;
        this.type = in.readInt();
        this.realityMileage = in.readInt();
        this.longStartTime = in.readLong();
        this.longEndTime = in.readLong();
        this.status = in.readInt();
        this.driverId = in.readString();
        this.passengerId = in.readString();
        this.userId = in.readString();
        this.tripImage = in.readString();
        this.longCreateTime = in.readLong();
        // Passing SimpleUserBean's class loader lets readParcelable find that class's CREATOR.
        this.targetUser = in.readParcelable(SimpleUserBean.class.getClassLoader());
        this.cancelLat = in.readDouble();
        this.cancelLen = in.readDouble();
        this.endLat = in.readDouble();
        this.endLen = in.readDouble();
        this.startLat = in.readDouble();
        this.startLen = in.readDouble();
    }

    public static final Creator<OrderDetailBean> CREATOR = new Creator<OrderDetailBean>() {
        @Override
        public OrderDetailBean createFromParcel(Parcel source) {
            return new OrderDetailBean(source);
        }

        @Override
        public OrderDetailBean[] newArray(int size) {
            return new OrderDetailBean[size];
        }
    };
}
