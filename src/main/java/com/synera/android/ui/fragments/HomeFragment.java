/*
 * Shows a two-column staggered grid of products, loaded page by page from the search endpoint.
 * loadProductListing requests page mPage. onProductListingLoaded appends the returned designs to
 * mDesigns, which the adapter shares, and records the next page number. The scroll listener asks
 * for that page once the last visible item is within four of the end. Until the first success, a
 * full-screen container shows progress or errors; after that, the adapter's footer does. mLoading
 * stops the scroll listener from starting a second request while one is in flight.
 */
package com.synera.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.HomePageRedirectionUtil;
import com.synera.android.async.GetProductListingAsync;
import com.synera.android.models.searchResults.Design;
import com.synera.android.models.searchResults.Search;
import com.synera.android.models.searchResults.SearchResults;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.SearchResultsActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;
import com.synera.android.ui.adapters.ProductListingAdapter;
import com.synera.android.ui.adapters.ProductListingHomeAdapter;
import com.synera.android.ui.widgets.MaterialProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Product home: search bar with the menu button over a paged grid of products
 * (GET ApiUrls.API_SEARCH?page=n, body {"search":{designs, nextPage, hexSymbol, ...}}).
 */
public class HomeFragment extends Fragment implements GetProductListingAsync.ProductListingLoader,
        ProductListingAdapter.ProductListingClickListener, ProductListingHomeAdapter.SearchClickListener {

    /** The host learns that the home has its first content (it then shows its prompts). */
    public interface FragmentLoader {
        void onFragmentLoaded();
    }

    /**
     * Shared by reference with the adapter, so new pages reach the grid by being appended here and
     * then notified.
     */
    private final List<Design> mDesigns = new ArrayList<>();
    private ProductListingHomeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RelativeLayout mConnectionContainer;
    private LinearLayout mProgressWheelLL;
    private LinearLayout mNoInternetLL;
    private TextView mErrorMessageText;
    /**
     * The page to request. It starts at 1 and is moved to mNextPage only by the scroll listener.
     */
    private int mPage = 1;
    /**
     * 0 means no further page is known. It is set when the server sends no nextPage or when a
     * later page fails.
     */
    private int mNextPage;
    private boolean mLoading;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_long_scroll, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mConnectionContainer = view.findViewById(R.id.connectionContainer);
        mProgressWheelLL = view.findViewById(R.id.progressWheelLL);
        mNoInternetLL = view.findViewById(R.id.noInternetLL);
        mErrorMessageText = view.findViewById(R.id.error_message_text);
        ((MaterialProgressBar) view.findViewById(R.id.progressWheel)).setColorSchemeResources(R.color.progress_wheel_color);
        ((RippleView) view.findViewById(R.id.retry_button_ripple_container)).setOnRippleCompleteListener(rippleView -> onRetryButton());
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With two spans this returns one position per span; the larger of the two is the
                // furthest item on screen.
                int[] last = layoutManager.findLastVisibleItemPositions(null);
                // With 20 items, a visible position of 16 triggers the load. mNextPage stays 0
                // until the first success, so mAdapter is never read here while it is still null.
                if (!mLoading && mNextPage > 0 && Math.max(last[0], last[1]) >= mAdapter.getItemCount() - 4) {
                    mPage = mNextPage;
                    loadProductListing();
                }
            }
        });
        // The fragment keeps its adapter when its view is recreated, so a new view reattaches the
        // loaded grid instead of fetching page 1 again.
        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
            mConnectionContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            loadProductListing();
        }
    }

    @Override
    public void loadProductListing() {
        mLoading = true;
        // No adapter means nothing is on screen yet, so the full-screen spinner shows; otherwise
        // the footer spinner does.
        if (mAdapter == null) {
            mRecyclerView.setVisibility(View.GONE);
            mConnectionContainer.setVisibility(View.VISIBLE);
            mProgressWheelLL.setVisibility(View.VISIBLE);
            mNoInternetLL.setVisibility(View.GONE);
        } else {
            mAdapter.showProgress();
        }
        // For example, an mPage of 3 requests API_SEARCH + PAGE + "3".
        new GetProductListingAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_SEARCH + ApiUrls.PAGE + mPage,
                Request.RequestTypeEnum.GET).setHeaders(Headers.getRequestHeaders()).build());
    }

    @Override
    public void onProductListingLoaded(Response response) {
        // The result can arrive after the fragment is detached, when its views and activity can no
        // longer be used.
        if (!isAdded()) return;
        Search search;
        try {
            // A malformed body, or one without a search object, ends in the catch or the null
            // check below and is handled like an error response.
            search = new Gson().fromJson(response.getBody(), SearchResults.class).getSearch();
        } catch (Exception e) {
            search = null;
        }
        if (response.getResponseCode() != 200 || search == null || search.getDesigns() == null) {
            onProductListingLoadFailed(response);
            return;
        }
        mLoading = false;
        mDesigns.addAll(search.getDesigns());
        // A missing nextPage becomes 0, which stops further loads on scroll.
        mNextPage = search.getNextPage() != null ? search.getNextPage() : 0;
        if (mAdapter == null) {
            // The currency symbols are taken from the first page only, because the adapter is
            // built just once.
            mAdapter = new ProductListingHomeAdapter(search.getHexSymbol(), mDesigns, this, this,
                    search.getSymbol(), search.getStrCurrencySymbol());
            mRecyclerView.setAdapter(mAdapter);
            mConnectionContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // Runs only on the first successful page, since that is the only time the adapter is
            // created.
            if (getActivity() instanceof FragmentLoader) ((FragmentLoader) getActivity()).onFragmentLoaded();
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Also runs on the first page, so a result with a single page is marked as finished at
        // once.
        if (mNextPage <= 0) mAdapter.lastPage();
    }

    @Override
    public void onProductListingLoadFailed(Response response) {
        if (!isAdded()) return;
        mLoading = false;
        if (mAdapter == null) {
            mProgressWheelLL.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.VISIBLE);
            // A response code of 0 shows a connection message; any other code shows a generic
            // error.
            mErrorMessageText.setText(response.getResponseCode() == 0 ? R.string.check_connection : R.string.something_went_wrong);
        } else {
            // Stops loading on scroll after a later page fails. mPage still holds the failed page,
            // so onRetryButton asks for that same page again.
            mNextPage = 0;
            mAdapter.hideProgress();
        }
    }

    @Override
    public void onProductListingPostLoad() {
    }

    @Override
    public void couldNotLoadProductListing() {
    }

    @Override
    public void onRetryButton() {
        loadProductListing();
    }

    @Override
    public void onProductListingClicked(RippleView rippleView) {
        // The ripple view's tag holds the design's position in mDesigns.
        Design design = mDesigns.get((int) rippleView.getTag());
        HomePageRedirectionUtil.redirectProduct(getActivity(), String.valueOf(design.getId()), design.getTitle());
    }

    @Override
    public void onSearchClicked() {
        startActivity(new Intent(getActivity(), SearchResultsActivity.class).putExtra("Source", "Home"));
    }

    @Override
    public void onMenuClicked() {
        // Opens the drawer only when the host is TabbedHomeActivity; with any other host nothing
        // happens.
        if (getActivity() instanceof TabbedHomeActivity) ((TabbedHomeActivity) getActivity()).openDrawer();
    }
}
