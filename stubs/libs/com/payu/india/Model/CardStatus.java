// Stand-in for PayU's issuing bank status (payment gateway).
package com.payu.india.Model;

public class CardStatus {
    private String mBankName;
    private int mStatusCode;

    public String a() {
        return mBankName;
    }

    public int b() {
        return mStatusCode;
    }
}
