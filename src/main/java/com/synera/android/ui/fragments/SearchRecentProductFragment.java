/*
 * Fetches the first page of recently viewed designs and shows them in a horizontal strip. The root
 * view starts hidden and becomes visible only when the response holds at least one design, so a
 * failure or an empty history leaves nothing on screen. Tapping an item opens
 * ProductDetailActivity, and a pending request is cancelled when the view is destroyed.
 */
package com.synera.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.Recents.RecentDesign;
import com.synera.android.models.Recents.RecentResults;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.adapters.SearchRecentProductListAdapter;

/**
 * The user's recently viewed products as a strip on the search screen; hidden when there are none.
 */
public class SearchRecentProductFragment extends Fragment implements CustomRequestAsync.CustomReqestListener,
        SearchRecentProductListAdapter.SearchRecentProductFragmentListener {

    /**
     * Created with null data; setData fills it once the response arrives.
     */
    private SearchRecentProductListAdapter mAdapter;
    private CustomRequestAsync mCustomRequestAsync;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_recent_product, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new SearchRecentProductListAdapter(getContext(), null);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        // Stays hidden until onResponseSuccess finds designs to show.
        view.setVisibility(View.GONE);
        loadRequest();
    }

    @Override
    public void loadRequest() {
        mCustomRequestAsync = new CustomRequestAsync(this);
        // Plain string concatenation ends the URL with page number 1, so only this first page is
        // ever requested.
        mCustomRequestAsync.executeTask(new Request.RequestBuilder(ApiUrls.API_RECENTS + ApiUrls.PAGE + 1, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders())
                .build());
    }

    @Override
    public void onResponseSuccess(Response response) {
        // Any level of the parsed body may be missing, so each one is checked before use.
        RecentDesign recentDesign = new Gson().fromJson(response.getBody(), RecentResults.class).getRecentDesign();
        // getView() is null once the view is destroyed, so a late response is ignored.
        if (getView() != null && recentDesign != null && recentDesign.getDesigns() != null && !recentDesign.getDesigns().isEmpty()) {
            mAdapter.setData(recentDesign.getDesigns());
            getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failure leaves the strip hidden and offers no retry.
     */
    @Override
    public void onResponseFailure(Response response) {
    }

    @Override
    public void onProductItemClick(Design design) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        // The id goes as a String, and the listing type labels where the product was opened from.
        intent.putExtra("productId", String.valueOf(design.getId()));
        intent.putExtra("productTitle", design.getTitle());
        intent.putExtra("listingType", "Recents Listing");
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no request has started; otherwise the request still in flight is cancelled
        // with the view.
        if (mCustomRequestAsync != null) {
            mCustomRequestAsync.cancel(true);
        }
    }
}
