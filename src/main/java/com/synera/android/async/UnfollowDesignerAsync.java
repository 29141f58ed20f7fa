package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Unfollows a designer and reports the result to the loader.
 */
public class UnfollowDesignerAsync extends CoreAsync<Request, Void, Response> {

    /**
     * Listener for this task only; other tasks keep their own listener.
     */
    private UnfollowDesignerLoader mUnfollowDesignerLoader;

    private final String TAG = UnfollowDesignerAsync.class.getSimpleName();

    public interface UnfollowDesignerLoader {
        void unfollowDesigner();
        void onUnfollowDesignerSuccess(Response response);
        void onUnfollowDesignerFailure(Response response);
    }

    public UnfollowDesignerAsync(UnfollowDesignerLoader mUnfollowDesignerLoader) {
        // Assigns the field of this instance.
        this.mUnfollowDesignerLoader = mUnfollowDesignerLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        Request request = params[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log( TAG + " getting response issue \n"+e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);

        // Only an exact 200 is success; the next check handles every other code and a missing
        // response, so exactly one callback runs.
        if (response != null && response.getResponseCode() == 200) {
            if (mUnfollowDesignerLoader != null) {
                mUnfollowDesignerLoader.onUnfollowDesignerSuccess(response);
            }
        }
        if (response == null || response.getResponseCode() != 200) {
            if (mUnfollowDesignerLoader != null) {
                mUnfollowDesignerLoader.onUnfollowDesignerFailure(response);
            }
        }
    }
}
