/*
 * Executes one request in the background and forwards a 200 response to onBranchesSuccess and any
 * other non-null response to onBranchesFailed. It shows no dialog and does not create an
 * ApiClient, so it relies on mApiClient being set by CoreAsync. Request exceptions are printed and
 * logged to Crashlytics. getBranches is declared in the listener interface but is not called by
 * this task.
 */
package com.synera.android.async.wallet;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.async.CoreAsync;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.net.HttpURLConnection;

/**
 * Fetches branches and passes the response to the BranchesLoader it was constructed with.
 */
public class BranchesAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = BranchesAsync.class.getSimpleName();
    private BranchesLoader mBranchesLoader;

    public BranchesAsync(BranchesLoader branchesLoader) {

        mBranchesLoader = branchesLoader;
    }

    @Override
    protected Response doInBackground(Request... request) {
        // Only the first request is sent; any extra arguments are ignored.
        Request apiRequest = request[0];
        Response tokenLoginResponse = null;
        try {
            tokenLoginResponse = mApiClient.execute(apiRequest);
        } catch (Exception e) {

            e.printStackTrace();
            // The tag and the exception text are logged together, so the failure can be traced to
            // this task.
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue " + "\n"+ e.toString());
        }
        return tokenLoginResponse;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (response != null && response.getResponseCode() == HttpURLConnection.HTTP_OK &&
                mBranchesLoader != null) {
            mBranchesLoader.onBranchesSuccess(response);
        } else if (response != null && response.getResponseCode() != HttpURLConnection.HTTP_OK &&
                mBranchesLoader != null) {
            mBranchesLoader.onBranchesFailed(response);
        }
    }

    public interface BranchesLoader {

        void getBranches(String branches);
        void onBranchesSuccess(Response response);

        void onBranchesFailed(Response response);
    }

}
