/*
 * Fetches review notification data for one Request on a background thread and reports to a
 * UserReviewNotificationDataListener on the UI thread. Unlike the tasks that check the status, it
 * decides success from the response body rather than the HTTP code. A non-empty body counts as
 * loaded, and an empty or null body counts as a failed load. The constructor assigns mApiClient a
 * new ApiClient, so each task uses its own client instance.
 */
package com.synera.android.async;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class UserReviewNotificationAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = UserReviewNotificationAsync.class.getSimpleName();
    private Context mContext;
    private UserReviewNotificationDataListener mUserReviewNotificationDataListener;

    public UserReviewNotificationAsync(Context context, UserReviewNotificationDataListener userReviewNotificationDataListener) {
        mContext = context;
        mUserReviewNotificationDataListener = userReviewNotificationDataListener;
        mApiClient = new ApiClient();
    }

    @Override
    protected Response doInBackground(Request... params) {
        // Only the first Request is executed.
        Request request = params[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue \n" + e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);

        // TextUtils.isEmpty is true for both null and "", so an empty body takes the failure
        // branch even on HTTP 200. A 500 with a non-empty error body still counts as loaded.
        if (!TextUtils.isEmpty(response.getBody()) && mUserReviewNotificationDataListener!=null){
            mUserReviewNotificationDataListener.onUserReviewDataLoaded(response);
        }
        else if(TextUtils.isEmpty(response.getBody()) && mUserReviewNotificationDataListener!=null){
            mUserReviewNotificationDataListener.onUserReviewDataLoadFailed(response);
        }
        else if (mUserReviewNotificationDataListener != null){
            mUserReviewNotificationDataListener.onCouldNotLoadData();
        }
    }

    public interface UserReviewNotificationDataListener {
        public void onUserReviewDataLoaded(Response response);
        public void onUserReviewDataLoadFailed(Response response);
        public void onCouldNotLoadData();
    }
}
