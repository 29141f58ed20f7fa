/*
 * Executes one review Request and reports to a ReviewLoader unless the given Activity is
 * finishing. Only IOException is caught while executing, and it leaves the result null; other
 * exceptions propagate. Success requires both status 200 and a non-empty body, and every other
 * outcome goes to onAddReviewFailed.
 */
package com.synera.android.async;

import android.app.Activity;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class AddReviewAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = AddReviewAsync.class.getSimpleName();
    private ReviewLoader mReviewLoader;
    private Activity mActivity;

    public interface ReviewLoader{
        void addReview();
        void onAddReviewSuccess(Response addReviewResponse);
        void onAddReviewFailed(Response addReviewResponse);
    }

    public AddReviewAsync(ReviewLoader reviewLoader, Activity activity) {
        mReviewLoader = reviewLoader;
        mActivity = activity;
    }

    @Override
    protected Response doInBackground(Request... params) {
        Response response = null;
        Request request = params[0];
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
        // No callback is made while the Activity is finishing, so a closing screen is not updated.
        if(mActivity.isFinishing()){
            return;
        }
        // Success needs a non-null loader, a non-empty body and code 200; a 200 with an empty body
        // goes to onAddReviewFailed.
        if (mReviewLoader != null && !TextUtils.isEmpty(response.getBody())&&response.getResponseCode()==200) {
            mReviewLoader.onAddReviewSuccess(response);
        } else{
            mReviewLoader.onAddReviewFailed(response);
        }

    }

}
