/*
 * Submits one OTP verification Request in the background and tells a VerifyOtpLoader whether it
 * succeeded. Any Exception from the call is logged to Crashlytics without printing a stack trace,
 * and the result is left null.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import javax.net.ssl.HttpsURLConnection;

public class VerifyOtpAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = VerifyOtpAsync.class.getSimpleName();
    private VerifyOtpLoader mVerifyOtpLoader;

    public VerifyOtpAsync(VerifyOtpLoader verifyOtpLoader) {

        mVerifyOtpLoader = verifyOtpLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        Request request = params[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue \n" + e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // Checking for null first keeps getResponseCode from being called on a missing result, and
        // success needs both a Response and HTTP 200. Everything else goes to verifyOtpFailed, for
        // example a 400 for a wrong code or null after a network error, so that callback must
        // accept a null argument.
        if (response != null && response.getResponseCode() == HttpsURLConnection.HTTP_OK && mVerifyOtpLoader != null) {
            mVerifyOtpLoader.verifyOtpSuccess(response);
        } else if (mVerifyOtpLoader != null) {
            mVerifyOtpLoader.verifyOtpFailed(response);
        }
    }

    public interface VerifyOtpLoader {
        public void verifyOtpSuccess(Response response);

        public void verifyOtpFailed(Response response);

        public void verifyOtp(String otpCode);
    }
}
