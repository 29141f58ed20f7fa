/*
 * Shows the user's recently viewed products as a paged list loaded from a recent-designs endpoint
 * through GetProductListingAsync, in one of two modes picked by whether the arguments contain
 * "cartRecent". Cart mode uses a horizontal list with its own layout and reports to a host through
 * hideRecentOnCart. Full mode uses a two-column staggered grid with a sort/filter bar and
 * progress, no-internet and empty-state views, all faded through the shared mAnimationSet.
 * onViewCreated calls getFirstPageData, which leads to getNextPage; the task then calls back
 * onProductListingLoaded or onProductListingLoadFailed. Those callbacks either build a fresh
 * adapter for page 1 or append later pages, and they update mNextPage and mTotalPages, which the
 * scroll listener reads to request more pages. A local "new_recent" broadcast resets to page 1 and
 * reloads.
 */
package com.synera.android.ui.fragments.userProfileFragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andexert.library.RippleView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.DimensionUtil;
import com.synera.android.Utils.Utils;
import com.synera.android.async.GetProductListingAsync;
import com.synera.android.interfaces.PaginatedDataLoader;
import com.synera.android.interfaces.SortAndFilterButtonListener;
import com.synera.android.interfaces.SortFilterChangeListener;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.managers.NewEventManager;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.Recents.RecentResults;
import com.synera.android.models.searchResults.Filters;
import com.synera.android.models.searchResults.SearchResults;
import com.synera.android.models.searchResults.Sorts;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.MarginDecoration;
import com.synera.android.ui.activities.FiltersActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.RecentViewedActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;
import com.synera.android.ui.adapters.userProfile.RecentsAdapter;
import com.synera.android.ui.fragments.CartFragment;
import com.synera.android.ui.fragments.SortDialogFragment;
import com.synera.android.ui.widgets.MaterialProgressBar;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own loader callback, click handler, sort/filter listener and adapter click listener,
 * so all network results and UI events come back to this one object and share its paging and
 * sort/filter fields.
 */
