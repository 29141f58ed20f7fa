/*
 * Loads the store's product search results page by page into a two-column staggered grid, and
 * reloads them from page 1 when a sort, filters or a retry is applied. onCreate builds mListingUrl
 * through getListingUrl, which subclasses may override along with getLayoutId and loadListing.
 * loadPage adds page, sort and filter parameters and keeps one GetProductListingAsync running,
 * cancelling the previous one. Responses arrive in onProductListingLoaded or
 * onProductListingLoadFailed. Page 1 replaces the adapter, sorts and filters, and later pages
 * append to mDesigns. mLoading, mPageCounter and mNextPage together gate the scroll listener so
 * that one next-page request runs at a time.
 */
package com.synera.android.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.async.GetProductListingAsync;
import com.synera.android.Utils.DimensionUtil;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.searchResults.Filters;
import com.synera.android.models.searchResults.Search;
import com.synera.android.models.searchResults.SearchResults;
import com.synera.android.models.searchResults.Sorts;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.MarginDecoration;
import com.synera.android.ui.adapters.userProfile.RecentsAdapter;
import com.synera.android.ui.fragments.SortDialogFragment;

import java.util.List;

/**
 * The store's products for a key/value (menus, blocks, pushes) or a web link, as a paged grid
 * with sort (SortDialogFragment) and filters (FiltersActivity, request 1003).
 */
