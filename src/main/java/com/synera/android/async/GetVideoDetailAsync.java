/*
 * Fetches video detail tab data in the background and routes the Response to a
 * VideoDetailsTabLoader on the main thread. The class declares its own ApiClient field, set at
 * construction, which hides the mApiClient of CoreAsync for code in this class. doInBackground
 * runs the first Request, and an IOException is logged to Crashlytics with null returned.
 * onPostExecute calls onTabDetailsLoaded only for a 200 with a non-empty body.
 */
package com.synera.android.async;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class GetVideoDetailAsync extends CoreAsync<Request, Void, Response> {
    private static final String TAG = "GetVideoDetailAsync";
    private VideoDetailsTabLoader mVideoDetailsTabLoader;
    ApiClient mApiClient = new ApiClient();

    public GetVideoDetailAsync(VideoDetailsTabLoader videoDetailsTabLoader) {
        this.mVideoDetailsTabLoader = videoDetailsTabLoader;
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

        if (!TextUtils.isEmpty(response.getBody())) {
            // Both conditions are required here, and the failure test below is their exact
            // negation, so one callback fires per result: a 404 with a body fails, and so does a
            // 200 with "".
            if (mVideoDetailsTabLoader != null && response.getResponseCode() == 200) {
                mVideoDetailsTabLoader.onTabDetailsLoaded(response);

            }
        }

        // Any non-200 goes to the failure callback whatever its body, and so does a 200 with an
        // empty body.
        if (response.getResponseCode() != 200 || TextUtils.isEmpty(response.getBody())) {
            if (mVideoDetailsTabLoader != null) {
                mVideoDetailsTabLoader.onTabDetailsLoadingFailed(response);
            }
        }
    }

    /**
     * Only onTabDetailsLoaded and onTabDetailsLoadingFailed are called by this task; the other
     * three methods are left to implementers.
     */
    public interface VideoDetailsTabLoader {
        void loadTabDetails();

        void onProductPreLoad();

        void onVideoDetailPostLoad();

        void onTabDetailsLoaded(Response response);

        void onTabDetailsLoadingFailed(Response response);

    }
}
