/*
 * Bundles the number to verify, the asking flow and its source so they can travel between screens
 * inside an Intent as a Parcelable. writeToParcel and the Parcel constructor must stay in step,
 * both handling mobileNumber, caller, then from; after construction the object is only read
 * through getters.
 */
package com.example.hp.yaantrabuyback.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the OTP screen verifies: the mobile number (or an email), the flow that asked for it and
 * where the request comes from (1 for a retailer).
 */
public class Voucher implements Parcelable {
    private String mobileNumber;
    private String caller;
    private int from;

    public Voucher(String mobileNumber, String caller, int from) {
        this.mobileNumber = mobileNumber;
        this.caller = caller;
        this.from = from;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping two string reads would
     * put the caller text into the number.
     */
    protected Voucher(Parcel in) {
        mobileNumber = in.readString();
        caller = in.readString();
        from = in.readInt();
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

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getCaller() {
        return caller;
    }

    public int getFrom() {
        return from;
    }

    @Override
    public int describeContents() {
        // 0, since no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobileNumber);
        dest.writeString(caller);
        dest.writeInt(from);
    }
}
