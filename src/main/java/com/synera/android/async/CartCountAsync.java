/*
 * Executes one cart-count Request and sorts the Response into a loaded or an empty result for a
 * CartCountLoader. Codes 0 and 204 are treated as empty. For other codes, a non-null body counts
 * as loaded and a null body as empty. Only IOException is caught during execution.
 */
package com.synera.android.async;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

import java.io.IOException;

public class CartCountAsync extends CoreAsync<Request, Void, Response> {
    private final String TAG = CartCountAsync.class.getSimpleName();
    private CartCountLoader mCartLoader;

    public interface CartCountLoader {
        void loadCartCount();
        void onCartCountLoaded(Response cartCountResponse);
        void onEmptyCartCount(Response cartCountResponse);
    }

    public CartCountAsync(CartCountLoader cartLoader) {
        mCartLoader = cartLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        Response response = null;
        Request request = params[0];
        try {
            response = mApiClient.execute(request);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " getting response issue\n" + e.toString());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // Both code 0 and 204 No Content are reported as an empty cart.
        if (response.getResponseCode() == 0) {
            mCartLoader.onEmptyCartCount(response);
        } else if (response.getResponseCode() == 204) {
            mCartLoader.onEmptyCartCount(response);
        } else {
            // Any non-null body counts as loaded, even one of length zero, so a 200 with a
            // zero-length body reaches onCartCountLoaded.
            if (response.getBody() != null) {
                if (mCartLoader != null) {
                    mCartLoader.onCartCountLoaded(response);
                }
            } else if (TextUtils.isEmpty(response.getBody())) {
                if (mCartLoader != null) {
                    mCartLoader.onEmptyCartCount(response);
                }
            }
        }
    }
}
