/*
 * Runs one Request through the inherited mApiClient off the UI thread and hands the result to the
 * UserBankDetailsLoader passed to the constructor. Any Exception from the call, not only an
 * IOException, is logged to Crashlytics and becomes a null result. When the network call fails
 * outright, the listener therefore hears nothing. Otherwise HTTP 200 counts as success and every
 * other status as failure.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import javax.net.ssl.HttpsURLConnection;

public class UserBankListAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = BankListAsync.class.getSimpleName();
    /**
     * Per instance, so each task calls back only the listener it was constructed with.
     */
    private UserBankDetailsLoader mUserBankDetailsLoader;

    public UserBankListAsync(UserBankDetailsLoader userBankDetailsLoader) {
        mUserBankDetailsLoader = userBankDetailsLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        // Only params[0] is used; further requests are ignored.
        Request request = params[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue \n" + e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);

        // Exactly one callback fires per response, split on HTTP 200. Nothing is called when no
        // listener is set or no response was received.
        if (response == null) {
            return;
        }
        // For example, a 200 calls onUserBankDetailsSuccess, while a 401 or 500 calls
        // onUserBankDetailsFailed with that Response.
        if (response.getResponseCode() == HttpsURLConnection.HTTP_OK && mUserBankDetailsLoader != null) {
            mUserBankDetailsLoader.onUserBankDetailsSuccess(response);
        } else if (response.getResponseCode() != HttpsURLConnection.HTTP_OK && mUserBankDetailsLoader != null) {
            mUserBankDetailsLoader.onUserBankDetailsFailed(response);
        }

    }

    public interface UserBankDetailsLoader {
        public void onUserBankDetailsSuccess(Response response);

        public void onUserBankDetailsFailed(Response response);

        public void getUserBankDetails();

    }
}
