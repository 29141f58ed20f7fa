package com.synera.android.async;

import android.text.TextUtils;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Loads one page of a product listing. A non-empty body is handed on; the loader reads its status.
 */
public class GetProductListingAsync extends CoreAsync<Request, Void, Response> {
    private ProductListingLoader mProductListingLoader;

    public interface ProductListingLoader {
        void loadProductListing();

        void onProductListingLoaded(Response response);

        void onProductListingLoadFailed(Response response);

        void onProductListingPostLoad();

        void couldNotLoadProductListing();
    }

    public GetProductListingAsync(ProductListingLoader productListingLoader) {
        mProductListingLoader = productListingLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mProductListingLoader == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.getBody())) {
            mProductListingLoader.onProductListingLoaded(response);
        } else {
            mProductListingLoader.onProductListingLoadFailed(response);
        }
    }
}
