package com.synera.android.network;

import android.content.Context;
import android.provider.Settings;

import com.synera.android.Synera;
import com.synera.android.Utils.SharedPreferencesManager;

/**
 * This class contains network utilities.
 */
public class NetworkUtil {

    private static SharedPreferencesManager mSharedPreferencesManager;

    /**
     * Method to get Device Id.
     * @param context
     * @return it returns device id received from phone.
     */
    public static String getDeviceId(Context context) {
        if (context != null) {
            // A null context yields "". That empty string is still sent as the Device-ID header.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            return "";
        }
    }

    /**
     * to get Request url.
     * @param urlStrig
     * @return returns url string.
     */
    public static String getRequestUrl(String urlStrig) {
        // The flag is re-read on every call, so toggling staging takes effect without a restart.
        // The argument is a relative path, e.g. "user/returns" becomes BASE_URL + "user/returns".
        mSharedPreferencesManager = new SharedPreferencesManager(Synera.getAppContext());
        if(mSharedPreferencesManager.getStagingApkTest())
            return ApiUrls.BASE_URL_STAGING + urlStrig;
        else
            return ApiUrls.BASE_URL + urlStrig;
    }
    /**
     * to get the App version.
     * @return It returns app version.
     */
    public static String getAppVersion() {
        // This is a fixed string rather than a value read from the package. It is sent as the
        // app_version header.
        String appversion = "2.1.3";
        return appversion;
    }
    /**
     * to get the app source.
     * @return returns static source name.
     */
    public static String getSource() {
        return "Android";
    }

}
