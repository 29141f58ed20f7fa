/*
 * Holds a single mobile number as a string.
 */
package com.synera.android.models.productDetail;

public class WhatsappContact {
    private String mobileNumber;

    public String getMobileNumber() { return mobileNumber; }
}
