/*
 * Sends one email-verification Request off the UI thread and reports the outcome to a
 * VerifyEmailLoginLoader. Success here means only that a Response arrived. Any HTTP status, 200 or
 * not, goes to onVerifyEmailResponseLoaded, so the listener must inspect the code or body.
 * onVerifyFailed fires only when the call threw an IOException and left the result null, and it
 * then receives that null.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class VerifyEmailAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = LoginAsync.class.getSimpleName();
    private VerifyEmailLoginLoader mVerifyEmailLoader;

    public VerifyEmailAsync(VerifyEmailLoginLoader verifyEmailLoadert) {
        mVerifyEmailLoader = verifyEmailLoadert;
    }

    @Override
    protected Response doInBackground(Request... request) {

        Request req = request[0];
        Response response = null;
        try {
            response = mApiClient.execute(req);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " \n" + e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // With a null listener neither branch runs and the result is dropped.
        if (response != null && mVerifyEmailLoader != null) {
            mVerifyEmailLoader.onVerifyEmailResponseLoaded(response);
        } else if (response == null && mVerifyEmailLoader != null) {
            mVerifyEmailLoader.onVerifyFailed(response);
        }

    }

    public interface VerifyEmailLoginLoader {
        public void onVerifyEmailResponseLoaded(Response response);
        public void onVerifyFailed(Response response);
    }
}
