/*
 * Sends one coupon-removal Request through the inherited mApiClient and reports the outcome to a
 * CouponRemoveListener. doInBackground returns null after logging an IOException to Crashlytics.
 * onPostExecute calls the success callback only for response code 200 and the failure callback for
 * every other code.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class RemoveCouponAsync extends CoreAsync<Request, Void, Response> {

    private final String TAG = RemoveCouponAsync.class.getSimpleName();

    private CouponRemoveListener listener;

    public interface CouponRemoveListener{
        void onCouponRemovedSuccess();
        void onCouponRemovedFailure();
    }

    public RemoveCouponAsync(CouponRemoveListener listener){
        this.listener = listener;
    }

    @Override
    protected Response doInBackground(Request... params) {
        Request request  = params[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log( TAG + " getting response issue\n"+e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);

        // Only exactly 200 counts, so other 2xx codes such as 204 go to onCouponRemovedFailure.
        if (response.getResponseCode() == 200){

            listener.onCouponRemovedSuccess();
        }else {
            listener.onCouponRemovedFailure();
        }
    }
}
