/*
 * Sends one delete request off the main thread and reports the result to the loader on the main
 * thread. Status 200 goes to cartItemDeletedSuccessfully and any other code to
 * cartItemDeletionFailed.
 */
package com.synera.android.async;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Deletes one item (cart line or wishlist entry) by the request's DELETE.
 */
public class CartDeleteItemAsync extends CoreAsync<Request, Void, Response> {
    private DeleteItemCartLoader mDeleteItemCartLoader;

    public interface DeleteItemCartLoader {
        void removeItemFromCart(int idRemove);

        void cartItemDeletedSuccessfully(Response response);

        void cartItemDeletionFailed(Response response);
    }

    public CartDeleteItemAsync(DeleteItemCartLoader deleteItemCartLoader) {
        mDeleteItemCartLoader = deleteItemCartLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        // Only params[0] is sent, so execute must be given at least one request.
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // With no loader, the response is dropped without any callback.
        if (mDeleteItemCartLoader == null) {
            return;
        }
        if (response.getResponseCode() == 200) {
            mDeleteItemCartLoader.cartItemDeletedSuccessfully(response);
        } else {
            mDeleteItemCartLoader.cartItemDeletionFailed(response);
        }
    }
}
