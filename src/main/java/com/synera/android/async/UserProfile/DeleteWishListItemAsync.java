/*
 * Removes a wish-list item by running one Request in doInBackground, which android.os.AsyncTask
 * runs on a background thread. The result is delivered to a DeleteWishListItemLoader in
 * onPostExecute on the main thread. The task builds its own ApiClient in the constructor. Success
 * is judged by a non-empty response body, not by status code.
 */
package com.synera.android.async.UserProfile;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class DeleteWishListItemAsync extends AsyncTask<Request, Void, Response> {

    DeleteWishListItemLoader mDeleteWishListItemLoader;
    Context mContext;
    private final String TAG = DeleteWishListItemAsync.class.getSimpleName();
    ApiClient mApiClient;

    public DeleteWishListItemAsync(DeleteWishListItemLoader mDeleteWishListItemLoader, Context mContext) {
        this.mDeleteWishListItemLoader = mDeleteWishListItemLoader;
        this.mContext = mContext;
        mApiClient = new ApiClient();
    }

    @Override
    protected Response doInBackground(Request... requests) {
        // The first request is the only one executed.
        Request request = requests[0];
        Response response = null;

        try {

            response = mApiClient.execute(request);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is logged and swallowed, leaving response null so the failure callback
            // runs.
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue \n" + e.toString());
        }

        return response;

    }


    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (response != null && !TextUtils.isEmpty(response.getBody())) {
            if (mDeleteWishListItemLoader != null) {
                mDeleteWishListItemLoader.onDeleteWishListItemSuccess(response);
            }

        }
        // This is the exact complement of the earlier test, so one callback fires whenever a
        // loader is set. A null response or an empty body reaches onDeleteWishListItemFailure,
        // possibly as null.
        if (response == null || TextUtils.isEmpty(response.getBody())) {

            if (mDeleteWishListItemLoader != null) {
                mDeleteWishListItemLoader.onDeleteWishListItemFailure(response);
            }
        }
    }

    /**
     * The task itself invokes only the success and failure methods; deleteWishListItem is declared
     * for implementers.
     */
    public interface DeleteWishListItemLoader {

        void deleteWishListItem();

        void onDeleteWishListItemSuccess(Response response);

        void onDeleteWishListItemFailure(Response response);
    }
}
