/*
 * Wraps one path string as a Parcelable, compared and hashed by that string, so a list can find or
 * remove an image through a new bean made from the same path.
 */
package net.brivoza.imagescan.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image: an absolute file path (or another uri string such as "drawable://" or "http://").
 * Two beans are equal when their paths are.
 */
public class ImageBean implements Parcelable {
    private final String imagePath;

    public ImageBean(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public boolean equals(Object o) {
        // A null path equals only another null path, which keeps this consistent with hashCode
        // returning 0 for it.
        return o instanceof ImageBean && (imagePath == null ? ((ImageBean) o).imagePath == null
                : imagePath.equals(((ImageBean) o).imagePath));
    }

    @Override
    public int hashCode() {
        return imagePath == null ? 0 : imagePath.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the path is written, and CREATOR reads that same single string back.
        dest.writeString(imagePath);
    }

    public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source.readString());
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
