package com.synera.android.async;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Creates an order from the cart.
 */
public class CreateOrderAsync extends CoreAsync<Request, Void, Response> {
    private CreateOrderLoader mCreateOrderLoader;

    public interface CreateOrderLoader {
        void createOrder(String payMethod);

        void createOrderSuccessful(Response response);

        void createOrderFailed(Response response);
    }

    public CreateOrderAsync(CreateOrderLoader createOrderLoader) {
        mCreateOrderLoader = createOrderLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mCreateOrderLoader == null) {
            return;
        }
        if (response.getResponseCode() == 200) {
            mCreateOrderLoader.createOrderSuccessful(response);
        } else {
            mCreateOrderLoader.createOrderFailed(response);
        }
    }
}
