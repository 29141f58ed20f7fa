/*
 * Runs a single order-creation request on the inherited mApiClient and forwards the Response to a
 * PaytmCreateOrderLoader. The outcome here is decided by the status code alone, and exactly 200
 * means success.
 */
package com.synera.android.async.PaytmAsyncTasks;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.async.CoreAsync;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

public class PaytmCreateOrderAsync extends CoreAsync<Request, Void, Response> {
    PaytmCreateOrderLoader mPaytmCreateOrderLoader;
    private final String TAG = PaytmCreateOrderAsync.class.getSimpleName();

    public PaytmCreateOrderAsync(PaytmCreateOrderLoader mPaytmCreateOrderLoader) {
        this.mPaytmCreateOrderLoader = mPaytmCreateOrderLoader;
    }

    @Override
    protected Response doInBackground(Request... requests) {
        // Only the first request is sent.
        Request request = requests[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed call leaves response null, which onPostExecute routes to
            // onCreatePaytmOrderFailure.
            FirebaseCrashlytics.getInstance().log(TAG + " Error Getting Response " + e.toString());
        }
        return response;

    }


    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // Any other code, such as 201 or 500, or a null response goes to the else branch. The body
        // is not inspected, so a 200 with an empty body still succeeds.
        if (response != null && response.getResponseCode() == 200) {
            if (mPaytmCreateOrderLoader != null) {
                mPaytmCreateOrderLoader.onCreatePaytmOrderSuccess(response);
            }
        } else {

            if (mPaytmCreateOrderLoader != null) {
                mPaytmCreateOrderLoader.onCreatePaytmOrderFailure(response);
            }
        }
    }

    /**
     * This task never invokes createPaytmOrder; it calls only the two result callbacks.
     */
    public interface PaytmCreateOrderLoader {

        void createPaytmOrder(String email);

        void onCreatePaytmOrderFailure(Response response);

        void onCreatePaytmOrderSuccess(Response response);
    }
}
