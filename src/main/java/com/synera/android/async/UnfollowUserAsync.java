/*
 * Unfollows a user by executing one Request on the inherited mApiClient and reports the Response
 * to an UnfollowUserLoader. doInBackground catches any Exception, logs it to Crashlytics and
 * returns null. onPostExecute treats only a non-null response with code 200 as success. Every
 * other outcome goes to onUnfollowUserFailure.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class UnfollowUserAsync extends CoreAsync<Request, Void, Response> {

    private UnfollowUserLoader mUnfollowUserLoader;
    private final String TAG = UnfollowUserAsync.class.getSimpleName();

    public interface UnfollowUserLoader {
        void unfollowUser(final long userId);
        void onUnfollowUserSuccess(Response response);
        void onUnfollowUserFailure(Response response);
    }

    public UnfollowUserAsync(UnfollowUserLoader mUnfollowUserLoader) {
        this.mUnfollowUserLoader = mUnfollowUserLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        Request request = params[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (Exception e) {
            // Any Exception becomes a null result after being printed and logged.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log( TAG + " getting response issue \n"+e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);

        // The null test runs before getResponseCode. This condition and the one below are exact
        // complements, so one callback fires: 200 goes to success, and any other code or null goes
        // to failure.
        if (response != null && response.getResponseCode() == 200) {
            if (mUnfollowUserLoader != null) {
                mUnfollowUserLoader.onUnfollowUserSuccess(response);
            }
        }
        if (response == null || response.getResponseCode() != 200) {
            if (mUnfollowUserLoader != null) {
                mUnfollowUserLoader.onUnfollowUserFailure(response);
            }
        }
    }
}
