// Stand-in for PayU's post data (payment gateway): a code, a status and a result text.
package com.payu.india.Model;

public class PostData {
    private int mCode;
    private String mStatus;
    private String mResult;

    public PostData() {
    }

    public PostData(int code, String status, String result) {
        mCode = code;
        mStatus = status;
        mResult = result;
    }

    public int a() {
        return mCode;
    }

    public String b() {
        return mResult;
    }

    public String c() {
        return mStatus;
    }
}
