/*
 * Uploads a video by executing one Request through an ApiClient created in the constructor and
 * reports to an AddVideoLoader, unless the given Activity is finishing. Success means status 200
 * exactly, and any other status goes to addedVideoFailed. doInBackground catches only IOException,
 * which it logs and turns into a null result.
 */
package com.synera.android.async.UserProfile;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.async.CoreAsync;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class UploadVideoAsync extends CoreAsync<Request, Void, Response> {
    private AddVideoLoader mAddVideoLoader;
    private Activity mActivity;
    ApiClient mApiClient;
    private final String TAG = UploadVideoAsync.class.getSimpleName();

    /**
     * onPostExecute calls isFinishing on the Activity, so it must not be null.
     */
    public UploadVideoAsync(AddVideoLoader mAddVideoLoader, Activity mActivity) {
        this.mAddVideoLoader = mAddVideoLoader;
        this.mActivity = mActivity;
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
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue \n" + e.toString());
        }

        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // When the Activity is finishing, neither callback runs, so the loader never learns the
        // outcome of this upload.
        if (mActivity.isFinishing()) {
            return;
        }
        // The response body plays no part here, so a 201 counts as a failure.
        if (response.getResponseCode() == 200) {
            if (mAddVideoLoader != null) {
                mAddVideoLoader.addedVideoSuccessful(response);
            }
        } else {

            if (mAddVideoLoader != null) {
                mAddVideoLoader.addedVideoFailed(response);
            }
        }
    }

    public interface AddVideoLoader {

        void startUploadingVideo();

        void addedVideoSuccessful(Response response);

        void addedVideoFailed(Response response);
    }
}
