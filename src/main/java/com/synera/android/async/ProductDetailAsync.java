package com.synera.android.async;

import android.text.TextUtils;

import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * Loads one product's details.
 */
public class ProductDetailAsync extends CoreAsync<Request, Void, Response> {
    private ProductLoader mProductLoader;

    public interface ProductLoader {
        void loadProduct();

        void onProductPreLoad();

        void onProductPostLoad();

        void couldNotLoadProduct();

        void onProductLoaded(Response response);

        void onProductLoadFailed(Response response);
    }

    public ProductDetailAsync(ProductLoader productLoader) {
        mProductLoader = productLoader;
    }

    @Override
    protected Response doInBackground(Request... params) {
        return getResponse(params[0]);
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (mProductLoader == null) {
            return;
        }
        if (response.getResponseCode() == 200 && !TextUtils.isEmpty(response.getBody())) {
            mProductLoader.onProductLoaded(response);
        } else {
            mProductLoader.onProductLoadFailed(response);
        }
    }
}
