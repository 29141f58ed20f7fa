// Stand-in for PayU's net banking entry (payment gateway).
package com.payu.india.Model;

public class PaymentDetails {
    private String mBankName;
    private String mBankCode;
    private String mBankId;
    private String mPgId;

    public String a() {
        return mBankCode;
    }

    public String b() {
        return mBankName;
    }

    public void c(String bankCode) {
        mBankCode = bankCode;
    }

    public void d(String bankId) {
        mBankId = bankId;
    }

    public void e(String bankName) {
        mBankName = bankName;
    }

    public void f(String pgId) {
        mPgId = pgId;
    }
}
