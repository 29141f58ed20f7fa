/*
 * Fetches similar products on a background thread and reports the outcome to a listener on the
 * main thread. The constructor builds the ApiClient, doInBackground runs the first Request through
 * it, and onPostExecute sorts the Response into a loaded or a failed callback. An IOException is
 * printed, logged to Crashlytics, and leaves the task with a null Response.
 */
package com.synera.android.async;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.ApiClient;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class GetSimilarProductsAsync extends CoreAsync<Request, Void, Response> {
    private static final String TAG = GetSimilarProductsAsync.class.getSimpleName();
    private Context mContext;
    private SimilarProductsDataListeners mSimilarProductsDataListeners;


    public GetSimilarProductsAsync(Context context, SimilarProductsDataListeners similarProductsDataListeners) {

        this.mContext = context;
        this.mSimilarProductsDataListeners = similarProductsDataListeners;
        mApiClient = new ApiClient();
    }

    @Override
    protected Response doInBackground(Request... requests) {
        // Only the first Request is executed; any further arguments are ignored.
        Request mRequest = requests[0];
        Response simlarProductsResponse = null;
        try {
            simlarProductsResponse = mApiClient.execute(mRequest);

        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue\n" + e.toString());
        }

        return simlarProductsResponse;
    }

    @Override
    protected void onPostExecute(Response similarproductsResponse) {
        super.onPostExecute(similarproductsResponse);

        // Success needs both a 200 code and a body that does not contain the substring "error"
        // anywhere, so a 200 body holding a field named "errors" still goes to
        // onSimilarProductsLoadFailed.
        if (similarproductsResponse.getResponseCode() == 200 && mSimilarProductsDataListeners != null) {
            if (!similarproductsResponse.getBody().contains("error"))
                mSimilarProductsDataListeners.onSimilarProductsLoaded(similarproductsResponse);
            else
                mSimilarProductsDataListeners.onSimilarProductsLoadFailed(similarproductsResponse);
        } else {
            // Non-200 codes reach the failure callback here; with no listener set, the result is
            // dropped.
            if (mSimilarProductsDataListeners != null) {
                mSimilarProductsDataListeners.onSimilarProductsLoadFailed(similarproductsResponse);

            }
        }
    }

    /**
     * Both callbacks run on the main thread from onPostExecute, and for a non-null Response with a
     * listener set, exactly one of them fires.
     */
    public interface SimilarProductsDataListeners {

        void onSimilarProductsLoaded(Response response);

        void onSimilarProductsLoadFailed(Response response);
    }

}
