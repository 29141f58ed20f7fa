/*
 * Fetches the cart off the main thread and reports on the main thread whether it has content. A
 * request passed to execute is used as given. With no request, a GET to the cart-items endpoint
 * carrying the standard headers is built instead.
 */
package com.synera.android.async;

import android.text.TextUtils;

import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Loads the user's cart. Started without a request, it asks for the cart itself.
 */
public class CartAsync extends CoreAsync<Request, Void, Response> {
    private CartLoader mCartLoader;

    public interface CartLoader {
        void loadCart();

        void onCartLoaded(Response response);

        void onEmptyCart(Response response);
    }

    public CartAsync(CartLoader cartLoader) {
        mCartLoader = cartLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        // Calling execute() with no arguments gives an empty varargs array, so the default request
        // is built.
        Request request = params.length > 0 ? params[0]
                : new Request.RequestBuilder(ApiUrls.API_GET_CART_ITEMS, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders())
                .build();
        return getResponse(request);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // With no loader, the response is dropped without any callback.
        if (mCartLoader == null) {
            return;
        }
        // 204, errors and no connection all count as an empty cart.
        if (response.getResponseCode() == 200 && !TextUtils.isEmpty(response.getBody())) {
            mCartLoader.onCartLoaded(response);
        } else {
            mCartLoader.onEmptyCart(response);
        }
    }
}
