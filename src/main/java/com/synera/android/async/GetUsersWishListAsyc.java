/*
 * Loads a user's wish list off the main thread and hands the Response to a UsersWishListLoader.
 * doInBackground executes the first Request with the ApiClient built in the constructor, and on an
 * IOException it logs to Crashlytics and returns null. onPostExecute picks the callback by whether
 * the body is empty, and the status code is never consulted.
 */
package com.synera.android.async;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class GetUsersWishListAsyc extends CoreAsync<Request, Void, Response> {

    private final String TAG = GetUsersWishListAsyc.class.getSimpleName();
    private UsersWishListLoader mUsersWishListLoader;

    public GetUsersWishListAsyc(UsersWishListLoader usersWishListLoader) {
        this.mUsersWishListLoader = usersWishListLoader;
        mApiClient = new ApiClient();
    }

    @Override
    protected Response doInBackground(Request... requests) {

        Request request = requests[0];
        Response response = null;

        try {
            response = mApiClient.execute(request);

        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue\n" + e.toString());
        }

        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);

        // A non-empty body counts as success whatever the response code, so a 500 carrying an
        // error page still reaches onWishListLoadSuccess.
        if (!TextUtils.isEmpty(response.getBody())) {
            if (mUsersWishListLoader != null) {
                mUsersWishListLoader.onWishListLoadSuccess(response);
            }
        }

        // This check is the exact opposite of the one above, so at most one callback runs;
        // TextUtils.isEmpty treats a null body the same as an empty one.
        if (TextUtils.isEmpty(response.getBody())) {
            if (mUsersWishListLoader != null) {
                mUsersWishListLoader.onWishListLoadFailed(response);
            }
        }
    }

    public interface UsersWishListLoader{
        void couldNotLoadData();
        void onWishListLoadSuccess(Response response);
        void onWishListLoadFailed(Response response);
    }
}