public class ProductListingActivity extends BaseMenuActivity implements GetProductListingAsync.ProductListingLoader,
        RecentsAdapter.RecentsClickListener, SortDialogFragment.SortOptionClickListener {

    /**
     * Intent extras, or an empty bundle; never null after onCreate, so the getString calls need no
     * null check.
     */
    protected Bundle mBundle;
    /** Listing request without page, sort and filter; null while there is nothing to load. */
    protected String mListingUrl;
    protected String mListingType = "Product Listing";
    private GetProductListingAsync mProductListingAsync;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private View mConnectionContainer;
    private LinearLayout mProgressWheelLL;
    private LinearLayout mNoInternetLL;
    private View mEmptyListingLL;
    private View mSortFilterLL;
    private RecentsAdapter mAdapter;
    private Search mSearch;
    private List<Design> mDesigns;
    /**
     * Filters from the first page-1 response, or as returned by FiltersActivity. They survive sort
     * and filter reloads and are cleared only by loadListing.
     */
    private Filters mFilters;
    private Sorts mSorts;
    private DialogFragment mSortFragment;
    /**
     * 0 sends no sort parameter; any other value is sent as the sort parameter's value.
     */
    private int mSortPosition = 0;
    /**
     * Query text from FiltersActivity, appended right after the page and sort parameters with no
     * separator added.
     */
    private String mFilterParams = "";
    /**
     * Page of the request last sent. It decides whether a response replaces or appends and which
     * error path runs.
     */
    private int mPageCounter = 1;
    /** Page to load on scroll; 0 when there is none. */
    private int mNextPage = 0;
    /**
     * True from loadPage until a response or failure is handled. While true it blocks scroll loads
     * and the sort and filter screens.
     */
    private boolean mLoading;

    protected int getLayoutId() {
        return R.layout.activity_product_listing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may supply their own layout, but it must contain every view id looked up in
        // initViews.
        setContentView(getLayoutId());
        initToolbar();
        setupActionBarBackButton();
        mBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        setTitle(mBundle.getString("title", ""));
        initViews();
        mListingUrl = getListingUrl();
        // A subclass returning null shows nothing until it calls loadListing.
        if (mListingUrl != null) {
            loadProductListing();
        }
    }

    private void initViews() {
        mConnectionContainer = findViewById(R.id.connectionContainer);
        mProgressWheelLL = (LinearLayout) mConnectionContainer.findViewById(R.id.progressWheelLL);
        mNoInternetLL = (LinearLayout) mConnectionContainer.findViewById(R.id.noInternetLL);
        ((RippleView) mConnectionContainer.findViewById(R.id.retry_button_ripple_container))
                .setOnRippleCompleteListener(rippleView -> loadProductListing());
        mEmptyListingLL = findViewById(R.id.emptyListingLL);
        mSortFilterLL = findViewById(R.id.sortFilterListingRLL);
        ((RippleView) findViewById(R.id.main_sort_layout)).setOnRippleCompleteListener(rippleView -> showSortOptions());
        ((RippleView) findViewById(R.id.main_filter_layout)).setOnRippleCompleteListener(rippleView -> showFilters());
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new MarginDecoration(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Returns one position per span, two here, so the furthest of last[0] and last[1]
                // is taken.
                int[] last = mLayoutManager.findLastVisibleItemPositions(null);
                // The next page is requested once the furthest visible item is within 10 of the
                // end; e.g. with 40 items, when item 30 becomes visible. loadPage sets mLoading at
                // once, so further scroll events do not request the same page again.
                if (!mLoading && mNextPage != 0 && Math.max(last[0], last[1]) + 10 >= mLayoutManager.getItemCount()) {
                    // mAdapter exists here, because mNextPage becomes nonzero only after a page-1
                    // response has built the adapter.
                    mAdapter.showProgress();
                    loadPage(mNextPage);
                }
            }
        });
    }

    /**
     * key/value as the callers put them; else the web link's page asked of the API (as the product
     * screen does); else every product.
     */
    protected String getListingUrl() {
        String key = mBundle.getString("key");
        String value = mBundle.getString("value");
        if (key != null && value != null) {
            // Both parts are URL-encoded; e.g. key "category" with value "red shoes" gives
            // "?category=red%20shoes".
            return ApiUrls.API_SEARCH + "?" + Uri.encode(key) + "=" + Uri.encode(value);
        }
        if (mBundle.getString("webDeepLink") != null) {
            Uri uri = Uri.parse(mBundle.getString("webDeepLink"));
            // For the mobile host compared here only the path is kept; for any other host, the
            // host is put in front of the path. E.g. a link with path "/sarees" and query
            // "sort=new" on that host becomes BASE_URL_WEB + "sarees?api=true&sort=new" after the
            // leading slash is removed.
            String path = ("m.examplestore.example".equalsIgnoreCase(uri.getHost()) ? "" : uri.getHost()) + uri.getPath();
            Uri.Builder builder = Uri.parse(ApiUrls.BASE_URL_WEB + path.replaceFirst("^/", "")).buildUpon()
                    .appendQueryParameter("api", "true");
            // Every query parameter of the link is copied after api=true. For a repeated name,
            // getQueryParameter gives only the first value.
            for (String name : uri.getQueryParameterNames()) {
                builder.appendQueryParameter(name, uri.getQueryParameter(name));
            }
            // A "title" query parameter replaces the title set from the extras in onCreate.
            if (uri.getQueryParameter("title") != null) {
                setTitle(uri.getQueryParameter("title"));
            }
            return builder.build().toString();
        }
        return ApiUrls.API_SEARCH;
    }

    /**
     * A new listing: sort and filters of the old one are dropped.
     */
    protected void loadListing(String listingUrl) {
        // mNextPage is not reset here. mLoading, set by the page-1 load, keeps the scroll listener
        // off until the new response sets mNextPage.
        mListingUrl = listingUrl;
        mFilters = null;
        mSorts = null;
        mSortPosition = 0;
        mFilterParams = "";
        loadProductListing();
    }

    protected void loadPage(int page) {
        mPageCounter = page;
        mLoading = true;
        // Only page 1 hides the grid behind the progress wheel. Later pages show the adapter's
        // footer progress instead.
        if (page == 1) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyListingLL.setVisibility(View.GONE);
            mConnectionContainer.setVisibility(View.VISIBLE);
            mNoInternetLL.setVisibility(View.GONE);
            mProgressWheelLL.setVisibility(View.VISIBLE);
        }
        // E.g. "…/search?category=x" for page 2 becomes "…/search?category=x&page=2"; a URL
        // without "?" gets "?page=2".
        String url = mListingUrl + (mListingUrl.contains("?") ? "&" : "?") + "page=" + page;
        // The sort is sent only after a response has supplied Sorts and a non-default option is
        // chosen. E.g. key "sort" at position 2 adds "&sort=2".
        if (mSorts != null && mSortPosition != 0) {
            url += "&" + mSorts.getKey() + "=" + mSortPosition;
        }
        executeRequest(new Request.RequestBuilder(url + mFilterParams, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders())
                .build());
    }

    protected void executeRequest(Request request) {
        // A new request cancels any task still running, so a page-1 reload or retry takes over
        // from a page that is still loading.
        if (mProductListingAsync != null) {
            mProductListingAsync.cancel(true);
        }
        mProductListingAsync = new GetProductListingAsync(this);
        mProductListingAsync.executeTask(request);
    }

    @Override
    public void loadProductListing() {
        loadPage(1);
    }

    @Override
    public void onProductListingLoaded(Response response) {
        // Every code other than 200, including 204, is handled by the failure path.
        if (response.getResponseCode() != 200) {
            onProductListingLoadFailed(response);
            return;
        }
        // Cleared before parsing, so that scrolling can load again whatever the parse does.
        mLoading = false;
        try {
            Search search = new Gson().fromJson(response.getBody(), SearchResults.class).getSearch();
            // An empty page ends paging. On page 1 it shows the empty view; on later pages the
            // adapter is told there are no more.
            if (search.getDesigns() == null || search.getDesigns().isEmpty()) {
                mNextPage = 0;
                if (mPageCounter == 1) showEmptyListing();
                else mAdapter.lastPage();
                return;
            }
            if (mPageCounter == 1) {
                mSearch = search;
                mDesigns = search.getDesigns();
                mSorts = search.getSorts();
                // Sorts are taken from every page-1 response, but filters only when none are held.
                // Filters chosen in FiltersActivity therefore survive the reload they trigger.
                if (mFilters == null) {
                    mFilters = search.getFilters();
                }
                mAdapter = new RecentsAdapter(this, mDesigns, this, search.getHexSymbol(), search.getSymbol(),
                        search.getStrCurrencySymbol(), false, DimensionUtil.calculateGridHeight(this));
                // Passing false to swapAdapter drops the old adapter's recycled views. The grid
                // then scrolls to the top because the listing is new.
                mRecyclerView.swapAdapter(mAdapter, false);
                mLayoutManager.scrollToPositionWithOffset(0, 0);
                // The sort/filter bar is shown only if the server sent sorts or filters.
                mSortFilterLL.setVisibility(mSorts != null || mFilters != null ? View.VISIBLE : View.GONE);
            } else {
                // Later pages are appended to mDesigns, the list given to the adapter and read by
                // onRecentProductClicked, and the adapter is then notified.
                mDesigns.addAll(search.getDesigns());
                mAdapter.notifyDataSetChanged();
            }
            // A null next page means this was the last page.
            mNextPage = search.getNextPage() != null ? search.getNextPage() : 0;
            if (mNextPage == 0) {
                mAdapter.lastPage();
            }
            onProductListingPostLoad();
        } catch (Exception e) {
            couldNotLoadProductListing();
        }
    }

    @Override
    public void onProductListingLoadFailed(Response response) {
        mLoading = false;
        int code = response.getResponseCode();
        // After page 1, a failure stops paging: 204 marks the last page and any other code just
        // hides the footer progress. On page 1, 204 shows the empty view, 0 shows retry without a
        // toast, and any other code shows a toast and retry.
        if (mPageCounter > 1) {
            mNextPage = 0;
            if (code == 204) mAdapter.lastPage();
            else mAdapter.hideProgress();
        } else if (code == 204) {
            showEmptyListing();
        } else if (code == 0) {
            showRetry();
        } else {
            couldNotLoadProductListing();
        }
    }

    @Override
    public void onProductListingPostLoad() {
        mConnectionContainer.setVisibility(View.GONE);
        mEmptyListingLL.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void couldNotLoadProductListing() {
        // Reached from both the failure path and the parse error path, so it clears mLoading
        // itself.
        mLoading = false;
        Toast.makeText(this, "Could not load products", Toast.LENGTH_LONG).show();
        if (mPageCounter == 1) {
            showRetry();
        } else {
            mNextPage = 0;
            mAdapter.hideProgress();
        }
    }

    private void showRetry() {
        mRecyclerView.setVisibility(View.GONE);
        mConnectionContainer.setVisibility(View.VISIBLE);
        mProgressWheelLL.setVisibility(View.GONE);
        mNoInternetLL.setVisibility(View.VISIBLE);
    }

    private void showEmptyListing() {
        mRecyclerView.setVisibility(View.GONE);
        mConnectionContainer.setVisibility(View.GONE);
        mEmptyListingLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetryButton() {
        mAdapter.showProgress();
        // Reloads the page that failed, e.g. page 3, instead of restarting from page 1.
        loadPage(mPageCounter);
    }

    @Override
    public void onRecentProductClicked(View view, int position) {
        // The position indexes into mDesigns, which holds every page loaded so far.
        Design design = mDesigns.get(position);
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("productId", String.valueOf(design.getId()));
        intent.putExtra("productTitle", design.getTitle());
        intent.putExtra("listingType", mListingType);
        // The caller's Source is forwarded, or the listing type when none was given.
        intent.putExtra("Source", mBundle.getString("Source", mListingType));
        startActivity(intent);
    }

    private void showSortOptions() {
        // Opens only after a response has supplied sorts and while no request is running.
        if (mSorts != null && !mLoading) {
            mSortFragment = SortDialogFragment.newInstance(new Gson().toJson(mSorts), this, mSortPosition);
            mSortFragment.show(getSupportFragmentManager(), "SortDialogFragment");
        }
    }

    @Override
    public void onSortOptionClicked(int position) {
        // The new position applies from page 1; filters are kept.
        mSortPosition = position;
        mSortFragment.dismiss();
        loadProductListing();
    }

    private void showFilters() {
        if (mFilters != null && !mLoading) {
            Intent intent = new Intent(this, FiltersActivity.class);
            intent.putExtra("filters", new Gson().toJson(mFilters));
            // mSearch is set here, because mFilters is taken from the same page-1 response or from
            // FiltersActivity, which opens only after such a response.
            intent.putExtra("KEY_HEX_VALUE", mSearch.getHexSymbol());
            intent.putExtra("STR_CURRENCY_SYMBOL", mSearch.getStrCurrencySymbol());
            intent.putExtra("CURRENCY_SYMBOL", mSearch.getSymbol());
            startActivityForResult(intent, 1003);
            overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.fade_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003 matches the request code in showFilters. A cancelled filter screen leaves filters
        // and results unchanged.
        if (requestCode == 1003 && resultCode == RESULT_OK && data != null) {
            mFilters = new Gson().fromJson(data.getStringExtra("filters"), Filters.class);
            mFilterParams = data.getStringExtra("filterQueryParams");
            loadProductListing();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProductListingAsync != null) {
            // Any running listing task is cancelled along with the screen.
            mProductListingAsync.cancel(true);
        }
    }
}
