// Stand-in for PayU's checksum helper (payment gateway): a SHA-512 over the given fields, made locally.
package com.payu.india.Extras;

import com.payu.india.Model.PostData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PayUChecksum {
    private String mKey, mTxnId, mAmount, mProductInfo, mFirstName, mEmail, mSalt;
    private String mUdf1, mUdf2, mUdf3, mUdf4, mUdf5;

    public void f(String amount) {
        mAmount = amount;
    }

    public void g(String email) {
        mEmail = email;
    }

    public void h(String firstName) {
        mFirstName = firstName;
    }

    public void i(String key) {
        mKey = key;
    }

    public void j(String productInfo) {
        mProductInfo = productInfo;
    }

    public void k(String salt) {
        mSalt = salt;
    }

    public void l(String txnId) {
        mTxnId = txnId;
    }

    public void m(String udf1) {
        mUdf1 = udf1;
    }

    public void n(String udf2) {
        mUdf2 = udf2;
    }

    public void o(String udf3) {
        mUdf3 = udf3;
    }

    public void p(String udf4) {
        mUdf4 = udf4;
    }

    public void q(String udf5) {
        mUdf5 = udf5;
    }

    public PostData b() {
        String text = String.join("|", String.valueOf(mKey), String.valueOf(mTxnId), String.valueOf(mAmount),
                String.valueOf(mProductInfo), String.valueOf(mFirstName), String.valueOf(mEmail), String.valueOf(mUdf1),
                String.valueOf(mUdf2), String.valueOf(mUdf3), String.valueOf(mUdf4), String.valueOf(mUdf5), String.valueOf(mSalt));
        try {
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hash.append(String.format("%02x", b));
            }
            return new PostData(0, "SUCCESS", hash.toString());
        } catch (Exception e) {
            return new PostData(1, "ERROR", e.toString());
        }
    }
}
