/*
 * Builds the header map sent with API requests, creating a fresh map on each call of
 * getRequestHeaders. Device id, token string, app source, app version and sub-app are always
 * added. When preferences say the user is logged in, four authentication headers are read from the
 * saved login response JSON, whose mHeaders object stores each value as the first element of an
 * array.
 */
package com.synera.android.network;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.managers.EventManager;

import java.util.HashMap;

import org.json.JSONObject;

public class Headers {
    public static final String UID = "uid";
    public static final String CLIENT = "client";
    public static final String TOKEN_TYPE = "token-type";
    public static final String Content_Type = "Content-Type";
    public static final String X_API_KEY = "X-Api-Key";
    public static final String ACCESS_TOKEN = "access-token";
    public static final String DEVICE_ID = "Device-ID";
    public static final String SUBAPP = "Sub-App";
    public static final String REFERRAL = "referral";
    public static final String PROVIDER = "Provider";
    public static final String COUNTRY = "Country";
    public static final String FCM_TOKEN = "Fcm-Token";
    public static final String TOKEN = "Token";
    public static final String APPSOURCE = "app_source";
    public static final String APPVERSION = "app_version";
    private static final String TAG = Headers.class.getSimpleName();

    public static HashMap<String, String> getRequestHeaders() {
        Context mContext = Synera.getAppContext();
        SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
        HashMap<String, String> mHeaders = new HashMap<>();
        mHeaders.put(Headers.DEVICE_ID, NetworkUtil.getDeviceId(mContext));
        mHeaders.put(Headers.TOKEN, mContext.getString(R.string.token));
        mHeaders.put(Headers.APPSOURCE, NetworkUtil.getSource());
        mHeaders.put(Headers.APPVERSION, NetworkUtil.getAppVersion());
        mHeaders.put(Headers.SUBAPP, EventManager.SUB_APP);
        if (sharedPreferencesManager.getLoggedIn()) {
            try {

                // Expects a shape like {"mHeaders": {"access-token": ["x"], ...}}; each header
                // takes element 0 of its array.
                JSONObject mHead = new JSONObject(sharedPreferencesManager.getLoginResponse()).getJSONObject("mHeaders");
                mHeaders.put(Headers.ACCESS_TOKEN, mHead.getJSONArray("access-token").get(0).toString());
                mHeaders.put(Headers.CLIENT, mHead.getJSONArray("client").get(0).toString());
                mHeaders.put(Headers.TOKEN_TYPE, mHead.getJSONArray("token-type").get(0).toString());
                mHeaders.put(Headers.UID, mHead.getJSONArray("uid").get(0).toString());
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().log(TAG + " \n" + ex.toString());

            }
        }

        return mHeaders;
    }
}
