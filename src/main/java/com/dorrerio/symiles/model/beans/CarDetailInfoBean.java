/*
 * Carries one vehicle record (a long id, an int owner id, descriptive strings, an insurance end
 * date held both as text and as a long, plus two nested lists) and makes it Parcelable. The scalar
 * fields are written and read in one matching order, then the attachments list and the
 * granted-drivers list, each encoded through its element type's own Parcelable support. Instances
 * come from the no-argument constructor with setters, or from CREATOR reading a Parcel.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CarDetailInfoBean implements Parcelable {

    private long objectId;
    private int ownerId;
    private String type;
    private String brand;
    private String models;
    private String number;
    private String registerDate;
    private String policyNumber;
    /**
     * One text field and one long field; nothing here derives one from the other, so a caller that
     * changes one must set the other itself.
     */
    private String insuranceEndDate;
    private String status;
    private long long_insuranceEndDate;
    /**
     * Either list may be null: writeTypedList then writes a -1 length, and createTypedArrayList
     * reads that back as null, not as an empty list.
     */
    private List<AttachmentsEntity> attachments;
    private List<UserBean> grantedDrivers;


    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public void setInsuranceEndDate(String insuranceEndDate) {
        this.insuranceEndDate = insuranceEndDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLong_insuranceEndDate(long long_insuranceEndDate) {
        this.long_insuranceEndDate = long_insuranceEndDate;
    }

    public void setAttachments(List<AttachmentsEntity> attachments) {
        this.attachments = attachments;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setGrantedDrivers(List<UserBean> grantedDrivers) {
        this.grantedDrivers = grantedDrivers;
    }

    public long getObjectId() {
        return objectId;
    }

    public String getType() {
        return type;
    }

    public String getBrand() {
        return brand;
    }

    public String getModels() {
        return models;
    }

    public String getNumber() {
        return number;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getInsuranceEndDate() {
        return insuranceEndDate;
    }

    public String getStatus() {
        return status;
    }

    public long getLong_insuranceEndDate() {
        return long_insuranceEndDate;
    }

    public List<AttachmentsEntity> getAttachments() {
        return attachments;
    }

    public List<UserBean> getGrantedDrivers() {
        return grantedDrivers;
    }

    public CarDetailInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.objectId);
        dest.writeInt(this.ownerId);
        dest.writeString(this.type);
        dest.writeString(this.brand);
        dest.writeString(this.models);
        dest.writeString(this.number);
        dest.writeString(this.registerDate);
        dest.writeString(this.policyNumber);
        dest.writeString(this.insuranceEndDate);
        dest.writeString(this.status);
        dest.writeLong(this.long_insuranceEndDate);
        dest.writeTypedList(this.attachments);
        dest.writeTypedList(this.grantedDrivers);
    }

    protected CarDetailInfoBean(Parcel in) {
        this.objectId = in.readLong();
        this.ownerId = in.readInt();
        this.type = in.readString();
        this.brand = in.readString();
        this.models = in.readString();
        this.number = in.readString();
        this.registerDate = in.readString();
        this.policyNumber = in.readString();
        this.insuranceEndDate = in.readString();
        this.status = in.readString();
        this.long_insuranceEndDate = in.readLong();
        // Uses the element classes' CREATOR fields to rebuild each list as a new ArrayList; these
        // two reads must stay in the same order as the two writeTypedList calls.
        this.attachments = in.createTypedArrayList(AttachmentsEntity.CREATOR);
        this.grantedDrivers = in.createTypedArrayList(UserBean.CREATOR);
    }

    /**
     * Looked up by Android under this exact name; newArray only allocates and leaves every slot
     * null.
     */
    public static final Parcelable.Creator<CarDetailInfoBean> CREATOR = new Parcelable.Creator<CarDetailInfoBean>() {
        @Override
        public CarDetailInfoBean createFromParcel(Parcel source) {
            return new CarDetailInfoBean(source);
        }

        @Override
        public CarDetailInfoBean[] newArray(int size) {
            return new CarDetailInfoBean[size];
        }
    };
}
