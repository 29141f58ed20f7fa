/*
 * Sends one delete request through a new ApiClient and tells a DeleteVideoLoader whether the
 * server answered with status 200. doInBackground catches only IOException, logging it and
 * returning null. onPostExecute reads the status code and calls VideoDeletedSuccessful for 200 and
 * VideoDeletionFailed for anything else.
 */
package com.synera.android.async.UserProfile;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.async.CoreAsync;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class DeleteVideoAsync extends CoreAsync<Request, Void, Response> {
    private DeleteVideoLoader mDeleteVideoLoader;
    private Activity mActivity;
    ApiClient mApiClient;
    private final String TAG = UploadVideoAsync.class.getSimpleName();

    public DeleteVideoAsync(DeleteVideoLoader mDeleteVideoLoader) {
        this.mDeleteVideoLoader = mDeleteVideoLoader;
        mApiClient = new ApiClient();
    }

    @Override
    protected Response doInBackground(Request... requests) {
        // Only the first request is executed.
        Request request = requests[0];
        Response response = null;

        try {
            // Exceptions other than IOException thrown by execute are not caught here and
            // propagate out of this method.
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
        // The body is ignored, so a 204 goes to VideoDeletionFailed just as a 404 does.
        if (response.getResponseCode() == 200) {
            if (mDeleteVideoLoader != null) {
                mDeleteVideoLoader.VideoDeletedSuccessful(response);
            }
        } else {

            if (mDeleteVideoLoader != null) {
                mDeleteVideoLoader.VideoDeletionFailed(response);
            }
        }
    }

    public interface DeleteVideoLoader {

        /**
         * startDeletingVideo is part of the contract, but this task calls only the two result
         * methods.
         */
        void startDeletingVideo();

        void VideoDeletedSuccessful(Response response);

        void VideoDeletionFailed(Response response);
    }
}
