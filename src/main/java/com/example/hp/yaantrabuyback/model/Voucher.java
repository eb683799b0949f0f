package com.example.hp.yaantrabuyback.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the OTP screen verifies: the code (a mobile number or an email), the title of the flow that
 * asked for it and an amount.
 */
public class Voucher implements Parcelable {
    private String code;
    private String title;
    private int amount;

    public Voucher(String code, String title, int amount) {
        this.code = code;
        this.title = title;
        this.amount = amount;
    }

    protected Voucher(Parcel in) {
        code = in.readString();
        title = in.readString();
        amount = in.readInt();
    }

    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel in) {
            return new Voucher(in);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeInt(amount);
    }
}
