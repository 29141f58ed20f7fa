/*
 * Executes a Request in the background with an ApiClient field declared here, hiding the one in
 * CoreAsync, and passes a 200 Response with a non-empty body to DataLoader.onDataLoaded on the
 * main thread. An IOException is logged to Crashlytics and yields null. The listener interface has
 * no failure method, so other outcomes make no call at all.
 */
package com.synera.android.async;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class GetYoutubeApiV3Async extends CoreAsync<Request, Void, Response> {
    private static final String TAG = "GetYoutubeApiV3Async";
    private DataLoader mDataLoader;
    ApiClient mApiClient = new ApiClient();

    public GetYoutubeApiV3Async(DataLoader dataLoader) {
        this.mDataLoader = dataLoader;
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
        // Any other result, such as a 404 or a 200 with an empty body, ends the task without
        // calling the DataLoader.
        if (!TextUtils.isEmpty(response.getBody())) {
            if (mDataLoader != null && response.getResponseCode() == 200) {
                mDataLoader.onDataLoaded(response);
            }

        }

    }


    public interface DataLoader {
        void LoadData();

        void onDataLoaded(Response response);

    }
}
