/*
 * Fetches stitching information by executing one Request on the inherited mApiClient and hands the
 * Response to a StitchingInformationLoader. doInBackground catches any Exception, prints and logs
 * it to Crashlytics, and returns null. onPostExecute sends a non-null 200 response to
 * onStitchingInformationLoaded and every other outcome, null included, to
 * onStitchingInformationLoadFailed.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class StitchingInformationAsync extends CoreAsync<Request, Void, com.synera.android.network.Response> {

    /**
     * May be null. Every callback in onPostExecute is guarded, so with a null loader the request
     * still runs but nothing is reported.
     */
    private StitchingInformationLoader mStitchingInformationLoader;
    private final  String TAG = StitchingInformationAsync.class.getSimpleName();

    public interface StitchingInformationLoader {

        void loadStitchingInformation();
        void onStitchingInformationLoaded(com.synera.android.network.Response response);
        void onStitchingInformationLoadFailed(com.synera.android.network.Response response);

    }

    public StitchingInformationAsync(StitchingInformationLoader stitchingInformationLoader) {
        this.mStitchingInformationLoader = stitchingInformationLoader;
    }

    @Override
    protected com.synera.android.network.Response doInBackground(Request... params) {
        Request request = params[0];
        com.synera.android.network.Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
             FirebaseCrashlytics.getInstance().log( TAG + " Error getting Response\n" + e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(com.synera.android.network.Response response) {
        super.onPostExecute(response);

        // The null check comes first, so getResponseCode is only called on a real response. For
        // example, both a failed call that returned null and a 500 reach
        // onStitchingInformationLoadFailed.
        if (response != null && response.getResponseCode() == 200) {
            if (mStitchingInformationLoader != null) {
                mStitchingInformationLoader.onStitchingInformationLoaded(response);
            }
        } else {
            if (mStitchingInformationLoader != null) {
                mStitchingInformationLoader.onStitchingInformationLoadFailed(response);
            }
        }
    }
}
