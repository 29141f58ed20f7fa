// Stand-in for PayU's payment parameters (payment gateway): the values by their post names.
package com.payu.india.Model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentParams implements Parcelable {
    private final LinkedHashMap<String, String> mParams = new LinkedHashMap<>();

    public static final Creator<PaymentParams> CREATOR = new Creator<PaymentParams>() {
        @Override
        public PaymentParams createFromParcel(Parcel in) {
            PaymentParams params = new PaymentParams();
            in.readMap(params.mParams, String.class.getClassLoader());
            return params;
        }

        @Override
        public PaymentParams[] newArray(int size) {
            return new PaymentParams[size];
        }
    };

    public void s0(String value) { mParams.put("key", value); }
    public void d0(String value) { mParams.put("amount", value); }
    public void v0(String value) { mParams.put("productinfo", value); }
    public void G0(String value) { mParams.put("txnid", value); }
    public void F0(String value) { mParams.put("surl", value); }
    public void q0(String value) { mParams.put("furl", value); }
    public void p0(String value) { mParams.put("firstname", value); }
    public void l0(String value) { mParams.put("email", value); }
    public void M0(String value) { mParams.put("user_credentials", value); }
    public void b0(String value) { mParams.put("address1", value); }
    public void c0(String value) { mParams.put("address2", value); }
    public void i0(String value) { mParams.put("city", value); }
    public void D0(String value) { mParams.put("state", value); }
    public void j0(String value) { mParams.put("country", value); }
    public void N0(String value) { mParams.put("zipcode", value); }
    public void u0(String value) { mParams.put("phone", value); }
    public void w0(String value) { mParams.put("shipping_address1", value); }
    public void x0(String value) { mParams.put("shipping_address2", value); }
    public void y0(String value) { mParams.put("shipping_city", value); }
    public void B0(String value) { mParams.put("shipping_state", value); }
    public void z0(String value) { mParams.put("shipping_country", value); }
    public void C0(String value) { mParams.put("shipping_zipcode", value); }
    public void A0(String value) { mParams.put("shipping_phone", value); }
    public void H0(String value) { mParams.put("udf1", value); }
    public void I0(String value) { mParams.put("udf2", value); }
    public void J0(String value) { mParams.put("udf3", value); }
    public void K0(String value) { mParams.put("udf4", value); }
    public void L0(String value) { mParams.put("udf5", value); }
    public void r0(String value) { mParams.put("hash", value); }
    public void f0(String value) { mParams.put("card_name", value); }
    public void g0(String value) { mParams.put("card_number", value); }
    public void n0(String value) { mParams.put("expiry_month", value); }
    public void o0(String value) { mParams.put("expiry_year", value); }
    public void t0(String value) { mParams.put("name_on_card", value); }
    public void k0(String value) { mParams.put("cvv", value); }
    public void h0(String value) { mParams.put("card_token", value); }
    public void e0(String value) { mParams.put("bankcode", value); }
    public void E0(int value) { mParams.put("store_card", String.valueOf(value)); }
    public void m0(int value) { mParams.put("one_click_checkout", String.valueOf(value)); }
    public String x() { return mParams.get("key"); }
    public String Y() { return mParams.get("user_credentials"); }
    public String c() { return mParams.get("amount"); }
    public String S() { return mParams.get("txnid"); }
    public String p() { return mParams.get("email"); }
    public String E() { return mParams.get("productinfo"); }
    public String u() { return mParams.get("firstname"); }
    public String T() { return mParams.get("udf1"); }
    public String U() { return mParams.get("udf2"); }
    public String V() { return mParams.get("udf3"); }
    public String W() { return mParams.get("udf4"); }
    public String X() { return mParams.get("udf5"); }

    public int P() {
        String storeCard = mParams.get("store_card");
        return storeCard == null ? 0 : Integer.parseInt(storeCard);
    }

    /**
     * The parameters as a url-encoded query, which is also the post data.
     */
    @Override
    public String toString() {
        Uri.Builder query = new Uri.Builder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            if (param.getValue() != null) {
                query.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return query.build().getEncodedQuery();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(mParams);
    }
}
