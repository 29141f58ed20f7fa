/*
 * Loads one endpoint's line items in a single GET, with no paging, and lists them with
 * ProductsListAdapter. A tap opens the product's detail screen. The public static
 * mShouldReloadPendingReturns flag lets other code request a reload: onResume reloads when it is
 * set, and load clears it. The getClass checks mean only this exact class reads or clears the
 * flag, not subclasses.
 */
package com.synera.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.models.OrderReturns.LineItem;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.OrdersActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.adapters.ProductsListAdapter;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Returned products still being processed ({"lineItems":[...]}); reloaded after a new return.
 */
public class PendingReturnsFragment extends Fragment implements CustomRequestAsync.CustomReqestListener, ProductsListAdapter.ProductClickListener {

    /**
     * Boxed Boolean; it is unboxed in onResume's condition.
     */
    public static Boolean mShouldReloadPendingReturns = Boolean.FALSE;

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private TextView mMessageTextView;
    private ArrayList<LineItem> mLineItems;

    String getUrl() {
        return NetworkUtil.getRequestUrl(ApiUrls.PENDING_RETURN_API);
    }

    String getScreen() {
        return "Pending Returns";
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
        mMessageTextView.setOnClickListener(v -> load());
        mRecyclerView = view.findViewById(R.id.ordersRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The getView check keeps load from touching views that do not exist.
        if (getClass() == PendingReturnsFragment.class && mShouldReloadPendingReturns && getView() != null) load();
    }

    private void load() {
        // The flag is cleared before the request, so a failed reload does not repeat on the next
        // resume; tapping the message retries instead.
        if (getClass() == PendingReturnsFragment.class) mShouldReloadPendingReturns = Boolean.FALSE;
        mProgressBar.setVisibility(View.VISIBLE);
        mMessageTextView.setVisibility(View.GONE);
        new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(getUrl(), Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders()).build());
    }

    @Override
    public void loadRequest() {
    }

    @Override
    public void onResponseSuccess(Response response) {
        if (!isAdded()) return;
        mProgressBar.setVisibility(View.GONE);
        try {
            // The body must be an object with a "lineItems" array. Anything else lands in the
            // catch and shows the generic error.
            mLineItems = new Gson().fromJson(new JSONObject(response.getBody()).getJSONArray("lineItems").toString(),
                    new TypeToken<ArrayList<LineItem>>() {
                    }.getType());
            mRecyclerView.setAdapter(new ProductsListAdapter(mLineItems, this));
            // The adapter is set even for an empty list so an earlier list is replaced. The
            // message then reads, for example, "No pending returns".
            if (mLineItems.isEmpty()) showMessage("No " + getScreen().toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onResponseFailure(Response response) {
        if (!isAdded()) return;
        mProgressBar.setVisibility(View.GONE);
        // Code 0 shows the no-connection text, anything else the generic error, both with a retry
        // hint.
        showMessage(getString(response.getResponseCode() == 0 ? R.string.no_internet : R.string.something_went_wrong) + "\nTap to retry");
    }

    private void showMessage(String message) {
        mMessageTextView.setText(message);
        mMessageTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProductClicked(int position) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        // The numeric design id is sent as a string extra, and the listing type is this screen's
        // name.
        intent.putExtra("productId", String.valueOf(mLineItems.get(position).getDesignId()));
        intent.putExtra("productTitle", mLineItems.get(position).getTitle());
        intent.putExtra("listingType", getScreen());
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores this tab's name as OrdersActivity's shared current screen, then tags it.
        if (isVisibleToUser) {
            OrdersActivity.setSetCurrentScreen(getScreen());
            OrdersActivity.tagOrderScreen();
        }
    }
}
