/*
 * Shows the orders list from the cancelled-orders endpoint under the "Cancelled" screen label; the
 * rest comes from OrdersFragment.
 */
package com.synera.android.ui.fragments;

import com.synera.android.network.ApiUrls;

public class CancelledOrdersFragment extends OrdersFragment {

    public static CancelledOrdersFragment newInstance() {
        return new CancelledOrdersFragment();
    }

    @Override
    String getUrl() {
        return ApiUrls.API_CANCELLED_ORDERS;
    }

    @Override
    String getScreen() {
        return "Cancelled";
    }
}
