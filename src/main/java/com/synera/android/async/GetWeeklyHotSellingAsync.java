/*
 * Loads weekly hot-selling products on a background thread and reports to a
 * WeeklyHotSellingLoader. The class declares no ApiClient, so doInBackground uses the mApiClient
 * inherited from CoreAsync; any Exception from execute is logged to Crashlytics and leaves the
 * Response null. onPostExecute treats a non-null Response with a non-empty body as success
 * regardless of status code.
 */
package com.synera.android.async;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class GetWeeklyHotSellingAsync extends CoreAsync<Request, Void, Response> {
    private final String TAG = GetWeeklyHotSellingAsync.class.getSimpleName();
    WeeklyHotSellingLoader mWeeklyHotSellingLoader;



    public GetWeeklyHotSellingAsync(WeeklyHotSellingLoader mWeeklyHotSellingLoader) {

        this.mWeeklyHotSellingLoader = mWeeklyHotSellingLoader;
    }

    @Override
    protected Response doInBackground(Request... requests) {
        // Only the first Request is used.
        Request mRequest= requests[0];
        Response response = null;
        try{
            response = mApiClient.execute(mRequest);

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log( TAG +  " getting response issue\n" + e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);

        if(response != null && !TextUtils.isEmpty(response.getBody())){
            if(mWeeklyHotSellingLoader != null){
                mWeeklyHotSellingLoader.onProductsLoadSuccess(response);
                // Returning here skips the failure test, which would be false for this Response
                // anyway.
                return;
            }
        }

        // A null Response or an empty body sends the possibly null Response to
        // onProductsLoadFailed.
        if(response == null || TextUtils.isEmpty(response.getBody())){
            if(mWeeklyHotSellingLoader != null){
                mWeeklyHotSellingLoader.onProductsLoadFailed(response);
            }
        }
    }

    public interface WeeklyHotSellingLoader {
        void loadProducts();
        void onProductsLoadSuccess(Response response);
        void onProductsLoadFailed(Response response);
    }

}
