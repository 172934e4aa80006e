/*
 * Holds a time split into year, month, day, hour and minute, plus a strictness code; it shows the
 * code as a label, prints the time, and travels in a Parcel.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * A departure time (month 0-based, as Calendar) with how strictly it holds: type code 0 on time,
 * 1 may be later, 2 may be earlier (a demand's addInfo). toString gives yyyy-MM-dd HH:mm.
 */
public class TimeTypeBean implements Parcelable {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * The five-argument constructor leaves typeCode at 0, which typeCode2Type shows as the on-time
     * label until setTypeCode changes it.
     */
    private int typeCode;

    public TimeTypeBean(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Only codes 1 and 2 get their own labels; every other value, 0 and unknown codes such as 5
     * alike, falls to the on-time label.
     */
    public static String typeCode2Type(int typeCode) {
        switch (typeCode) {
            case 1:
                return "可推迟";
            case 2:
                return "可提前";
            default:
                return "准时";
        }
    }

    public String getType() {
        return typeCode2Type(typeCode);
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * No range check here: a month of 11 prints as 12, but a month of 12 prints as 13.
     */
    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * month is kept 0-based, so one is added before printing: month 11 and hour 9 print as 12 and
     * 09. Locale.US keeps the digits ASCII whatever the device's locale.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Six ints go out in field order; the Parcel constructor must read the same six in the same
     * order, or values land in the wrong fields, e.g. month and day swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeInt(this.typeCode);
    }

    protected TimeTypeBean(Parcel in) {
        this.year = in.readInt();
        this.month = in.readInt();
        this.day = in.readInt();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.typeCode = in.readInt();
    }

    /**
     * Android rebuilds the time through CREATOR on the receiving side, with its typeCode kept.
     */
    public static final Creator<TimeTypeBean> CREATOR = new Creator<TimeTypeBean>() {
        @Override
        public TimeTypeBean createFromParcel(Parcel source) {
            return new TimeTypeBean(source);
        }

        @Override
        public TimeTypeBean[] newArray(int size) {
            return new TimeTypeBean[size];
        }
    };
}
