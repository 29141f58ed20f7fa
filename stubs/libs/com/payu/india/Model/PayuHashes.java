// Stand-in for PayU's hash holder (payment gateway).
package com.payu.india.Model;

public class PayuHashes {
    private String mPaymentHash;
    private String mDeleteCardHash;
    private String mPaymentRelatedDetailsHash;
    private String mSaveCardHash;
    private String mStoredCardsHash;
    private String mVasHash;

    public String a() {
        return mPaymentHash;
    }

    public void b(String hash) {
        mDeleteCardHash = hash;
    }

    public void c(String hash) {
        mPaymentHash = hash;
    }

    public void d(String hash) {
        mPaymentRelatedDetailsHash = hash;
    }

    public void e(String hash) {
        mSaveCardHash = hash;
    }

    public void f(String hash) {
        mStoredCardsHash = hash;
    }

    public void g(String hash) {
        mVasHash = hash;
    }
}
