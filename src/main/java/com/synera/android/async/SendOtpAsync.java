/*
 * Requests an OTP by executing one Request on the inherited mApiClient and passes the result to a
 * SendOtpLoader. doInBackground catches any Exception, logs it to Crashlytics and returns null.
 * onPostExecute treats only a non-null response with code 200 as success and sends everything else
 * to requestOtpFailed.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class SendOtpAsync extends CoreAsync<Request, Void, Response> {
    SendOtpLoader mSendOtpLoader;
    private final String TAG = SendOtpAsync.class.getSimpleName();

    public interface SendOtpLoader {
        void requestOtpSuccess(Response response);
        void requestOtpFailed(Response response);
        void requestOtp(Boolean shouldIBackOff);
    }

    public SendOtpAsync(SendOtpLoader sendOtpLoader){
        this.mSendOtpLoader = sendOtpLoader;
    }
    @Override
    protected Response doInBackground(Request... params) {
        Request request  = params[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (Exception e) {
             FirebaseCrashlytics.getInstance().log( TAG + " Error getting Response\n" + e.toString());

        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);

        if (response != null && response.getResponseCode() == 200){
            if (mSendOtpLoader != null){
                mSendOtpLoader.requestOtpSuccess(response);
                }
        } else {
            if (mSendOtpLoader != null) {
                mSendOtpLoader.requestOtpFailed(response);
            }
        }
    }
}
