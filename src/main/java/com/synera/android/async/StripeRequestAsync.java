/*
 * Executes one Stripe-related Request on the inherited mApiClient and classifies the Response for
 * a StripeRequestListner. doInBackground returns null after logging an IOException to Crashlytics.
 * onPostExecute reports code 200 as success and any other received code as failure.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class StripeRequestAsync extends CoreAsync<Request, Void, com.synera.android.network.Response> {

    StripeRequestListner mStripeRequestListner;
    /**
     * Taken from CustomRequestAsync, so Crashlytics lines from this task carry that class's simple
     * name as their prefix.
     */
    private final String TAG = CustomRequestAsync.class.getSimpleName();

    public StripeRequestAsync(StripeRequestListner stripeRequestListner){
        this.mStripeRequestListner = stripeRequestListner;
    }

    public interface StripeRequestListner{
        void onStripeResponseSuccess(com.synera.android.network.Response response);
        void onStripeResponseFailure(com.synera.android.network.Response response);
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
    protected void onPostExecute(com.synera.android.network.Response response){
        super.onPostExecute(response);

        // No callback runs for a missing listener or a null response. Only a response that was
        // actually received is classified, by code 200 versus anything else.
        if (mStripeRequestListner == null){

        }else if (response == null){

        } else if (response.getResponseCode() == 200){
            mStripeRequestListner.onStripeResponseSuccess(response);
        } else {
            mStripeRequestListner.onStripeResponseFailure(response);
        }
    }
}
