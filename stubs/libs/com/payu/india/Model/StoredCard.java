// Stand-in for PayU's stored card (payment gateway).
package com.payu.india.Model;

public class StoredCard {
    private String mCardName;
    private String mCardToken;
    private String mExpiryMonth;
    private String mExpiryYear;
    private String mMaskedCardNumber;
    private String mNameOnCard;

    public String a() {
        return mCardName;
    }

    public String b() {
        return mCardToken;
    }

    public String c() {
        return mExpiryMonth;
    }

    public String d() {
        return mExpiryYear;
    }

    public String e() {
        return mMaskedCardNumber;
    }

    public String f() {
        return mNameOnCard;
    }
}