public class RecentProductFragment extends Fragment implements PaginatedDataLoader,
        View.OnClickListener, GetProductListingAsync.ProductListingLoader,
        SortAndFilterButtonListener, SortDialogFragment.SortOptionClickListener,
        TabbedHomeActivity.SortFilterClickListener, RippleView.OnRippleCompleteListener,
        RecentsAdapter.RecentsClickListener {

    /**
     * Number of items from the end of the grid at which the scroll listener asks for the next
     * page.
     */
    private static final int sThreshHold = 10;
    private final String TAG = RecentProductFragment.class.getSimpleName();
    private AnimationSet mAnimationSet;
    private Bundle mBundle;
    private RelativeLayout mConnectionContainer;
    private List<Design> mDesignResults;
    private RelativeLayout mEmptyRecentsRLL;
    private RippleView mEmptyRecentsRippleView;
    private long mEndTime;
    private Filters mFilters;
    private String mKey;
    /**
     * Set when a product is opened, so that a rating returned with request code 8882 can be
     * written back to the same list item.
     */
    private int mLastClickedDesignPosition;
    private NestedScrollView mNestedScrollView;
    private LinearLayout mNoInternetLL;
    private GetProductListingAsync mProductListingAsync;
    /**
     * Tracks the sort bar's vertical slide on scroll, and stops the same slide animation from
     * starting on every scroll event; mSortFilterShown tracks its fade separately.
     */
    private boolean mSortFilterVisible = true;
    private MaterialProgressBar mProgressWheel;
    private LinearLayout mProgressWheelLL;
    private RecentResults mRecentResults;
    private RecentsAdapter mRecentsAdapter;
    private RecyclerView mRecyclerView;
    private SortAndFilterButtonListener mSortAndFilterButtonListerner;
    private SortFilterChangeListener mSortFilterChangeListener;
    private RelativeLayout mSortFilterLL;
    private DialogFragment mSortFragment;
    private Sorts mSortsResults;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private long mStartTime;
    private Tracker mTracker;
    private String mValue;
    /**
     * Gate for scroll-triggered loads. The scroll listener clears it when it fires a page request
     * and sets it again once the visible-position check passes.
     */
    private boolean loading = true;
    /**
     * Page number used in the next request URL, in analytics and in the page-1 versus later-page
     * branches of the load callbacks.
     */
    private int mPageCounter = 1;
    /**
     * Next page reported by the server. A value of 0 stops scroll paging until a response sets it.
     * Integer.MAX_VALUE means there are no more pages.
     */
    private int mNextPage = 1;
    private int mTotalPages;
    /**
     * URL of the last request built by getNextPage, kept for the load success and failure events
     * and for crash logs.
     */
    private String url = "";
    private int mResponseCode = 0;
    private String mSortKey = "";
    private int mSortId = 0;
    private String mFilterParams = "";
    /**
     * Host callbacks used only in cart mode. It is set by the two-argument factory, or in onAttach
     * from a parent fragment that implements the interface.
     */
    private hideRecentOnCart hideRecentOnCart;
    /**
     * Fade state of the sort bar, so hideSortFilterView animates only when the bar is currently
     * shown.
     */
    private Boolean mSortFilterShown = true;
    FirebaseCrashlytics crashlytics;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Last visible position in each grid column. The scroll listener reads index 0 and index 1, so
     * it depends on the grid having two spans.
     */
    private int[] pastVisiblesItems;
    /**
     * Index of the last chosen sort option, passed back into SortDialogFragment when the dialog is
     * opened again.
     */
    private int position;
    private int visibleItemCount;
    private int totalItemCount;
    private double gridHeight;

    /**
     * Receives the "new_recent" local broadcast, which onCreate registers and onDestroy
     * unregisters. In full mode it fades out the empty-state view if it is showing, then reloads
     * the list from page 1.
     */
    private final BroadcastReceiver mRecentBroadcastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!mBundle.containsKey("cartRecent")) {
                if (!mBundle.containsKey("cartRecent")) {
                    if (mEmptyRecentsRLL.isShown()) {
                        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mEmptyRecentsRLL));
                    }
                }
            }
            mPageCounter = 1;
            getFirstPageData();
        }
    };
    /**
     * Same page-1 reload as the receiver above, but it runs only while the fragment is added,
     * because the views it touches exist only then.
     */
    private BroadcastReceiver mLoadRecentBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAdded()) {
                if (!mBundle.containsKey("cartRecent"))
                    if (mEmptyRecentsRLL.isShown()) {
                        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mEmptyRecentsRLL));
                    }
                mPageCounter = 1;
                getFirstPageData();
            }
        }
    };


    /**
     * The bundle must not be null, because onCreateView and most other methods call containsKey on
     * the arguments without checking them.
     */
    public static RecentProductFragment newInstance(Bundle bundle) {
        RecentProductFragment recentProductFragment = new RecentProductFragment();
        recentProductFragment.setArguments(bundle);
        return recentProductFragment;
    }

    /**
     * Use this factory for cart mode. The cart callbacks are called without a null check when the
     * first page loads.
     */
    public static RecentProductFragment newInstance(Bundle bundle, CartFragment cartFragment) {
        RecentProductFragment recentProductFragment = new RecentProductFragment();
        // This field is not stored in the arguments, so a fragment that the system recreates gets
        // its host back only from onAttach's lookup of the parent fragment.
        recentProductFragment.hideRecentOnCart = cartFragment;
        recentProductFragment.setArguments(bundle);
        return recentProductFragment;
    }

    /**
     * Handles a failure on a page after the first: removes the footer progress item and keeps the
     * items that are already shown.
     */
    private void couldNotLoadProductListingBottom() {
        mRecentsAdapter.hideProgress();
       Toast.makeText(getActivity(), "Problem loading products", Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the filter query used by later 204 handling, then restarts loading from page 1.
     * getNextPage builds the recent-designs request for that page.
     */
    private void filter_results(String request) {
        String URL = "";
        mFilterParams = request;

        if (mSortId != 0 && !mSortKey.equals(""))
            URL = "https://api.store.example/api/v1/search?term=" + request + "&" + mSortKey + "=" + mSortId;
        else
            URL = "https://api.store.example/api/v1/search?term=" + request;

        // Cancels any in-flight request before the reload.
        if (mProductListingAsync != null) {
            mProductListingAsync.cancel(true);
        }

        mPageCounter = 1;
        // Setting 0 here stops the scroll listener from paging until the page-1 response sets a
        // real next page.
        mNextPage = 0;
        getNextPage();

    }

    /**
     * Fades the bar's alpha from 1 to 0 over 200 ms. The flag check prevents running the same fade
     * again while the bar is already hidden.
     */
    private void hideSortFilterView() {
        if (mSortFilterShown) {
            ObjectAnimator.ofFloat(mSortFilterLL, "alpha", 1f, 0.75f, 0.5f, 0.25f, 0f)
                    .setDuration(200).start();
            mSortFilterShown = false;
        }
    }

    /**
     * The empty view starts hidden. Its ripple completion is routed through onComplete to
     * onEmptyRecentsClicked.
     */
    private void initEmptyRecents(View rootView) {
        mEmptyRecentsRLL = (RelativeLayout) rootView.findViewById(R.id.emptyRecentsRLL);
        mEmptyRecentsRippleView = (RippleView) rootView.findViewById(R.id.emptyRecentsRippleView);
        mEmptyRecentsRippleView.setOnRippleCompleteListener(this);
        mEmptyRecentsRLL.setVisibility(View.GONE);
    }

    /**
     * Runs only in full mode, because the cart layout has no sort/filter bar. The ripple views
     * report through onComplete, and the bar starts both GONE and faded to 0.
     */
    private void initFilterAndSort(View rootView) {
        if (!mBundle.containsKey("cartRecent")) {
            mSortFilterLL = (RelativeLayout) rootView.findViewById(R.id.sortFilterListingRLL);
            RippleView mainSortLayout = (RippleView) rootView.findViewById(R.id.main_sort_layout);
            RippleView mainFilterLayout = (RippleView) rootView.findViewById(R.id.main_filter_layout);
            ImageView sortImageView = (ImageView) rootView.findViewById(R.id.sort_imageview);
            TextView sortButton = (TextView) rootView.findViewById(R.id.sortButton);
            ImageView filterImageView = (ImageView) rootView.findViewById(R.id.filter_imageview);
            TextView filterButton = (TextView) rootView.findViewById(R.id.filterButton);

            mainSortLayout.setOnRippleCompleteListener(this);
            mainFilterLayout.setOnRippleCompleteListener(this);
            mSortFilterLL.setVisibility(View.GONE);
            hideSortFilterView();
        }
    }

    private void initNestedScrollView(View rootView) {
        if (!mBundle.containsKey("cartRecent"))
            mNestedScrollView = (NestedScrollView) rootView.findViewById(R.id.scrolling_container);
    }

    /**
     * The retry ripple reaches onRetryButtonClicked through onComplete, and that restarts loading
     * from page 1.
     */
    private void initNoInternetView(View rootView) {
        mConnectionContainer = (RelativeLayout) rootView.findViewById(R.id.connectionContainer);
        mNoInternetLL = (LinearLayout) rootView.findViewById(R.id.noInternetLL);

        RippleView retryButtonRelativeLayout = (RippleView) rootView.findViewById(R.id.retry_button_ripple_container);

        retryButtonRelativeLayout.setOnRippleCompleteListener(this);
        mNoInternetLL.setVisibility(View.GONE);
    }

    private void initProgressWheel(View rootView) {
        mProgressWheelLL = (LinearLayout) rootView.findViewById(R.id.progressWheelLL);
        mProgressWheel = (MaterialProgressBar) rootView.findViewById(R.id.progressWheel);
        // Sets the color of the spinner that getNextPage fades in for page-1 loads.
        mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);
    }

    /**
     * Picks the layout manager by mode. Cart mode gets a horizontal list with no scroll listener,
     * so scrolling there never triggers paging; full mode gets the paged grid.
     */
    private void initRecyclerView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_list);
        if (mBundle.containsKey("cartRecent")) {
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.addItemDecoration(new MarginDecoration(getActivity()));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        } else {
            // Two vertical columns. GAP_HANDLING_NONE keeps the grid from moving items between
            // columns to fill gaps.
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mRecyclerView.addItemDecoration(new MarginDecoration(getActivity()));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    visibleItemCount = mStaggeredGridLayoutManager.getChildCount();
                    totalItemCount = mStaggeredGridLayoutManager.getItemCount();
                    pastVisiblesItems = mStaggeredGridLayoutManager.findLastVisibleItemPositions(null);

                    // Example: with 40 items and a threshold of 10, a column whose last visible
                    // position reaches 29 gives 29 + 1 >= 30 and fires. The listener then copies
                    // mNextPage into mPageCounter. It requests that page with footer progress if
                    // the page is within mTotalPages, and otherwise marks the adapter's last page.
                    if (loading && mNextPage != 0) {
                        if ((pastVisiblesItems[1] + 1 >= totalItemCount - sThreshHold ||
                                pastVisiblesItems[0] + 1 >= totalItemCount - sThreshHold)) {
                            loading = false;
                            setNextPage();
                            if (mPageCounter <= mTotalPages)
                                onRetryButton();
                            else {
                                mRecentsAdapter.lastPage();
                            }
                        }
                    }

                    // Re-arms the gate. Example: with 40 items and 8 visible, it needs 32 <=
                    // column-0 position + 8, so position 24 or more. A trigger at 29 therefore
                    // usually re-arms in the same callback. Repeated requests for the same page
                    // are then dropped by getNextPage while the task is RUNNING.
                    if (!loading) {
                        if ((totalItemCount - visibleItemCount) <= (pastVisiblesItems[0] + visibleItemCount)) {
                            loading = true;
                        }
                    }

                    // When content scrolls up (dy > 0), the sort bar slides 50 dp down and out of
                    // view; when it scrolls down, the bar slides back to 0. The flag limits this
                    // to one animation per direction change.
                    if (dy > 0) {
                        if (mSortFilterVisible) {
                            Logger.d(TAG, "going up " + dy);
                            ObjectAnimator.ofFloat(mSortFilterLL, "translationY", DensityUtils.getPxFromDp(50)).setDuration(500).start();
                            mSortFilterVisible = false;
                        }
                    } else if (dy < 0) {
                        if (!mSortFilterVisible) {
                            Logger.d(TAG, "going down " + dy);
                            ObjectAnimator.ofFloat(mSortFilterLL, "translationY", -DensityUtils.getPxFromDp(0)).setDuration(500).start();
                            mSortFilterVisible = true;

                        }
                    }

                }
            });
        }
    }

    /**
     * Builds the list first, since both modes use it. In cart mode the full-mode views and fields
     * (progress container, connection, no-internet, empty and sort bar) stay null, which is why
     * every use of them elsewhere is guarded by the "cartRecent" check.
     */
    private void initViews(View rootView) {

        initRecyclerView(rootView);

        if (!mBundle.containsKey("cartRecent")) {
            initProgressWheel(rootView);
            initNoInternetView(rootView);
            initFilterAndSort(rootView);
            initEmptyRecents(rootView);
            initNestedScrollView(rootView);
        } else {
            mProgressWheel = (MaterialProgressBar) rootView.findViewById(R.id.progressWheel);
            mProgressWheel.setVisibility(View.VISIBLE);
            RelativeLayout cartRecentTextView = (RelativeLayout) rootView.findViewById(R.id.cartRecentViewRL);
            TextView viewAllRecent = (TextView) rootView.findViewById(R.id.viewAllRecent);

            // The cart strip shows only the first page; "view all" opens the full recents screen
            // instead.
            viewAllRecent.setOnClickListener(v -> {
                Intent recentViewedIntent = new Intent(getActivity(), RecentViewedActivity.class);
                startActivity(recentViewedIntent);
            });


        }
    }

    /**
     * Leaves the empty recents screen by sending a back press to the host activity.
     */
    private void onEmptyRecentsClicked() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * A later page could not load because there is no connection, so only the footer progress item
     * is removed and the existing items stay in place.
     */
    private void onNoInternetBottom() {
        mRecentsAdapter.hideProgress();
    }

    private void onRetryButtonClicked() {
        getFirstPageData();
    }

    /**
     * Builds an ecommerce click product from the item at the given position, with the id, the
     * title and custom dimension 3 set to the listing name.
     */
    private void sendGADataForProductClick(int position) {
        Product product =
                new Product()
                        .setId(String.valueOf(mDesignResults.get(position).getId()))
                        .setName(mDesignResults.get(position).getTitle())
                        .setCustomDimension(3, "Recents Listing");

        ProductAction productAction = new ProductAction(ProductAction.ACTION_CLICK);

        HitBuilders.EventBuilder builder =
                new HitBuilders.EventBuilder()
                        .addProduct(product)
                        .setProductAction(productAction);
    }

    /**
     * Needs the full-mode views, so callers invoke it only outside cart mode. It clears the queued
     * animations, fades out the connection container and fades in the empty view.
     */
    private void showEmptyRecents() {
        if (isAdded()) {
            mNoInternetLL.setVisibility(View.GONE);
            mAnimationSet.reset();
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mConnectionContainer));
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mEmptyRecentsRLL));
        }
    }

    /**
     * Reverses hideSortFilterView over 500 ms and records the bar as shown.
     */
    private void showSortFilterView() {
        ObjectAnimator.ofFloat(mSortFilterLL, "alpha", 0f, 0.25f, 0.5f, 0.75f, 1f).setDuration(500)
                .start();
        mSortFilterShown = true;
    }

    /**
     * Stores the sort id and key, which later 204 handling uses to decide whether the sort or
     * filter caused the empty result, then restarts from page 1 like filter_results.
     */
    private void sort_results(int value, String key) {
        String URL = "";
        mSortId = value;
        mSortKey = key;
        if (!mFilterParams.equals(""))
            URL = "https://api.store.example/api/v1/search?" + key + "=" + value + mFilterParams;
        else
            URL = "https://api.store.example/api/v1/search?" + key + "=" + value;

        if (mProductListingAsync != null) {
            mProductListingAsync.cancel(true);
        }
        mPageCounter = 1;
        mNextPage = 0;
        getNextPage();
    }

    /**
     * The currency symbol comes from the first design of the most recent response
     * (mRecentResults), not from the clicked item, so the list must have loaded at least once.
     */
    private void tagEventForProductClick(int position) {
        String symbol = Utils.getCurrencySymbol(mRecentResults.getRecentDesign().getDesigns().get(0).getHexSymbol(), mRecentResults.getRecentDesign().getDesigns().get(0).getStrCurrencySymbol(), mRecentResults.getRecentDesign().getDesigns().get(0).getSymbol());
        EventManager.log("Recent product cliked " + mDesignResults.get(position).getId());
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Product Id", mDesignResults.get(position).getId().toString());
        properties.put("Product Title", mDesignResults.get(position).getTitle());
        properties.put("Product Price", symbol.concat(mDesignResults.get(position).getPrice().toString()));
        properties.put("Product Discount Price", symbol.concat(mDesignResults.get(position).getDiscountPrice().toString()));
        properties.put("Product Designer", mDesignResults.get(position).getDesigner());
        properties.put("Product Category", mDesignResults.get(position).getCategoryName());
        properties.put("Product Price INR", String.valueOf(mDesignResults.get(position).getInrPrice()));
        properties.put("Product Discount Value", String.valueOf(mDesignResults.get(position).getInrDiscountPrice()));
        properties.put("Product Discount Percent", String.valueOf(mDesignResults.get(position).getDiscountPercent()));
        properties.put("Position", String.valueOf(position));

        // Example: an offer ending 90 000 ms from now passes 90 000 to getTimeRemaining. Without
        // an end time, or with the remote flag off, the value stays "NA".
        String currentTimer = "NA";
        if (mDesignResults.get(position).getPromotionOfferEndTime() != null && FirebaseRemoteConfigSingleton.getInstance().getBoolean(EventManager.CAMPAIGN_TIMER)) {
            currentTimer = Utils.getTimeRemaining(mDesignResults.get(position).getPromotionOfferEndTime() - System.currentTimeMillis());
        }

        properties.put("Campaign Timer Feature Flag Status", String.valueOf(FirebaseRemoteConfigSingleton.getInstance().getBoolean(EventManager.CAMPAIGN_TIMER)));
        properties.put("Campaign Timer Remaining Time", currentTimer);

        EventManager.setClevertapEvents("Recent Product Clicked", properties);
        // Added after the first event is sent, so only the "All Product Clicked" events carry the
        // Source entry; both events otherwise share the same map.
        properties.put("Source", "Recents Product Listing");
        EventManager.setClevertapEvents("All Product Clicked", properties);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("All Product Clicked", properties);
    }

    /**
     * Time taken is mEndTime minus mStartTime. getNextPage sets the start just before executing,
     * and onProductListingLoaded sets the end just before this call, so the time covers the
     * request and the parsing.
     */
    private void tagEventForRecentProductLoaded(Response response) {
        EventManager.log("Recents loaded 200 " + mPageCounter);

        HashMap<String, Object> properties = new HashMap<>();
        double timeTaken = mEndTime - mStartTime;
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Page Number", String.valueOf(mPageCounter));
        properties.put("Number Of milliseconds Taken", String.valueOf(timeTaken));
        properties.put("Response", response.getBody());

        EventManager.setClevertapEvents("Recent Products Load Success", properties);

        HashMap<String, String> params = new HashMap<>();
        params.put("Event State", "Success");
        params.put("type", "Recents Listing");
        // getArguments is assumed to be non-null here, which holds because the rest of the
        // fragment already depends on the arguments being present.
        if (getArguments().containsKey("Source")) {
            params.put("Source", getArguments().getString("Source"));
        }
        params.put("Email Id", NewEventManager.getEmailId());
        params.put("Number of milliseconds Taken", String.valueOf(timeTaken));
        params.put("Page Number", String.valueOf(mPageCounter));
        params.put("Request URL", url);
        params.put("Response Code", String.valueOf(mResponseCode));
        NewEventManager.tagNewEvent("Product Listing Load", params);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Product Listing Load", params);
    }

    /**
     * Reports failures only. onProductListingLoadFailed skips this for 204 responses, which are
     * treated as empty results rather than errors.
     */
    private void tagRecentsLoadFailed(Response response) {
        EventManager.log("Recents load failed " + response.getResponseCode() + " " + mPageCounter);
        HashMap<String, Object> properties = new HashMap<>();

        double timeTaken = mEndTime - mStartTime;
        properties.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        properties.put("Response Code", response.getResponseCode() + "");
        properties.put("Response", response.getBody());
        properties.put("Request URL", url);
        properties.put("Page Number", String.valueOf(mPageCounter));
        properties.put("Number Of milliseconds Taken", String.valueOf(timeTaken));
        EventManager.setClevertapEvents("Recents Load Failed", properties);

        HashMap<String, String> params = new HashMap<>();
        params.put("Event State", "Failure");
        params.put("type", "Recents Listing");
        if (getArguments().containsKey("Source")) {
            params.put("Source", getArguments().getString("Source"));
        }
        params.put("Email Id", NewEventManager.getEmailId());
        params.put("Number of milliseconds Taken", String.valueOf(timeTaken));
        params.put("Page Number", String.valueOf(mPageCounter));
        params.put("Request URL", url);
        params.put("Response Code", String.valueOf(mResponseCode));
        NewEventManager.tagNewEvent("Product Listing Load", params);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Product Listing Load", params);
    }

    /**
     * mFilters must already be set, which happens in onFilterButtonClicked. A null filters string
     * makes Gson return null, and the copy is skipped.
     */
    private void updateFilters(String filters) {
        Filters tempFilters;
        Gson gson = new Gson();
        Type filtersType = new TypeToken<Filters>() {
        }.getType();
        tempFilters = gson.fromJson(filters, filtersType);

        if (filters != null) {
            mFilters.setIdFilters(tempFilters.getIdFilters());
            mFilters.setRangeFilters(tempFilters.getRangeFilters());
        }
    }

    /**
     * Page-1 fallback for response codes without a specific branch. In full mode it hides the
     * progress and the list and shows the no-internet container with its retry button.
     */
    @Override
    public void couldNotLoadProductListing() {
        if (isAdded()) {
            Toast.makeText(getActivity(), "Could not load products", Toast.LENGTH_LONG).show();
            if (!mBundle.containsKey("cartRecent")) {
                mAnimationSet.reset();
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNestedScrollView));
                if (mProgressWheelLL.isShown()) {
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
                }
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
                mConnectionContainer.setVisibility(View.VISIBLE);
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLL));
            }
        }
    }

    /**
     * Entry point for a page-1 load, called from onViewCreated, from retry and from the
     * broadcasts. In full mode it first shows the connection container and the progress.
     */
    @Override
    public void getFirstPageData() {
        try {
            if (!mBundle.containsKey("cartRecent")) {
                mAnimationSet.reset();
                mConnectionContainer.setVisibility(View.VISIBLE);
                mNoInternetLL.setVisibility(View.GONE);
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNestedScrollView));
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelLL));
            }
            mRecyclerView.getVisibility();
            // Appending "" makes a null key encode as the text "null" instead of throwing.
            mKey = URLEncoder.encode(mKey + "", "UTF-8");
            // If the arguments had no value, mValue is null and this call throws; the catch below
            // logs the exception and no request is made.
            if (mValue.contains(" ")) {
                mValue = URLEncoder.encode(mValue + "", "UTF-8");
            }
            // The first call creates the task through loadProductListing. Later calls go straight
            // to getNextPage, which replaces the task itself.
            if (mProductListingAsync == null) {
                loadProductListing();
            } else {
                getNextPage();
            }
        } catch (Exception e) {
            CrashReportManager.logException(1, TAG, "URL Dead", e);
            crashlytics.log(TAG + " URL Dead\n" + e.toString());
        }
    }

    @Override
    public void getNextPage() {
        // Only one request runs at a time: while the current task is RUNNING a later-page request
        // is dropped, not queued. Otherwise, or for a page 1 reload, the old task is cancelled and
        // replaced, because an
        // AsyncTask can be executed only once. The task must already exist, which
        // loadProductListing guarantees on the first call.
        if (mPageCounter == 1 || mProductListingAsync.getStatus() != AsyncTask.Status.RUNNING) {
            mProductListingAsync.cancel(true);
            mProductListingAsync = new GetProductListingAsync(this);
            mStartTime = System.currentTimeMillis();
            // The request URL carries only the page number. The headers carry the device id, the
            // token string resource, the app source and version and the sub-app name.
            url = "https://api.store.example/api/v1/designs/recent_designs?page=" + mPageCounter;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
            headers.put("Token", getString(R.string.token));
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Sub-App", EventManager.SUB_APP);
            Request productListingRequest =
                    new Request.RequestBuilder(url, Request.RequestTypeEnum.GET)
                            .setHeaders(headers)
                            .build();
            mProductListingAsync.executeTask(productListingRequest);
            // Hides the sort bar for every load in full mode.
            if (!mBundle.containsKey("cartRecent")) {
                hideSortFilterView();
            }
            Logger.d(TAG, "Getting next page Product listing, page number: " + mPageCounter);
            // Only a page-1 load swaps the visible content for the progress view. Later pages show
            // progress in the adapter footer instead.
            if (mPageCounter == 1) {
                if (!mBundle.containsKey("cartRecent")) {
                    mAnimationSet.reset();
                    mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNestedScrollView));
                    if (!mProgressWheel.isShown()) {
                        mConnectionContainer.setVisibility(View.VISIBLE);
                        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheel));
                    }
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
                    if (mNoInternetLL.getVisibility() == View.VISIBLE) {
                        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetLL));
                    }

                }
            }
        }
    }

    /**
     * Creates a task so that getNextPage has a non-null task to check and cancel; getNextPage then
     * replaces it with a fresh task.
     */
    @Override
    public void loadProductListing() {
        mProductListingAsync = new GetProductListingAsync(this);
        getNextPage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * For filters, the list is hidden and mFilters updated, then page 1 reloads. For product
     * detail, a returned rating is written to the clicked item and its review count is raised by
     * one, with null counted as 0 (for example null, then 0, then 1). The bounds check covers a
     * list that shrank after a reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1003: filters screen, 8882: product detail screen
        if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                mRecyclerView.setVisibility(View.GONE);
                String filterQueryParams = data.getStringExtra("filterQueryParams");
                String filters = data.getStringExtra("filters");
                boolean resetAll = data.getBooleanExtra("apply", false);

                updateFilters(filters);
                filter_results(filterQueryParams);
            }
        } else if (requestCode == 8882) {
            if (resultCode == Activity.RESULT_OK && data.getExtras() != null && data.getExtras().containsKey("product_rating")) {
                if (mDesignResults != null ) {
                    if(mLastClickedDesignPosition < mDesignResults.size()) {
                        mDesignResults.get(mLastClickedDesignPosition).setRating(data.getExtras().getFloat("product_rating"));
                        if (mDesignResults.get(mLastClickedDesignPosition).getTotalReview() == null) {
                            mDesignResults.get(mLastClickedDesignPosition).setTotalReview(0);
                        }
                        mDesignResults.get(mLastClickedDesignPosition).setTotalReview(mDesignResults.get(mLastClickedDesignPosition).getTotalReview() + 1);

                        mRecentsAdapter.notifyItemChanged(mLastClickedDesignPosition);
                    }
                }
            }
        }
    }

    /**
     * Keeps a host passed to the factory, and otherwise takes the parent fragment as the host when
     * it implements the interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (hideRecentOnCart == null && getParentFragment() instanceof hideRecentOnCart) {
            hideRecentOnCart = (hideRecentOnCart) getParentFragment();
        }
    }

    /**
     * Forwards the sort and filter taps with the current mSortsResults or mFilters, and sends
     * retry taps to a page-1 reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_sort_layout:
                mSortAndFilterButtonListerner.onSortButtonClicked(mSortsResults);
                break;
            case R.id.main_filter_layout:
                mSortAndFilterButtonListerner.onFilterButtonClicked(mFilters);
                break;
            case R.id.retryButton:
                onRetryButtonClicked();
        }
    }

    /**
     * Routes each ripple by view id once its animation completes, so every action runs after the
     * ripple effect.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.retry_button_ripple_container:
                onRetryButtonClicked();
                break;
            case R.id.main_filter_layout:
                onFilterClicked();
                break;
            case R.id.main_sort_layout:
                onSortClicked();
                break;
            case R.id.emptyRecentsRippleView:
                onEmptyRecentsClicked();
                break;
        }
    }

    /**
     * Reads the key and value from the arguments. With AnimationSet(false), each added animation
     * keeps its own interpolator. The "new_recent" receiver is registered here and unregistered in
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        crashlytics = FirebaseCrashlytics.getInstance();
        mBundle = getArguments();
        if (mBundle != null) {
            mKey = mBundle.getString("key");
            mValue = mBundle.getString("value");
        }
        mAnimationSet = new AnimationSet(false);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRecentBroadcastReciever,
                new IntentFilter("new_recent"));
    }

    /**
     * The mode is fixed by the arguments, so the layout chosen here matches the view ids that
     * initViews looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mBundle.containsKey("cartRecent")) {
            return inflater.inflate(R.layout.fragment_cart_recent, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_user_profile_recent_fragment, container, false);
        }
    }

    /**
     * Cancels any running request so that its callbacks do not touch a destroyed fragment. It also
     * drops the listener references, lets the adapter release its resources and unregisters the
     * receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProductListingAsync != null) {
            mProductListingAsync.cancel(true);
        }
        if (mSortAndFilterButtonListerner != null) {
            mSortAndFilterButtonListerner = null;
        }
        if (mSortFilterChangeListener != null) {
            mSortFilterChangeListener = null;
        }
        if (mTracker != null) {
            mTracker = null;
        }

        if (mRecentsAdapter != null) {
            mRecentsAdapter.onFragmentDestroy();
            mRecentsAdapter = null;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRecentBroadcastReciever);
    }

    /**
     * Sends the filters as JSON together with the currency fields of the first design of the last
     * response to the filters screen, started from the parent fragment with request code 1003.
     * Before any response, or with no designs, the exception is caught and a toast is shown.
     */
    @Override
    public void onFilterButtonClicked(Filters filters) {
        try {
            Intent intent = new Intent(getActivity(), FiltersActivity.class);
            Gson gson = new Gson();
            mFilters = filters;
            String filterJSON = gson.toJson(mFilters);
            Bundle bundle = new Bundle();
            bundle.putString("filters", filterJSON);
            bundle.putString("KEY_HEX_VALUE", mRecentResults.getRecentDesign().getDesigns().get(0).getHexSymbol());
            bundle.putString("STR_CURRENCY_SYMBOL", mRecentResults.getRecentDesign().getDesigns().get(0).getStrCurrencySymbol());
            bundle.putString("CURRENCY_SYMBOL", mRecentResults.getRecentDesign().getDesigns().get(0).getSymbol());
            intent.putExtras(bundle);
            mConnectionContainer.setVisibility(View.GONE);
            getParentFragment().startActivityForResult(intent, 1003);
            getActivity().overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.fade_out);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Some problem in Filter", Toast.LENGTH_SHORT).show();
            crashlytics.log(TAG + " \n" + e.toString());
        }
    }

    /**
     * Does nothing until mFilters has been set.
     */
    @Override
    public void onFilterClicked() {
        if (mFilters != null) {
            mSortAndFilterButtonListerner.onFilterButtonClicked(this.mFilters);
        }
    }

    /**
     * Full mode replaces the list with the no-internet view and its retry button; cart mode asks
     * the host to hide the recents section.
     */
    @Override
    public void onNoInternet() {
        if (!mBundle.containsKey("cartRecent")) {
            mAnimationSet.reset();
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNestedScrollView));
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
            if (mRecyclerView.isShown()) {
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
            }
            mConnectionContainer.setVisibility(View.VISIBLE);
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLL));
        } else if (hideRecentOnCart != null) {
            hideRecentOnCart.hiderecentOnNoInternet();
        }

    }

    /**
     * Chooses the handling by page and response code, where 0 means no connection. On page 1, a
     * 204 with an active sort or filter shows an indefinite snackbar and keeps the list area
     * visible. A 204 without sort or filter shows the empty state. A 500 gives a toast and the
     * retry view. On later pages a 204 marks the last page, for example a page-3 request returning
     * 204.
     */
    @Override
    public void onProductListingLoadFailed(Response response) {
        mEndTime = System.currentTimeMillis();
        mResponseCode = response.getResponseCode();
        if (mPageCounter == 1) {
            if (response.getResponseCode() == 0) {
                onNoInternet();
            } else if (response.getResponseCode() == 204 && (!mFilterParams.equalsIgnoreCase("") || (mSortId != 0 && !mSortKey.equalsIgnoreCase("")))) {
                Snackbar snackbar =
                        Snackbar.make(getActivity().findViewById(android.R.id.content),
                                "No content found for the applied Sort/Filter", Snackbar.LENGTH_INDEFINITE);

                snackbar.setAction("Dismiss", view -> snackbar.dismiss());
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.light_white));
                snackbar.show();
                if (!mBundle.containsKey("cartRecent")) {
                    mAnimationSet.reset();
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNestedScrollView));
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mConnectionContainer));
                    mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mRecyclerView));

                }
            } else if (response.getResponseCode() == 204) {
                if (!mBundle.containsKey("cartRecent")) {
                    mAnimationSet.reset();
                    mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNestedScrollView));
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mConnectionContainer));
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
                    hideSortFilterView();
                    showEmptyRecents();
                }

            } else if (response.getResponseCode() == 500) {
                Toast.makeText(getActivity(), "Server error", Toast.LENGTH_LONG).show();
                onNoInternet();
            } else {
                couldNotLoadProductListing();
            }
        } else {
            if (response.getResponseCode() == 0) {
                onNoInternetBottom();
            } else if (response.getResponseCode() == 204) {
                mRecentsAdapter.lastPage();
            } else if (response.getResponseCode() == 500) {
                Toast.makeText(getActivity(), "Server error", Toast.LENGTH_LONG).show();
                onNoInternetBottom();
            } else {
                couldNotLoadProductListingBottom();
            }
        }

        // A 204 is treated as an empty result rather than a failure, so it is not reported.
        if (response.getResponseCode() != 204) {
            tagRecentsLoadFailed(response);
        }

    }

    /**
     * A 200 response with at least one design either starts a new list (page 1) or is appended. A
     * 200 with no designs shows the empty state in full mode. Any other code, or a parsing
     * exception, goes to onProductListingLoadFailed with the same response.
     */
    @Override
    public void onProductListingLoaded(Response response) {
        Gson gson = new Gson();
        String json = response.getBody();
        Type searchType = new TypeToken<SearchResults>() {
        }.getType();

        try {
            mResponseCode = response.getResponseCode();
            if (response.getResponseCode() == 200) {
                mRecentResults = gson.fromJson(json, RecentResults.class);
                if (mRecentResults.getRecentDesign() != null
                        && mRecentResults.getRecentDesign().getDesigns().size() != 0) {
                    // Page 1 builds a new adapter with currency fields from the first item. In
                    // cart mode it also hides the spinner and tells the host to show the strip, so
                    // the host must be set by then.
                    if (mPageCounter == 1) {
                        mDesignResults = mRecentResults.getRecentDesign().getDesigns();
                        if (mBundle.containsKey("cartRecent")) {
                            mRecentsAdapter = new RecentsAdapter(getActivity(),
                                    mDesignResults,
                                    RecentProductFragment.this,
                                    mDesignResults.get(0).getHexSymbol(),
                                    mDesignResults.get(0).getSymbol(),
                                    mDesignResults.get(0).getStrCurrencySymbol(),
                                    true, gridHeight);
                            mProgressWheel.setVisibility(View.GONE);
                            hideRecentOnCart.showCartRecent();

                        } else {
                            mRecentsAdapter = new RecentsAdapter(getActivity(),
                                    mDesignResults,
                                    RecentProductFragment.this,
                                    mDesignResults.get(0).getHexSymbol(),
                                    mDesignResults.get(0).getSymbol(),
                                    mDesignResults.get(0).getStrCurrencySymbol(),
                                    false, gridHeight);
                        }
                        // Swapping the adapter and scrolling to the top makes a reload from page 1
                        // start at the first item.
                        mRecyclerView.swapAdapter(mRecentsAdapter, false);
                        if (!mBundle.containsKey("cartRecent")) {
                            mStaggeredGridLayoutManager.scrollToPositionWithOffset(0, 0);
                        } else {
                            linearLayoutManager.scrollToPositionWithOffset(0, 0);
                        }
                    } else {
                        // Example: with 20 items shown and a new page of 20, the new items are
                        // added to mDesignResults and positions 20 to 39 are reported as inserted.
                        int insertStart = mDesignResults.size();
                        mDesignResults.addAll(mRecentResults.getRecentDesign().getDesigns());
                        mRecentsAdapter.notifyItemRangeInserted(insertStart,
                                mRecentResults.getRecentDesign().getDesigns().size());
                    }

                    mTotalPages = mRecentResults.getRecentDesign().getTotalPages();
                    // The footer switches to its end state when the current page number equals the
                    // server's total.
                    if (mPageCounter == mTotalPages) {
                        mRecentsAdapter.lastPage();
                    }

                    if(mRecentResults.getRecentDesign().getNextPage() != null) {
                        mNextPage = mRecentResults.getRecentDesign().getNextPage();
                    }
                    else {
                        mRecentsAdapter.lastPage();
                        // With no next page, MAX_VALUE makes the scroll listener's next
                        // mPageCounter exceed mTotalPages, so it marks the last page instead of
                        // sending a request.
                        mNextPage = Integer.MAX_VALUE;
                    }
                    mEndTime = System.currentTimeMillis();
                    tagEventForRecentProductLoaded(response);

                    onProductListingPostLoad();
                } else {
                    if (!mBundle.containsKey("cartRecent")) {
                        hideSortFilterView();
                        showEmptyRecents();
                    }

                }
            } else {
                onProductListingLoadFailed(response);
            }
        } catch (Exception e) {
            Logger.d(TAG, "" + e.getMessage());
            onProductListingLoadFailed(response);
            crashlytics.log(TAG + " Response\n" + response.getBody() + "\n" + e.toString());
        }
    }

    /**
     * Runs after each successful page in full mode. It removes the no-internet and connection
     * views, swaps the progress for the list on page 1, and fades out the empty state if an
     * earlier empty result showed it.
     */
    @Override
    public void onProductListingPostLoad() {
        if (!mBundle.containsKey("cartRecent")) {
            mNoInternetLL.setVisibility(View.GONE);
            mAnimationSet.reset();
            if (mConnectionContainer.getVisibility() == View.VISIBLE) {
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mConnectionContainer));
            }
            if (mPageCounter == 1) {
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNestedScrollView));
                if (mProgressWheelLL.getVisibility() == View.VISIBLE) {
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
                }
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mRecyclerView));
            }
            if (mEmptyRecentsRLL.getVisibility() == View.VISIBLE) {
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mEmptyRecentsRLL));
            }
        }
    }

    /**
     * The bounds check ignores clicks on positions past the loaded items. The clicked position is
     * stored so that the rating result (8882) can update that item.
     */
    @Override
    public void onRecentProductClicked(View view, int position) {
        if (position < mDesignResults.size()) {
            tagEventForProductClick(position);
            mLastClickedDesignPosition = position;
            sendGADataForProductClick(position);
            Bundle bundle = new Bundle();
            bundle.putString("productId", mDesignResults.get(position).getId().toString());
            bundle.putString("productTitle", mDesignResults.get(position).getTitle());
            String source = "Recents Listing";
            bundle.putString("listingType", source);
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, 8882);
        }
    }

    /**
     * Shows footer progress and then requests mPageCounter. The scroll listener calls this as
     * well. Exceptions such as a missing adapter are logged, and no request is made.
     */
    @Override
    public void onRetryButton() {
        try {
            mRecentsAdapter.showProgress();
            getNextPage();
        } catch (Exception e) {
            CrashReportManager.logException(1, TAG, "ShowProgress on page number: " + mPageCounter + " and url: " + url, e);
            crashlytics.log(TAG + " Page number: " + mPageCounter + " URL " + url + "\n" + e.toString());
        }
    }

    /**
     * Remembers the sort key for sort_results, and passes the previously chosen option index so
     * the dialog can show it. The dialog is shown only while the fragment is added.
     */
    @Override
    public void onSortButtonClicked(Sorts sorts) {
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null) {
            mSortKey = sorts.getKey();
            Gson gson = new Gson();
            String sortJSON = gson.toJson(sorts);
            mSortFragment = SortDialogFragment.newInstance(sortJSON, this, position);
            if (!mSortFragment.isAdded() && getActivity().getSupportFragmentManager() != null) {
                mSortFragment.show(getActivity().getSupportFragmentManager(), "SortDialogFragment");
            }
        }
    }

    /**
     * Does nothing until mSortsResults has been set.
     */
    @Override
    public void onSortClicked() {
        if (mSortsResults != null) {
            mSortAndFilterButtonListerner.onSortButtonClicked(mSortsResults);
        }
    }

    /**
     * mSortFragment must have been created by onSortButtonClicked before an option is chosen. The
     * chosen index is kept for the next dialog, and page 1 reloads with the new sort.
     */
    @Override
    public void onSortOptionClicked(int value) {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
        position = value;
        mSortFragment.dismiss();
        sort_results(value, mSortKey);
    }

    /**
     * gridHeight is computed before any load, because the adapter built in onProductListingLoaded
     * receives it. Setting both counters to 1 starts from page 1 and enables scroll paging.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        gridHeight = DimensionUtil.calculateGridHeight(requireActivity());
        initViews(view);
        mPageCounter = 1;
        mNextPage = 1;
        getFirstPageData();
    }

    /**
     * Moves paging forward to the page the last response reported. The scroll listener calls this
     * just before it requests that page.
     */
    @Override
    public void setNextPage() {
        mPageCounter = mNextPage;
    }

    /**
     * When this page becomes visible it sets the current screen name, and it tags the profile
     * screen only while the profile itself is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            UserProfileFragment.setSetCurrentScreen("Recent Products Screen");
            if (UserProfileFragment.isUserProfileVisible) {
                UserProfileFragment.tagUserProfileScreen();
            }
        }
    }

    @Override
    public void setFirstPageData(String json) {

    }

    /**
     * Cart-mode host contract: hide the recents section when there is no connection, and show it
     * once the first page has loaded.
     */
    public interface hideRecentOnCart {
        void hiderecentOnNoInternet();

        void showCartRecent();
    }
}
