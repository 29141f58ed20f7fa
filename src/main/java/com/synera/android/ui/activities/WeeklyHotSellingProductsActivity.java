package com.synera.android.ui.activities;

import com.synera.android.async.GetWeeklyHotSellingAsync;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Request;
import com.synera.android.network.Response;

/**
 * The weekly hot-selling designs a push names (extra "design_id": design ids, comma separated).
 */
public class WeeklyHotSellingProductsActivity extends ProductListingActivity implements GetWeeklyHotSellingAsync.WeeklyHotSellingLoader {

    {
        mListingType = "Weekly Hot Selling Listing";
    }

    @Override
    protected String getListingUrl() {
        return ApiUrls.API_HOT_SELLING + mBundle.getString("design_id", "");
    }

    @Override
    protected void executeRequest(Request request) {
        new GetWeeklyHotSellingAsync(this).executeTask(request);
    }

    @Override
    public void loadProducts() {
        loadProductListing();
    }

    @Override
    public void onProductsLoadSuccess(Response response) {
        onProductListingLoaded(response);
    }

    @Override
    public void onProductsLoadFailed(Response response) {
        onProductListingLoadFailed(response);
    }
}
