package com.synera.android.async;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Submits credits earned by the user.
 */
public class SubmitCreditToServerAsync extends CoreAsync<Request, Void, Response> {
    private CreditSubmitListener mCreditSubmitListener;

    public interface CreditSubmitListener {
        void onCreditSubmitted(Response response);

        void onCreditSubmitFailed(Response response);
    }

    public SubmitCreditToServerAsync(CreditSubmitListener creditSubmitListener) {
        mCreditSubmitListener = creditSubmitListener;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mCreditSubmitListener == null) {
            return;
        }
        if (response.getResponseCode() == 200) {
            mCreditSubmitListener.onCreditSubmitted(response);
        } else {
            mCreditSubmitListener.onCreditSubmitFailed(response);
        }
    }
}
