/*
 * Fetches orders page by page from getUrl() + ApiUrls.PAGE + page number. Page 1 goes into a fresh
 * adapter, and later pages are appended to the same Orders list. Subclasses change the endpoint,
 * label, adapter and end or failure handling through the package-private hooks. mLoading stops the
 * scroll listener from issuing overlapping requests. mRequestedPage tells the handlers which page
 * answered, and mPage moves only when a page brings orders. mOrders and mAdapter outlive the view,
 * so a recreated view reattaches the adapter instead of reloading.
 */
package com.synera.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.models.orders.Order;
import com.synera.android.models.orders.Orders;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.OrderInformationActivity;
import com.synera.android.ui.activities.OrdersActivity;
import com.synera.android.ui.adapters.ConfirmedOrdersAdapter;
import com.synera.android.ui.adapters.OrdersAdapter;

/**
 * Paged list of the user's orders awaiting payment; the confirmed and cancelled tabs extend it.
 * A page with no orders ends the list. An order opens OrderInformationActivity.
 */
public class OrdersFragment extends Fragment implements CustomRequestAsync.CustomReqestListener, ConfirmedOrdersAdapter.OrdersClickListener {

    private ProgressBar mProgressBar;
    private TextView mMessageTextView;
    private RecyclerView mRecyclerView;
    /**
     * Package-private so subclass adapters can be built over it. Page 1 replaces it, and later
     * pages extend its list in place.
     */
    Orders mOrders;
    RecyclerView.Adapter mAdapter;
    /**
     * mPage is the last page that returned orders. mRequestedPage is the page in flight, which the
     * response handlers read back.
     */
    private int mPage, mRequestedPage;
    /**
     * mLastPage is set by any empty page and cleared only when page 1 returns orders.
     */
    private boolean mLoading, mLastPage;

    public static OrdersFragment newInstance() {
        return new OrdersFragment();
    }

    String getUrl() {
        return ApiUrls.API_PENDING_ORDERS;
    }

    String getScreen() {
        return "Pending";
    }

    /**
     * Called only after mOrders holds page 1, so the adapter wraps the instance that later pages
     * grow.
     */
    RecyclerView.Adapter createAdapter() {
        return new OrdersAdapter(mOrders, this);
    }

    /**
     * Hook for an empty page after the first; does nothing here.
     */
    void onLastPage() {
    }

    /**
     * Hook for a failed page after the first. Here it only shows a toast, and the loaded list
     * stays.
     */
    void onNextPageFailed(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_orders, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = view.findViewById(R.id.ordersProgressBar);
        mMessageTextView = view.findViewById(R.id.ordersMessageTextView);
        // A tap on either the empty message or the error message reloads from page 1.
        mMessageTextView.setOnClickListener(v -> loadPage(1));
        mRecyclerView = view.findViewById(R.id.ordersRecyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Requests mPage + 1 once the last visible position reaches the last order. For
                // example, with 20 orders loaded, seeing position 19 loads the next page. Nothing
                // fires before a first page arrives, while a request is pending, or after an empty
                // page.
                if (!mLoading && !mLastPage && mOrders != null && layoutManager.findLastVisibleItemPosition() >= mOrders.getOrders().size() - 1) {
                    loadPage(mPage + 1);
                }
            }
        });
        // mOrders survives destruction of the view, so a recreated view reuses the adapter rather
        // than fetching again.
        if (mOrders == null) {
            loadPage(1);
        } else {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    void loadPage(int page) {
        mLoading = true;
        mRequestedPage = page;
        // Only page 1 shows the full spinner and hides the message; later pages load without it.
        if (page == 1) {
            mProgressBar.setVisibility(View.VISIBLE);
            mMessageTextView.setVisibility(View.GONE);
        }
        new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(getUrl() + ApiUrls.PAGE + page, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders()).build());
    }

    @Override
    public void loadRequest() {
    }

    @Override
    public void onResponseSuccess(Response response) {
        if (!isAdded()) return;
        mLoading = false;
        mProgressBar.setVisibility(View.GONE);
        Orders orders = new Gson().fromJson(response.getBody(), Orders.class);
        // A null parse result, a missing list and an empty list all count as empty.
        boolean empty = orders == null || orders.getOrders() == null || orders.getOrders().isEmpty();
        if (empty) {
            mLastPage = true;
            // An empty first page shows a message such as "No pending orders", built from
            // getScreen(). An empty later page only ends paging.
            if (mRequestedPage == 1) {
                showMessage("No " + getScreen().toLowerCase() + " orders");
            } else {
                onLastPage();
            }
            return;
        }
        // mPage moves only on a non-empty page, so after a failure the scroll listener or retry
        // asks for the same next page.
        mPage = mRequestedPage;
        if (mPage == 1) {
            // Page 1 replaces both the data and the adapter, and clears the last-page flag so
            // scrolling can page again.
            mLastPage = false;
            mOrders = orders;
            mAdapter = createAdapter();
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mOrders.getOrders().addAll(orders.getOrders());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponseFailure(Response response) {
        if (!isAdded()) return;
        mLoading = false;
        mProgressBar.setVisibility(View.GONE);
        // Response code 0 is shown as no connection; any other code shows the generic error.
        String message = getString(response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong);
        if (mRequestedPage == 1) {
            showMessage(message + "\nTap to retry");
        } else {
            onNextPageFailed(message);
        }
    }

    private void showMessage(String message) {
        mMessageTextView.setText(message);
        mMessageTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter's footer retry requests the page after the last one that succeeded.
     */
    @Override
    public void onRetryButtonClickedBottom() {
        loadPage(mPage + 1);
    }

    @Override
    public void onOrdersClicked(View view, int position) {
        // The position indexes mOrders directly, the same list the adapter was built over.
        Order order = mOrders.getOrders().get(position);
        Intent intent = new Intent(getActivity(), OrderInformationActivity.class);
        intent.putExtra("orderId", order.getId());
        intent.putExtra("orderNumber", order.getNumber());
        intent.putExtra("source", "Orders");
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores this tab's name as OrdersActivity's shared current screen before tagging, so the
        // event names the visible tab.
        if (isVisibleToUser) {
            OrdersActivity.setSetCurrentScreen(getScreen());
            OrdersActivity.tagOrderScreen();
        }
    }
}
