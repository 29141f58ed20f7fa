/*
 * Fetches a video listing in the background and delivers the Response to a VideoListingLoader on
 * the main thread. The constructor logs its creation and builds an ApiClient into a field declared
 * here, which hides the one in CoreAsync. doInBackground catches any Exception, logs it to
 * Crashlytics and returns null. onPostExecute checks for null before reading the body, so a failed
 * call reaches onVideoListingLoadFailed with a null argument.
 */
package com.synera.android.async;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class GetVideoListingAsync extends CoreAsync<Request, Void, Response> {
    private static final String TAG = "GetVideoListingAsync";

    private VideoListingLoader mVideoListingLoader;
    ApiClient mApiClient;

    public GetVideoListingAsync(VideoListingLoader videoListingLoader) {
        Log.d(TAG, "GetVideoListingAsync: ");
        mApiClient = new ApiClient();
        this.mVideoListingLoader = videoListingLoader;
    }

    @Override
    protected Response doInBackground(Request... requests) {
        Request request = requests[0];
        Response response = null;

        try {
            response = mApiClient.execute(request);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue\n" + e.toString());
        }

        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);

        // Success depends only on a non-null Response with a non-empty body; the response code is
        // not checked.
        if (response != null && !TextUtils.isEmpty(response.getBody())) {
            if (mVideoListingLoader != null) {
                mVideoListingLoader.onVideoListingLoaded(response);
            }
        }

        // This mirrors the test above, so when a loader is set exactly one callback fires;
        // implementers of onVideoListingLoadFailed must accept null.
        if (response == null || TextUtils.isEmpty(response.getBody())) {
            if (mVideoListingLoader != null) {
                mVideoListingLoader.onVideoListingLoadFailed(response);
            }
        }
    }


    public interface VideoListingLoader {
        void loadVideoListing();

        void onVideoListingPostLoad();

        void couldNotLoadVideoListing();

        void onVideoListingLoaded(Response response);

        void onVideoListingLoadFailed(Response response);
    }
}
