/*
 * Submits a review for a line item by executing one Request on the inherited mApiClient and
 * reports the outcome to a LineItemLoader. doInBackground returns null after printing and logging
 * an IOException to Crashlytics. onPostExecute reports success only when the code is 200 and a
 * body is present, and reports failure for anything else.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class SubmitLineItemReviewAsync extends CoreAsync<Request, Void, Response>{

    private LineItemLoader mLineItemLoader;


    public interface LineItemLoader{
        void submitLineItemFeedback();
        void submitFeedbackSuccess(Response response);
        void submitFeedbackFailed(Response response);
    }

    /**
     * Static, so one value is shared by all instances. It prefixes the Crashlytics log line.
     */
    static final String TAG = SubmitLineItemReviewAsync.class.getSimpleName();




    public SubmitLineItemReviewAsync(LineItemLoader lineItemLoader) {
        super();
        this.mLineItemLoader = lineItemLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        Request request = params[0];
        Response response = null;
        try {
            response = mApiClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log( TAG + " getting response issue \n"+e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // Success needs both code 200 and a non-null body. For example, a 200 with no body is
        // reported through submitFeedbackFailed.
        if (response.getResponseCode() == 200 && response.getBody() != null ){
            mLineItemLoader.submitFeedbackSuccess(response);
        } else {
            mLineItemLoader.submitFeedbackFailed(response);
        }

    }
}
