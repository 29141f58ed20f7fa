/*
 * Executes an IFSC request in the background with the mApiClient inherited from CoreAsync and
 * routes the Response to an IFSCLoader. Unlike the body-based tasks, success here depends only on
 * a 200 status code, and the body is not inspected. Any Exception during execute is logged to
 * Crashlytics and leaves the Response null, which the null checks send to onGetIFSCFailed.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class IFSCAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = IFSCAsync.class.getSimpleName();
    /**
     * Held per instance, so each task reports to the loader it was created with.
     */
    private IFSCLoader mIFSCLoader;

    public IFSCAsync(IFSCLoader ifscLoader) {
        mIFSCLoader = ifscLoader;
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

        // The null test comes first so getResponseCode is never called on a fetch that threw.
        if (response != null && response.getResponseCode() == 200 && mIFSCLoader != null) {

            mIFSCLoader.onGetIFSCSuccess(response);

        }
        // Apart from the loader check, this is the exact negation of the success test, so one
        // callback runs per task; a 404 or a null Response lands here.
        if ((response == null || response.getResponseCode()!= 200) && mIFSCLoader != null) {
            mIFSCLoader.onGetIFSCFailed(response);
        }
    }

    public interface IFSCLoader {

        void getIFSC(String ifscCode, String type);

        void onGetIFSCSuccess(Response response);

        void onGetIFSCFailed(Response response);
    }
}
