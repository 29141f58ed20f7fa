/*
 * Checks wish-list state by executing one Request through an ApiClient created in the constructor,
 * then reports to a CheckWishListLoader. A non-empty response body leads to checkWishListSuccess.
 * A null response, including one left by a caught exception, or an empty body leads to
 * checkWishListFailed.
 */
package com.synera.android.async.UserProfile;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.async.CoreAsync;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class CheckWishListAsync extends CoreAsync<Request, Void, Response> {

    CheckWishListLoader mCheckWishListLoader;
    Context mContext;
    /**
     * Declared in this class and set in the constructor, so doInBackground uses this instance.
     */
    ApiClient mApiClient;
    private final String TAG = CheckWishListAsync.class.getSimpleName();

    public CheckWishListAsync(CheckWishListLoader mCheckWishListLoader, Context mContext) {
        this.mCheckWishListLoader = mCheckWishListLoader;
        this.mContext = mContext;
        mApiClient = new ApiClient();
    }

    @Override
    protected Response doInBackground(Request... requests) {
        // At least one request is required, and any extra ones are ignored.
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
        // This test and the next are exact complements because TextUtils.isEmpty covers both null
        // and "". A body of "{}" therefore succeeds while "" fails.
        if (response != null && !TextUtils.isEmpty(response.getBody())) {
            if (mCheckWishListLoader != null) {
                mCheckWishListLoader.checkWishListSuccess(response);
            }
        }
        if (response == null || TextUtils.isEmpty(response.getBody())) {
            if (mCheckWishListLoader != null) {
                mCheckWishListLoader.checkWishListFailed(response);
            }
        }
    }

    public interface CheckWishListLoader {

        void checkWishList();

        void checkWishListSuccess(Response response);

        void checkWishListFailed(Response response);
    }
}
