/*
 * Runs one reviewer-validation Request in the background and passes the raw Response, together
 * with the product ID supplied at construction, to a ValidateReviewerLoader. No status check
 * happens here. The listener receives the Response as it is, including null after an IOException,
 * and must judge success itself. Carrying the product ID through the task lets a listener that
 * starts several validations tell which product each result belongs to.
 */
package com.synera.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class ValidateReviewerAsync extends CoreAsync<Request, Void, Response>{

    private static final String TAG = ValidateReviewerAsync.class.getSimpleName();

    private ValidateReviewerLoader mValidateReviewerLoader;
    private Integer mProductID;

    public ValidateReviewerAsync(ValidateReviewerLoader validateReviewerLoader, Integer productID) {
        mValidateReviewerLoader = validateReviewerLoader;
        mProductID = productID;
    }
    @Override
    protected Response doInBackground(Request... request) {

        Request req = request[0];
        Response response = null;
        try {
            response = mApiClient.execute(req);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue \n" + e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        mValidateReviewerLoader.onValidateReview(response, mProductID);
    }

    public interface ValidateReviewerLoader {
        public void onValidateReview(Response response, Integer productID);
        public void validateReview(Integer productID);
    }
}
