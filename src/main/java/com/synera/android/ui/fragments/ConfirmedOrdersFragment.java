/*
 * Fills in the OrdersFragment hooks with the confirmed-orders URL, a screen name and a
 * ConfirmedOrdersAdapter over the shared mOrders list, and passes paging events to that adapter's
 * footer.
 */
package com.synera.android.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.network.ApiUrls;
import com.synera.android.ui.adapters.ConfirmedOrdersAdapter;

/**
 * Confirmed orders; its adapter shows a progress / retry footer until the last page.
 */
public class ConfirmedOrdersFragment extends OrdersFragment {

    public static ConfirmedOrdersFragment newInstance() {
        return new ConfirmedOrdersFragment();
    }

    @Override
    String getUrl() {
        return ApiUrls.API_CONFIRMED_ORDERS;
    }

    @Override
    String getScreen() {
        return "Confirmed";
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        return new ConfirmedOrdersAdapter(mOrders, this);
    }

    /**
     * The casts here rely on mAdapter being the adapter returned by createAdapter.
     */
    @Override
    void onLastPage() {
        ((ConfirmedOrdersAdapter) mAdapter).lastPage();
    }

    @Override
    void onNextPageFailed(String message) {
        ((ConfirmedOrdersAdapter) mAdapter).hideProgress();
    }

    @Override
    public void onRetryButtonClickedBottom() {
        ((ConfirmedOrdersAdapter) mAdapter).showProgress();
        // The footer goes back to showing progress before the inherited retry handling runs.
        super.onRetryButtonClickedBottom();
    }
}
