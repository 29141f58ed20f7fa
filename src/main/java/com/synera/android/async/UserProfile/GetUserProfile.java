/*
 * Fetches the user profile by executing one Request through the inherited mApiClient and reporting
 * to a UserProfileListener. Any exception is logged to Crashlytics and becomes a null response.
 * onPostExecute calls onUserProfileSuccess when the body is non-empty and onUserProfileFailed
 * otherwise, with no status code check.
 */
package com.synera.android.async.UserProfile;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.async.CoreAsync;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class GetUserProfile extends CoreAsync<Request, Void, Response> {
    private UserProfileListener mUserProfileListener;
    private final String TAG = GetUserProfile.class.getSimpleName();

    public GetUserProfile(UserProfileListener mUserProfileListener) {
        this.mUserProfileListener = mUserProfileListener;
    }


    @Override
    protected Response doInBackground(Request... requests) {
        // Only requests[0] is used.
        Request request = requests[0];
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
        if (response != null && !TextUtils.isEmpty(response.getBody())) {

            if (mUserProfileListener != null) {
                mUserProfileListener.onUserProfileSuccess(response);
            }
        }
        // This complements the previous condition, so a set listener gets exactly one call; with a
        // null listener neither branch calls anything and the result is dropped.
        if (response == null || TextUtils.isEmpty(response.getBody())) {

            if (mUserProfileListener != null) {
                mUserProfileListener.onUserProfileFailed(response);
            }
        }
    }

    /**
     * Holds only the two result callbacks that onPostExecute invokes.
     */
    public interface UserProfileListener {

        void onUserProfileSuccess(Response response);

        void onUserProfileFailed(Response response);
    }
}
