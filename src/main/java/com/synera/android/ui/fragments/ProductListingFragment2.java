/*
 * Shows the first page of search results for the key and value in the fragment's arguments as a
 * two-column staggered grid. The request starts as soon as the view exists. A successful response
 * is parsed with Gson and bound to a RecentsAdapter, and the design list is kept so that a tapped
 * cell can open the product screen. The pending request is cancelled when the view is destroyed.
 */
package com.synera.android.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.Utils.DimensionUtil;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.searchResults.Search;
import com.synera.android.models.searchResults.SearchResults;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.MarginDecoration;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.adapters.userProfile.RecentsAdapter;

import java.util.List;

/**
 * First page of the listing for args key/value as a grid inside the product screen ("More from").
 */
public class ProductListingFragment2 extends Fragment implements CustomRequestAsync.CustomReqestListener,
        RecentsAdapter.RecentsClickListener {

    private RecyclerView mRecyclerView;
    private List<Design> mDesigns;
    private CustomRequestAsync mCustomRequestAsync;

    /**
     * Only the value is URI-encoded and the key goes in as it is, so key "category" with value "T
     * Shirts" gives API_SEARCH followed by "?category=T%20Shirts".
     */
    protected String getListingUrl() {
        return ApiUrls.API_SEARCH + "?" + getArguments().getString("key") + "=" + Uri.encode(getArguments().getString("value"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_listing2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout's root view must itself be the RecyclerView, or this cast throws.
        mRecyclerView = (RecyclerView) view;
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Nested scrolling is off, so the grid does not hand scroll gestures to an enclosing
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        loadRequest();
    }

    @Override
    public void loadRequest() {
        mCustomRequestAsync = new CustomRequestAsync(this);
        // Only page 1 is ever requested; it is appended with "&" because the listing URL already
        // carries a query.
        mCustomRequestAsync.executeTask(new Request.RequestBuilder(getListingUrl() + "&page=1", Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders())
                .build());
    }

    @Override
    public void onResponseSuccess(Response response) {
        Search search = new Gson().fromJson(response.getBody(), SearchResults.class).getSearch();
        // A null search, a null design list or an empty one leaves the grid without an adapter, so
        // nothing is shown.
        if (search != null && search.getDesigns() != null && !search.getDesigns().isEmpty()) {
            // Kept for clicks, which report only a position into this same list.
            mDesigns = search.getDesigns();
            RecentsAdapter adapter = new RecentsAdapter(getActivity(), mDesigns, this, search.getHexSymbol(), search.getSymbol(),
                    search.getStrCurrencySymbol(), false, DimensionUtil.calculateGridHeight(getActivity()));
            mRecyclerView.setAdapter(adapter);
            // Marks the adapter as having no further pages, since this grid loads a single page.
            adapter.lastPage();
        }
    }

    @Override
    public void onResponseFailure(Response response) {
    }

    @Override
    public void onRetryButton() {
        loadRequest();
    }

    @Override
    public void onRecentProductClicked(View view, int position) {
        // The "listingType" and "Source" arguments are passed on to the product screen unchanged,
        // along with the design's id as a string.
        Design design = mDesigns.get(position);
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("productId", String.valueOf(design.getId()));
        intent.putExtra("productTitle", design.getTitle());
        intent.putExtra("listingType", getArguments().getString("listingType"));
        intent.putExtra("Source", getArguments().getString("Source"));
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCustomRequestAsync != null) {
            // Stops the request still in flight once the view it would fill is gone.
            mCustomRequestAsync.cancel(true);
        }
    }
}
