// Stand-in for PayU's merchant web service request (payment gateway).
package com.payu.india.Model;

import android.net.Uri;

public class MerchantWebService {
    private String mKey;
    private String mCommand;
    private String mVar1;
    private String mVar2;
    private String mHash;

    public String a() {
        return mCommand;
    }

    public String b() {
        return mHash;
    }

    public String d() {
        return mVar1;
    }

    public void o(String command) {
        mCommand = command;
    }

    public void p(String hash) {
        mHash = hash;
    }

    public void q(String key) {
        mKey = key;
    }

    public void r(String var1) {
        mVar1 = var1;
    }

    public void s(String var2) {
        mVar2 = var2;
    }

    /**
     * The request as a url-encoded query, which is also the post data.
     */
    @Override
    public String toString() {
        Uri.Builder query = new Uri.Builder().appendQueryParameter("key", mKey)
                .appendQueryParameter("command", mCommand).appendQueryParameter("var1", mVar1);
        if (mVar2 != null) {
            query.appendQueryParameter("var2", mVar2);
        }
        return query.appendQueryParameter("hash", mHash).build().getEncodedQuery();
    }
}
