package com.synera.android.async;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Sends a cart sync request; nothing waits for its result.
 */
public class CartSyncAsync extends CoreAsync<Request, Void, Response> {

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }
}
