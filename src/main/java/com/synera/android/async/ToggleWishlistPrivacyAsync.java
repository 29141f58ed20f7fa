/*
 * Toggles the privacy of a wishlist by executing one Request on the inherited mApiClient and
 * reports to a ToggleWishlistPrivacyLoader. doInBackground catches any Exception, logs it to
 * Crashlytics and returns null. onPostExecute decides success from the body alone: a non-empty
 * body means success, while a null response or an empty body means failure.
 */
package com.synera.android.async;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class ToggleWishlistPrivacyAsync extends CoreAsync<Request, Void, Response> {

    ToggleWishlistPrivacyLoader mToggleWishlistPrivacyLoader;
    private final String TAG = ToggleWishlistPrivacyAsync.class.getSimpleName();

    public interface ToggleWishlistPrivacyLoader {
        void toggleWishlistPrivacy();
        void toggleWishlistPrivacySuccess(Response response);
        void toggleWishlistPrivacyFailure(Response response);
    }

    public ToggleWishlistPrivacyAsync(ToggleWishlistPrivacyLoader toggleWishlistPrivacyLoader) {
        this.mToggleWishlistPrivacyLoader = toggleWishlistPrivacyLoader;
    }


    @Override
    protected Response doInBackground(Request... params) {
        Request request = params[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log( TAG + " getting response issue \n"+e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);

        // Success is judged by a non-empty body only, not by the response code. For example, a 500
        // whose body holds an error text still calls toggleWishlistPrivacySuccess.
        if (response != null && !(TextUtils.isEmpty(response.getBody()))) {
            if (mToggleWishlistPrivacyLoader != null) {
                mToggleWishlistPrivacyLoader.toggleWishlistPrivacySuccess(response);
            }
        }
        // Covers a null response as well as a null or empty body; this check and the one above
        // are mutually exclusive.
        if (response == null || TextUtils.isEmpty(response.getBody())){
            if (mToggleWishlistPrivacyLoader != null) {

                mToggleWishlistPrivacyLoader.toggleWishlistPrivacyFailure(response);
            }
        }
    }
}
