package com.synera.android.async;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Loads the shipping, payment and return policies shown in the product tabs.
 */
public class GetProductDetailTabAsync extends CoreAsync<Request, Void, Response> {
    private ProductDetailsTabLoader mProductDetailsTabLoader;

    public interface ProductDetailsTabLoader {
        void loadTabDetails();

        void onTabDetailsLoaded(Response response);

        void onTabDetailsLoadingFailed(Response response);
    }

    public GetProductDetailTabAsync(ProductDetailsTabLoader productDetailsTabLoader) {
        mProductDetailsTabLoader = productDetailsTabLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mProductDetailsTabLoader == null) {
            return;
        }
        if (response.getResponseCode() == 200) {
            mProductDetailsTabLoader.onTabDetailsLoaded(response);
        } else {
            mProductDetailsTabLoader.onTabDetailsLoadingFailed(response);
        }
    }
}
