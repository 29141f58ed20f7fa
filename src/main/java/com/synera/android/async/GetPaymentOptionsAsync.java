package com.synera.android.async;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Loads the payment options of the cart; 200 with a body counts as loaded.
 */
public class GetPaymentOptionsAsync extends CoreAsync<Request, Void, Response> {
    private PaymentOptionsLoader mPaymentOptionsLoader;

    public interface PaymentOptionsLoader {
        void onPaymentOptionsLoaded(Response response);

        void onPaymentOptionsLoadFailed(Response response);
    }

    public GetPaymentOptionsAsync(PaymentOptionsLoader paymentOptionsLoader) {
        mPaymentOptionsLoader = paymentOptionsLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mPaymentOptionsLoader == null) {
            return;
        }
        if (response.getResponseCode() == 200 && response.getBody() != null && !response.getBody().isEmpty()) {
            mPaymentOptionsLoader.onPaymentOptionsLoaded(response);
        } else {
            mPaymentOptionsLoader.onPaymentOptionsLoadFailed(response);
        }
    }
}
