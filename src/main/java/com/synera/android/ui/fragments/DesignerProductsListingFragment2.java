package com.synera.android.ui.fragments;

import com.synera.android.network.ApiUrls;

/**
 * The designer's products (args designer_id) inside the product screen.
 */
public class DesignerProductsListingFragment2 extends ProductListingFragment2 {

    @Override
    protected String getListingUrl() {
        return ApiUrls.API_SEARCH + "?designer_id=" + getArguments().getString("designer_id");
    }
}
