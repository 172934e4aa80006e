/*
 * Pairs a float distance with a list of point beans and makes the pair Parcelable; writeToParcel
 * writes the distance and then the list, and the protected constructor reads them back in that
 * order.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DriveLineBean implements Parcelable {
    private float distance;
    private List<EffectivePointBean> lines;

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public List<EffectivePointBean> getLines() {
        return lines;
    }

    public void setLines(List<EffectivePointBean> lines) {
        this.lines = lines;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.distance);
        // A null list comes back as null; each element is written through its own writeToParcel
        // and read back through EffectivePointBean.CREATOR.
        dest.writeTypedList(this.lines);
    }

    public DriveLineBean() {
    }

    protected DriveLineBean(Parcel in) {
        this.distance = in.readFloat();
        this.lines = in.createTypedArrayList(EffectivePointBean.CREATOR);
    }

    /**
     * Found by name when unparcelling; newArray leaves all slots null.
     */
    public static final Parcelable.Creator<DriveLineBean> CREATOR = new Parcelable.Creator<DriveLineBean>() {
        @Override
        public DriveLineBean createFromParcel(Parcel source) {
            return new DriveLineBean(source);
        }

        @Override
        public DriveLineBean[] newArray(int size) {
            return new DriveLineBean[size];
        }
    };
}
