/*
 * Result of a return request, passed between Android components as a Parcelable, with its success
 * messages readable through a getter.
 */
package com.synera.android.models.OrderReturns;

import android.os.Parcel;
import android.os.Parcelable;

public class ReturnSuccess implements Parcelable {
    private int id;
    private String[] success_msg;

    public String[] getSuccess_msg() { return success_msg; }

    /**
     * Reads id and then the message array, the same order writeToParcel writes them; any other
     * order would misread the parcel.
     */
    private ReturnSuccess(Parcel in) {
        id = in.readInt();
        success_msg = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeStringArray(success_msg);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel; newArray returns an
     * array of nulls.
     */
    public static final Creator<ReturnSuccess> CREATOR = new Creator<ReturnSuccess>() {
        public ReturnSuccess createFromParcel(Parcel in) { return new ReturnSuccess(in); }
        public ReturnSuccess[] newArray(int size) { return new ReturnSuccess[size]; }
    };
}
