/*
 * Holds one bank card's id, bank name and card number, and flattens into a Parcel so the card can
 * travel between activities.
 */
package com.dorrerio.symiles.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank card of the user (pay/listPayment), handed from PaySettingActivity to WithdrawMoneyActivity.
 * The Parcel constructor must read in the order writeToParcel writes.
 */
public class CardInfoBean implements Parcelable {
    private int objectId;
    private String bankName;
    private String cardNumber;

    public int getObjectId() {
        return objectId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes one int and then two strings. The reader must expect exactly that shape, or the card
     * number would be read from the slot written for the bank name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.objectId);
        dest.writeString(this.bankName);
        dest.writeString(this.cardNumber);
    }

    protected CardInfoBean(Parcel in) {
        this.objectId = in.readInt();
        this.bankName = in.readString();
        this.cardNumber = in.readString();
    }

    /**
     * Android rebuilds the card through this field on the receiving side; newArray only allocates
     * the array, its slots null.
     */
    public static final Creator<CardInfoBean> CREATOR = new Creator<CardInfoBean>() {
        @Override
        public CardInfoBean createFromParcel(Parcel source) {
            return new CardInfoBean(source);
        }

        @Override
        public CardInfoBean[] newArray(int size) {
            return new CardInfoBean[size];
        }
    };
}
