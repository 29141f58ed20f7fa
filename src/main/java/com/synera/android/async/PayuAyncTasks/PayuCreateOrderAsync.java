package com.synera.android.async.PayuAyncTasks;

import com.synera.android.async.CoreAsync;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Creates the order that a PayU payment then pays.
 */
public class PayuCreateOrderAsync extends CoreAsync<Request, Void, Response> {
    private PayuCreateOrderLoader mPayuCreateOrderLoader;

    public interface PayuCreateOrderLoader {
        void createOrderPayu(String payType);

        void createPayuOrderSuccessful(Response response);

        void createPayuOrderFailed(Response response);
    }

    public PayuCreateOrderAsync(PayuCreateOrderLoader payuCreateOrderLoader) {
        mPayuCreateOrderLoader = payuCreateOrderLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mPayuCreateOrderLoader == null) {
            return;
        }
        if (response.getResponseCode() == 200) {
            mPayuCreateOrderLoader.createPayuOrderSuccessful(response);
        } else {
            mPayuCreateOrderLoader.createPayuOrderFailed(response);
        }
    }
}
