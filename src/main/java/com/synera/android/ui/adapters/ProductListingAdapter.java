package com.synera.android.ui.adapters;

import com.andexert.library.RippleView;

/**
 * Holds the click contract of the product listing grids (ProductListingHomeAdapter).
 */
public class ProductListingAdapter {

    public interface ProductListingClickListener {
        void onRetryButton();

        void onProductListingClicked(RippleView rippleView);
    }
}
