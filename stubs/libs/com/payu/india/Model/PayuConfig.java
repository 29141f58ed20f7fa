// Stand-in for PayU's configuration (payment gateway): post data and environment.
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayuConfig implements Parcelable {
    private String mData;
    private int mEnvironment;

    public static final Creator<PayuConfig> CREATOR = new Creator<PayuConfig>() {
        @Override
        public PayuConfig createFromParcel(Parcel in) {
            PayuConfig config = new PayuConfig();
            config.mData = in.readString();
            config.mEnvironment = in.readInt();
            return config;
        }

        @Override
        public PayuConfig[] newArray(int size) {
            return new PayuConfig[size];
        }
    };

    public String a() {
        return mData;
    }

    public int b() {
        return mEnvironment;
    }

    public void c(String data) {
        mData = data;
    }

    public void d(int environment) {
        mEnvironment = environment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mData);
        dest.writeInt(mEnvironment);
    }
}
