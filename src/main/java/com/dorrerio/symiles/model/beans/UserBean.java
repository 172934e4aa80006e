/*
 * Parcelable holder of one user's profile, role flags, scores and StatusBean, with two static
 * helpers that post the push registration to the server. Plain accessors set the fields, and a few
 * getters put defaults in place of null: headImage reads as "" and both hidden point strings read
 * as "100". writeToParcel and the Parcel constructor must visit the same fifteen fields in the
 * same order, because Parcel data carries no field names. The static helpers send through
 * NetCloud.INSTANCE and take no action on the response.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.symiles.utils.ParamsUtils;

public class UserBean implements Parcelable {
    private int objectId;
    private String nickname;
    private String mobile;
    private boolean driver;
    private boolean ownner;
    private boolean hasDriverLicense;
    private int driverScore;
    private int passengerScore;
    private String headImage;

    /**
     * Null until set; it is parceled as a nested Parcelable and may come back null.
     */
    private StatusBean status;

    private String showDriverPoints;   // 显示的司机分数
    private String showPassengerPoints; // 显示的乘客分数

    private String driverPoints;    // 司机隐藏分数
    private String passengerPoints;    // 乘客隐藏分数

    /**
     * Parceled along with the data, so a selection made in the UI survives passing the bean
     * between components.
     */
    private boolean selected;   // 控制界面显示

    public UserBean() {
    }

    /**
     * Sets only the nickname; numbers stay 0, flags false and references null.
     */
    public UserBean(String nickname) {
        this.nickname = nickname;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isDriver() {
        return driver;
    }

    public void setDriver(boolean driver) {
        this.driver = driver;
    }

    public boolean isOwnner() {
        return ownner;
    }

    public void setOwnner(boolean ownner) {
        this.ownner = ownner;
    }

    public boolean isHasDriverLicense() {
        return hasDriverLicense;
    }

    public void setHasDriverLicense(boolean hasDriverLicense) {
        this.hasDriverLicense = hasDriverLicense;
    }

    public int getDriverScore() {
        return driverScore;
    }

    public void setDriverScore(int driverScore) {
        this.driverScore = driverScore;
    }

    public int getPassengerScore() {
        return passengerScore;
    }

    public void setPassengerScore(int passengerScore) {
        this.passengerScore = passengerScore;
    }

    /**
     * Returns "" in place of null, so callers can pass the result on without their own null check.
     */
    public String getHeadImage() {
        return headImage == null ? "" : headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }



    /**
     * Posts the parameters that ParamsUtils.getRegisterJPushId builds from the argument; the push
     * receiver passes the user's objectId as text. All three callbacks are empty, so success, HTTP
     * failure and server error end the same way for the caller.
     */
    public static void registerJPushId(String registerId) {
        NetCloud.INSTANCE.post("https://www.app.example/api/rest/security/registerJushIdAndDeviceType", ParamsUtils.getRegisterJPushId(registerId), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int statusCode) {

            }

            @Override
            public void onErrorResponse(int code, String message) {

            }

            @Override
            public void onSuccess(FeedBackEntity response) {

            }
        });
    }

    /**
     * Posts to the same endpoint as registerJPushId, using the parameters from the no-argument
     * ParamsUtils overload; the outcome is likewise not acted on.
     */
    public static void unregisterJPushId() {
        NetCloud.INSTANCE.post("https://www.app.example/api/rest/security/registerJushIdAndDeviceType", ParamsUtils.getRegisterJPushId(), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int statusCode) {

            }

            @Override
            public void onErrorResponse(int code, String message) {

            }

            @Override
            public void onSuccess(FeedBackEntity response) {

            }
        });
    }

    public void setDriverPoints(String driverPoints) {
        this.driverPoints = driverPoints;
    }

    public void setPassengerPoints(String passengerPoints) {
        this.passengerPoints = passengerPoints;
    }

    public String getShowDriverPoints() {
        return showDriverPoints;
    }

    public void setShowDriverPoints(String showDriverPoints) {
        this.showDriverPoints = showDriverPoints;
    }

    public String getShowPassengerPoints() {
        return showPassengerPoints;
    }

    public void setShowPassengerPoints(String showPassengerPoints) {
        this.showPassengerPoints = showPassengerPoints;
    }

    /**
     * While unset this reads as "100"; getPassengerPoints applies the same fallback.
     */
    public String getDriverPoints() {
        return driverPoints == null ? "100" : driverPoints;
    }

    public String getPassengerPoints() {
        return passengerPoints == null ? "100" : passengerPoints;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents are declared.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with the Parcel constructor. For example, selected is written
        // tenth and hasDriverLicense eleventh, unlike their declaration order, so both methods
        // must change together whenever a field is added.
        dest.writeInt(this.objectId);
        dest.writeString(this.nickname);
        dest.writeString(this.mobile);
        // Booleans go out as one byte, 1 for true and 0 for false; the reader maps any non-zero
        // byte back to true.
        dest.writeByte(this.driver ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ownner ? (byte) 1 : (byte) 0);
        dest.writeInt(this.driverScore);
        dest.writeInt(this.passengerScore);
        dest.writeString(this.headImage);
        // A null status is allowed here and reads back as null.
        dest.writeParcelable(this.status, 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasDriverLicense ? (byte) 1 : (byte) 0);
        dest.writeString(this.showDriverPoints);
        dest.writeString(this.showPassengerPoints);
        dest.writeString(this.driverPoints);
        dest.writeString(this.passengerPoints);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any mismatch would shift
     * every later value into the wrong field.
     */
    protected UserBean(Parcel in) {
        this.objectId = in.readInt();
        this.nickname = in.readString();
        this.mobile = in.readString();
        this.driver = in.readByte() != 0;
        this.ownner = in.readByte() != 0;
        this.driverScore = in.readInt();
        this.passengerScore = in.readInt();
        this.headImage = in.readString();
        // The framework needs StatusBean's class loader to find the concrete class and its
        // CREATOR.
        this.status = in.readParcelable(StatusBean.class.getClassLoader());
        this.selected = in.readByte() != 0;
        this.hasDriverLicense = in.readByte() != 0;
        this.showDriverPoints = in.readString();
        this.showPassengerPoints = in.readString();
        this.driverPoints = in.readString();
        this.passengerPoints = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild a bean and newArray for typed arrays, whose
     * slots start null.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
