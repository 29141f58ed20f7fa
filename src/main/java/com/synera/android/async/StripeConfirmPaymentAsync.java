/*
 * Confirms a Stripe payment by executing one Request on the inherited mApiClient and reports the
 * Response to a StripeConfirmPaymentListner. doInBackground returns null after printing and
 * logging an IOException to Crashlytics. onPostExecute sends code 200 to onStripePaymentConfirm
 * and any other code to onStripePaymentFailure.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class StripeConfirmPaymentAsync extends CoreAsync<Request, Void, com.synera.android.network.Response> {

    private StripeConfirmPaymentListner mStripeConfirmPaymentListner;
    private final String TAG = StripeConfirmPaymentAsync.class.getSimpleName();

    public interface StripeConfirmPaymentListner {
        void onStripePaymentConfirm(com.synera.android.network.Response response);
        void onStripePaymentFailure(com.synera.android.network.Response response);
    }

    public StripeConfirmPaymentAsync(StripeConfirmPaymentListner listner){
        this.mStripeConfirmPaymentListner = listner;
    }

    @Override
    protected com.synera.android.network.Response doInBackground(Request... params) {
        Request request = params[0];
        com.synera.android.network.Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log( TAG + " getting response issue \n"+e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(com.synera.android.network.Response response) {
        super.onPostExecute(response);

        // With no listener or with a null response nothing is reported, so a failed network call
        // reaches neither callback.
        if (mStripeConfirmPaymentListner == null) {

        } else if (response == null) {

        } else if (response.getResponseCode() == 200) {
            mStripeConfirmPaymentListner.onStripePaymentConfirm(response);
        } else {
            mStripeConfirmPaymentListner.onStripePaymentFailure(response);
        }
    }

}
