/*
 * Carries one notice with its id, label, type code, title, summary, body and publish time, and
 * flattens into a Parcel so one screen can hand it to another.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notice of the message centre (notice/getNoticePageList), handed to SimpleMessageDetailActivity
 * as a Parcel. type is the label shown, typeCode decides what a tap opens.
 */
public class MessageBean implements Parcelable {
    private int objectId;
    private String type;
    private int typeCode;
    private String title;
    private String summary;
    private String content;
    /**
     * Stored as a long and carried with writeLong and readLong, so no precision is lost in the
     * Parcel.
     */
    private long publishedTimes;

    public int getObjectId() {
        return objectId;
    }

    public String getType() {
        return type;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public long getPublishedTimes() {
        return publishedTimes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Seven values go out in a fixed order: int, string, int, string, string, string, long. The
     * Parcel constructor reads that same order; shifting one would move every later value, e.g.
     * title would be read where typeCode was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.objectId);
        dest.writeString(this.type);
        dest.writeInt(this.typeCode);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.content);
        dest.writeLong(this.publishedTimes);
    }

    protected MessageBean(Parcel in) {
        this.objectId = in.readInt();
        this.type = in.readString();
        this.typeCode = in.readInt();
        this.title = in.readString();
        this.summary = in.readString();
        this.content = in.readString();
        this.publishedTimes = in.readLong();
    }

    /**
     * Android calls createFromParcel when the notice is unpacked on the receiving side; newArray
     * only allocates an array of nulls.
     */
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
