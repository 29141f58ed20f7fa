/*
 * Runs one add-to-cart request off the main thread, then reports the result to the loader on the
 * main thread. Only status 200 counts as success; every other code goes to addedToCartFailed.
 */
package com.synera.android.async;

import android.content.Context;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Adds line items to the cart.
 */
public class AddToCartAsync extends CoreAsync<Request, Void, Response> {
    private AddedToCartLoader mAddedToCartLoader;

    public interface AddedToCartLoader {
        void startAddingToCart();

        void addedToCartSuccessful(Response response);

        void addedToCartFailed(Response response);
    }

    public AddToCartAsync(AddedToCartLoader addedToCartLoader, Context context) {
        mAddedToCartLoader = addedToCartLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        // Only the first request passed to execute is sent.
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // With no loader, the response is dropped without any callback.
        if (mAddedToCartLoader == null) {
            return;
        }
        if (response.getResponseCode() == 200) {
            mAddedToCartLoader.addedToCartSuccessful(response);
        } else {
            mAddedToCartLoader.addedToCartFailed(response);
        }
    }
}
