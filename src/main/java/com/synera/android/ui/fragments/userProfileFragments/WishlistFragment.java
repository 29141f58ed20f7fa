/*
 * Shows the signed-in user's wishlist as a two-column staggered grid, loading it page by page
 * through GetProductListingAsync and appending each page to one shared list of Design objects that
 * the adapter displays. Loading starts in onViewCreated or on a broadcast and goes
 * getFirstPageData, then loadProductListing or getNextPage, then the async callback
 * onProductListingLoaded, which ends in onProductListingPostLoad or onProductListingLoadFailed.
 * Paging depends on three shared counters, mPageCounter, mNextPage and mTotalPages, which the
 * scroll listener and the load callbacks both read and write. Deletion is queued behind an undo
 * snackbar; add-to-cart, privacy toggle and wishlist-item removal each build an authenticated
 * request and react in their own callbacks. Almost every outcome is reported to the analytics
 * managers, and view changes are driven by resetting and refilling the shared mAnimationSet.
 */
package com.synera.android.ui.fragments.userProfileFragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andexert.library.RippleView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.Synera;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.Utils.DensityUtils;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.Utils.Utils;
import com.synera.android.async.AddToCartAsync;
import com.synera.android.async.CartDeleteItemAsync;
import com.synera.android.async.GetProductListingAsync;
import com.synera.android.async.ToggleWishlistPrivacyAsync;
import com.synera.android.async.UserProfile.DeleteWishListItemAsync;
import com.synera.android.interfaces.PaginatedDataLoader;
import com.synera.android.interfaces.SortAndFilterButtonListener;
import com.synera.android.managers.CrashReportManager;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.managers.NewEventManager;
import com.synera.android.models.Wishlist.Design;
import com.synera.android.models.Wishlist.Wishlist;
import com.synera.android.models.Wishlist.WishlistResults;
import com.synera.android.models.searchResults.Filters;
import com.synera.android.models.searchResults.SearchResults;
import com.synera.android.models.searchResults.Sorts;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.network.NetworkUtil;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.MarginDecoration;
import com.synera.android.ui.activities.BaseMenuActivity;
import com.synera.android.ui.activities.CartActivity;
import com.synera.android.ui.activities.FiltersActivity;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.QuickCodActivity;
import com.synera.android.ui.adapters.userProfile.WishlistAdapter;
import com.synera.android.ui.fragments.SortDialogFragment;
import com.synera.android.ui.fragments.filters.NetworkStatusDialogFragment;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.MaterialProgressDrawable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for every async task, adapter callback, ripple button and sort
 * dialog it uses, so each request passes this and all results come back to methods on this class.
 * Many of these handlers depend on fields set by an earlier call, such as position, pwID or
 * mDeletePosition.
 */
public class WishlistFragment extends Fragment implements RippleView.OnRippleCompleteListener, PaginatedDataLoader, View.OnClickListener,
        GetProductListingAsync.ProductListingLoader, SortAndFilterButtonListener,
        SortDialogFragment.SortOptionClickListener, WishlistAdapter.WishlistProductClickListener,
        WishlistAdapter.UpdateInterface, DeleteWishListItemAsync.DeleteWishListItemLoader,
        ToggleWishlistPrivacyAsync.ToggleWishlistPrivacyLoader, AddToCartAsync.AddedToCartLoader,
        CartDeleteItemAsync.DeleteItemCartLoader {

    /**
     * Number of items from the end of the loaded list at which the scroll listener asks for the
     * next page. For example, with 20 items loaded, a column whose last visible index is 15 or
     * more (15 + 1 >= 20 - 4) triggers a load.
     */
    private final static int sThreshHold = 4;
    /**
     * Query string appended to the listing URL only when the fragment's "utm" argument is true,
     * after an extra api=true parameter.
     */
    private static final String sCampaign = "utm_source=StorylyApp&utm_medium=Storyly&utm_campaign=storylywishlist";
    /**
     * Queue of DELETE requests built by createAsyncObject while an undo snackbar is showing;
     * deleteWishListItem sends and empties it, and the undo action clears it so nothing is sent.
     */
    private final List<Request> mRequestList = new ArrayList<>();
    /**
     * Reacts to the local "new_wishlist" broadcast by reloading from the first page, but only when
     * a user is logged in; registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver mWishListBroadCastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting to page 1 makes getNextPage request the first page and makes
            // onProductListingLoaded build a new adapter instead of appending.
            mPageCounter = 1;
            if (mSharedPreferencesManager.getLoggedIn()) {
                getFirstPageData();
            }

        }
    };
    private final String TAG = WishlistFragment.class.getSimpleName();
    /**
     * Same reload as the wishlist receiver, triggered by the local "login_success" broadcast so
     * the list appears right after signing in.
     */
    private final BroadcastReceiver mLoginBroadCastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPageCounter = 1;
            if (mSharedPreferencesManager.getLoggedIn()) {
                getFirstPageData();
            }
        }
    };
    FirebaseCrashlytics crashlytics;
    Tracker mTracker;
    /**
     * Item details copied in by recyclerviewOnUpdate or recyclerviewOnUpdate2; startAddingToCart
     * writes them into the line-item JSON, and the cart event taggers read them again when the
     * response arrives.
     */
    String pwID, wQuantity, wName, wSourcel;
    String vwID;
    Filters data;
    CartDeleteItemAsync mCartDeleteItemAsync;
    private AddToCartAsync mAddToCartAsync;
    boolean mShowProgressWheelOnCartLoad = true;
    private int mIdRemove = -1;
    private SearchResults mSearchResults;
    private Wishlist mWishlist;
    private boolean mWishListLoaded = false;
    /**
     * Written on every scroll event by the listener in initRecyclerView and only read there.
     */
    private int totalItemCount, visibleItemCount;
    /**
     * Last visible adapter position per column; with two spans, index 0 and index 1 are the two
     * columns.
     */
    private int[] pastVisiblesItems;
    private RelativeLayout mEmptyWishlistRLL;
    private RecyclerView mRecyclerView;
    private WishlistAdapter mWishlistAdapter;
    private Sorts mSortsResults;
    private SortAndFilterButtonListener mSortAndFilterButtonListerner;
    private DialogFragment mSortFragment;
    /**
     * Whether the sort and filter bar is in its slid-in position; the scroll listener flips it so
     * each scroll direction change starts just one slide animation.
     */
    private boolean mSortFilterVisible = true;
    /**
     * Arms paging: while true, crossing the threshold may request a page; it is set false when a
     * request is made and true again once both columns are back outside the threshold zone.
     */
    private boolean loading = true;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private GetProductListingAsync mProductListingAsync;
    private RelativeLayout mSortFilterLL;
    /**
     * mPageCounter is the page being requested or just loaded; mNextPage is the next page reported
     * by the server. mNextPage 0 blocks scroll paging, and Integer.MAX_VALUE is stored after the
     * last page so the next setNextPage pushes mPageCounter past mTotalPages.
     */
    private int mPageCounter = 1, mNextPage = 1;
    private LinearLayout mProgressWheelLL;
    private LinearLayout mNoInternetLL;
    private AnimationSet mAnimationSet;
    /**
     * Total page count from the latest successful response; compared with mPageCounter to decide
     * when the adapter's last-page footer is shown.
     */
    private int mTotalPages;
    /**
     * The URL of the latest listing request, built in getNextPage and copied into crash logs and
     * load events.
     */
    private String url = "";
    private RelativeLayout mConnectionContainer;
    private MaterialProgressBar mProgressWheel;
    /**
     * Whether the sort and filter bar is at full alpha; hideSortFilterView checks it so the
     * fade-out runs once, not on every request.
     */
    private Boolean mSortFilterShown = true;
    /**
     * The list the adapter displays; it is filled on page 1, grown with addAll on later pages and
     * shrunk by the delete callbacks, each change followed by an adapter notification.
     */
    private List<Design> mDesignResults;
    private String mCurrencySymbol;
    /**
     * Index of the item whose deletion is waiting behind the undo snackbar;
     * onDeleteWishListItemSuccess removes the item at this index.
     */
    private int mDeletePosition;
    private DeleteWishListItemAsync mDeleteWishListItemAsync;
    private ProgressDialog mProgressDialog;
    private NestedScrollView mNestedScrollView;
    private ToggleWishlistPrivacyAsync mToggleWishlistPrivacyAsync;
    private ProgressDialog mToggleProgressDialog;
    private Filters mFilters;
    private SharedPreferencesManager mSharedPreferencesManager;
    private String strPinCode;
    /**
     * Set by the snackbar's UNDO action and read in onDismissed to choose between restoring the
     * list and sending the queued delete.
     */
    private Boolean mUndoClicked = false;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Index of the item opened in product detail, so a rating returned with request code 8881 is
     * applied to the same row.
     */
    private int mLastClickedDesignPosition;
    /**
     * Sort key and sort id of the last sort choice, kept so a later filter request can combine
     * with them.
     */
    private String mSortKey = "";
    private int mSortId = 0;
    /**
     * These two flags choose which branch addedToCartSuccessful and its failure path take; each
     * branch resets its flag after use.
     */
    private boolean mPlaceOrderClicked = false;
    private String mFilterParams = "";
    private boolean mQuickCodClicked = false;
    /**
     * Response code of the latest listing response, copied into the load success and failure
     * events.
     */
    private int mResponseCode = 0;
    /**
     * Extra items added to the cart with the main item, keyed by design id with the variant id as
     * value; each entry becomes its own line item.
     */
    private HashMap<String, String> mAddonHashMap = new HashMap<>();
    /**
     * Timestamps in milliseconds around a listing request; mStartTime is set in getNextPage and
     * mEndTime when the response or failure arrives.
     */
    private long mStartTime, mEndTime;
    /**
     * Wishlist id of the item being deleted; createAsyncObject builds the DELETE URL from it, so
     * it must be set first.
     */
    private int mWishListItemId;
    /**
     * Shared item index: set by recyclerviewOnUpdate, recyclerviewOnUpdate2, onSortOptionClicked
     * and removeItem, and read by every cart tagging method and cartItemDeletedSuccessfully.
     */
    private int position;

    /**
     * Arguments are attached only when a bundle is given; the fragment later reads "title", "utm"
     * and "Source" from them, and each read is guarded against missing arguments.
     */
    public static WishlistFragment newInstance(Bundle bundle) {
        WishlistFragment fragmentWishList = new WishlistFragment();
        if (bundle != null) {
            fragmentWishList.setArguments(bundle);
        }
        return fragmentWishList;
    }

    @Override
    public void setFirstPageData(String firstPageData) {

    }

    /**
     * Pointing the sort and filter listener at this fragment makes the ripple handler in
     * onComplete call this class's own onSortButtonClicked and onFilterButtonClicked.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mSortAndFilterButtonListerner = this;
    }

    /**
     * Receivers are registered here rather than in onViewCreated, so they stay active for the
     * whole fragment lifetime until onDestroy; the activity title comes from the "title" argument.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        crashlytics = FirebaseCrashlytics.getInstance();
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("key");
            arguments.getString("value");
            getActivity().setTitle(arguments.getString("title"));
        }
        mAnimationSet = new AnimationSet(false);
        mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mWishListBroadCastReciever, new IntentFilter("new_wishlist"));
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mLoginBroadCastReciever, new IntentFilter("login_success"));
        Synera application = (Synera) getActivity().getApplication();
        mFirebaseRemoteConfig = FirebaseRemoteConfigSingleton.getRemoteConfig();
        // The pincode is read once here and later passed to the quick COD screen after a
        // successful quick COD add.
        strPinCode = mSharedPreferencesManager.getPincode();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("debuglogging", TAG + " : onCreateView()");
        return inflater.inflate(R.layout.fragment_wishlist, container, false);
    }

    /**
     * Called by the scroll listener once the next page is due: the adapter shows its bottom
     * progress row and getNextPage requests mPageCounter. Any exception, for example when no
     * adapter exists yet, is logged with the page number and URL instead of being thrown.
     */
    @Override
    public void onRetryButton() {
        try {
            mWishlistAdapter.showProgress();
            getNextPage();
        } catch (Exception e) {
            CrashReportManager.logException(1, TAG, "ShowProgress on page number: " + mPageCounter + " and url: " + url, e);
            crashlytics.log(TAG + " Page number " + mPageCounter + " url: " + url + "\n" + e.toString());
        }
    }

    /**
     * Moves mPageCounter to the server's next page; it must run before getNextPage so the request
     * asks for the new page.
     */
    @Override
    public void setNextPage() {
        mPageCounter = mNextPage;
    }

    /**
     * Does nothing before any page has loaded; when offline it shows a snackbar instead of sending
     * a request.
     */
    private void addToCart() {
        if (mDesignResults != null) {
            if (Utils.isNetworkAvailable(getActivity())) {
                startAddingToCart();
            } else {
                Utils.showSnackbar(getString(R.string.no_internet), getActivity());
            }
        }
    }

    /**
     * The isAdded check keeps a late callback from showing a toast after the fragment has left its
     * activity.
     */
    private void addToCartFailed(String errorString) {
        if (isAdded()) {
            Toast.makeText(getActivity(), errorString, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Views must be found in initViews before setDefaultView and any loading code touches them.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setDefaultView();

        if (mSharedPreferencesManager.getLoggedIn()) {
            mPageCounter = 1;
            // mNextPage 0 keeps the scroll listener from paging until the first response supplies
            // a real next page.
            mNextPage = 0;
            getFirstPageData();
        } else {
            // A logged-out user sees the empty state straight away, and no request is made.
            showEmptyWishlist();
        }
    }

    /**
     * Starting state: no-internet layout faded out and the progress wheel faded in.
     */
    private void setDefaultView() {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetLL));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelLL));
    }

    /**
     * When this page becomes visible, it reports its screen name through UserProfileFragment's
     * static setter, and tags the profile screen only if the profile itself is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            UserProfileFragment.setSetCurrentScreen("Wishlist Screen");
            if (UserProfileFragment.isUserProfileVisible) {
                UserProfileFragment.tagUserProfileScreen();
            }
        }
    }

    /**
     * Sets up the full-screen loading state and starts a first-page request; it does nothing if
     * the fragment is not added, and any exception is logged rather than thrown.
     */
    @Override
    public void getFirstPageData() {
        if (isAdded()) {
            try {
                mAnimationSet.reset();
                // The empty-state view is faded out only if it is visible, which is the case after
                // an earlier empty or logged-out result.
                if (mEmptyWishlistRLL != null && mEmptyWishlistRLL.getVisibility() == View.VISIBLE) {
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mEmptyWishlistRLL));
                }
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNestedScrollView));
                mConnectionContainer.setVisibility(View.VISIBLE);
                mNoInternetLL.setVisibility(View.GONE);
                // A new progress drawable is attached each time; clearing the image first makes
                // the wheel take the new drawable.
                MaterialProgressDrawable materialProgressDrawable = new MaterialProgressDrawable(getActivity(), mProgressWheel);
                mProgressWheel.setImageDrawable(null);
                mProgressWheel.setImageDrawable(materialProgressDrawable);
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelLL));
                mRecyclerView.setVisibility(View.GONE);
                // The first call creates the listing task through loadProductListing, so
                // getNextPage's cancel call always finds an object; later calls go straight to
                // getNextPage.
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
    }

    /**
     * Builds and sends the listing request for mPageCounter, replacing the listing task, and on
     * page 1 switches to the full-screen loading state. For mPageCounter 3 the query is page=3,
     * followed by api=true and the campaign string when the "utm" argument is true.
     */
    @Override
    public void getNextPage() {
        // The previous task is cancelled before a new one is made, so starting a new load asks any
        // pending one to stop.
        mProductListingAsync.cancel(true);
        mProductListingAsync = new GetProductListingAsync(this);

        // Start of the timing that the load success and failure events report.
        mStartTime = System.currentTimeMillis();
        MaterialProgressDrawable materialProgressDrawable = new MaterialProgressDrawable(getActivity(), mProgressWheel);

        mProgressWheel.setImageDrawable(null);
        mProgressWheel.setImageDrawable(materialProgressDrawable);

        if (this.getArguments() != null && this.getArguments().getBoolean("utm")) {
            url = "https://api.store.example/api/v1/user/wishlists" + "?page=" + mPageCounter + "&api=true" + "&" + sCampaign;
        } else {
            url = "https://api.store.example/api/v1/user/wishlists" + "?page=" + mPageCounter;
        }

        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
        headers.put("Token", getString(R.string.token));
        headers.put("app_source", NetworkUtil.getSource());
        headers.put("app_version", NetworkUtil.getAppVersion());
        headers.put("Sub-App", EventManager.SUB_APP);
        // Session headers are taken from the stored login response: the "mHeaders" object holds
        // arrays, and the first element of each is sent. If parsing fails it is only logged, and
        // the request goes out without those headers.
        if (mSharedPreferencesManager.getLoggedIn()) {
            try {
                JSONObject jsonObject = new JSONObject(sharedPreferencesManager.getLoginResponse()).getJSONObject("mHeaders");
                headers.put("access-token", jsonObject.getJSONArray("access-token").get(0).toString());
                headers.put("client", jsonObject.getJSONArray("client").get(0).toString());
                headers.put("token-type", jsonObject.getJSONArray("token-type").get(0).toString());
                headers.put("uid", jsonObject.getJSONArray("uid").get(0).toString());
            } catch (Exception e) {
                e.printStackTrace();
                crashlytics.log(TAG + " \n" + e.toString());
            }
        }
        // The sort and filter bar fades out whenever a request starts.
        Request mRequest = new Request.RequestBuilder(url, Request.RequestTypeEnum.GET).setHeaders(headers).build();
        hideSortFilterView();
        mProductListingAsync.executeTask(mRequest);
        // Only the first page replaces the screen with the progress wheel; later pages rely on the
        // adapter's bottom progress row shown by onRetryButton.
        if (mPageCounter == 1) {
            mAnimationSet.reset();
            if (!mProgressWheelLL.isShown()) {
                mConnectionContainer.setVisibility(View.VISIBLE);
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelLL));
            }
            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
            }
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNoInternetLL));
        }
    }


    /**
     * Creates a task before calling getNextPage, which cancels the current task and then makes its
     * own.
     */
    @Override
    public void loadProductListing() {
        mProductListingAsync = new GetProductListingAsync(this);
        getNextPage();
    }

    /**
     * Each init method looks up its views; initEmptyRecents hides the empty view and
     * initSortAndFilter hides the bar, so both start hidden.
     */
    private void initViews(View view) {
        initRecyclerView(view);
        initProgressWheel(view);
        initNoInternetView(view);
        initEmptyRecents(view);
        initSortAndFilter(view);
        initNestedScrollView(view);
    }

    private void initNestedScrollView(View view) {
        mNestedScrollView = view.findViewById(R.id.scrolling_container);
    }

    /**
     * Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items between
     * columns to fill gaps after scrolling.
     */
    private void initRecyclerView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewWishlist);
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts are read fresh on each scroll event; findLastVisibleItemPositions(null)
                // returns a new array with one entry per column.
                visibleItemCount = mStaggeredGridLayoutManager.getChildCount();
                totalItemCount = mStaggeredGridLayoutManager.getItemCount();
                pastVisiblesItems = mStaggeredGridLayoutManager.findLastVisibleItemPositions(null);
                // Load the next page once either column gets within the threshold of the end.
                if (loading) {
                    // Paging fires when either column's last visible index is within sThreshHold
                    // of the end and a next page is known. With 30 items, a column at index 25
                    // triggers (25 + 1 >= 26), and index 24 does not.
                    if (mNextPage != 0 && (pastVisiblesItems[1] + 1 >= totalItemCount - sThreshHold || pastVisiblesItems[0] + 1 >= totalItemCount - sThreshHold)) {

                        // Disarming first keeps the following scroll events from sending duplicate
                        // requests for the same page.
                        loading = false;
                        setNextPage();
                        // After setNextPage, a page within mTotalPages is fetched; a larger page
                        // number, as after mNextPage was set to Integer.MAX_VALUE, only shows the
                        // adapter's last-page footer.
                        if (mPageCounter <= mTotalPages) {
                            onRetryButton();
                        } else if (mPageCounter > mTotalPages) {
                            mWishlistAdapter.lastPage();
                        }
                    }
                }
                // Re-arming needs both columns outside the zone; for example, with 30 items both
                // last visible indexes must be 24 or lower.
                if (!loading) {
                    // Paging is re-armed once both columns' last visible positions are outside the
                    // trigger zone again, which happens once the next page has added items or the
                    // user scrolls back up.
                    if (pastVisiblesItems[1] + 1 < totalItemCount - sThreshHold && pastVisiblesItems[0] + 1 < totalItemCount - sThreshHold) {
                        loading = true;
                    }
                }

                // Scrolling toward the end (dy > 0) slides the bar 50 dp down over 500 ms, and
                // scrolling back (dy < 0) returns it to translation 0. The visibility flag stops
                // repeated animations while scrolling continues in one direction.
                if (dy > 0 && mSortFilterVisible) {
                    Logger.d(TAG, "going up " + dy);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mSortFilterLL, "translationY", DensityUtils.getPxFromDp(50));
                    animator.setDuration(500);
                    animator.start();
                    mSortFilterVisible = false;
                } else if (dy < 0 && !mSortFilterVisible) {
                    Logger.d(TAG, "going down " + dy);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mSortFilterLL, "translationY", -DensityUtils.getPxFromDp(0));
                    animator.setDuration(500);
                    animator.start();
                    mSortFilterVisible = true;
                }

            }
        });
    }

    /**
     * Failure on a later page keeps the loaded items visible: the bottom progress row is hidden
     * and a toast is shown.
     */
    private void couldNotLoadProductListingBottom() {
        mWishlistAdapter.hideProgress();
        Toast.makeText(getActivity(), "Problem loading products", Toast.LENGTH_LONG).show();
    }

    /**
     * Reports a successful load to both event managers and Firebase, including the page number,
     * URL, response code and time taken.
     */
    private void tagEventWishlistLoadSuccess(Response response) {
        EventManager.log("Wishlist load 200 " + mPageCounter);
        HashMap<String, Object> attributes = new HashMap<>();
        // Time taken is mEndTime minus mStartTime; for 1000 and 1350 it is sent as "350.0" here (a
        // double) and as "350" in the second map.
        double timeTaken = (mEndTime - mStartTime);
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        attributes.put("Response Body", response.getBody());
        attributes.put("Page Number", String.valueOf(mPageCounter));
        attributes.put("Number Of milliseconds Taken", String.valueOf(timeTaken));
        EventManager.setClevertapEvents("Wishlist Products Load Success", attributes);
        HashMap<String, String> newAttributes = new HashMap<>();
        newAttributes.put("Event State", "Success");
        newAttributes.put("type", "Wishlist Listing");
        // "Source" is added only when the fragment has arguments; its value is whatever the caller
        // put there, possibly null.
        if (this.getArguments() != null) {
            newAttributes.put("Source", this.getArguments().getString("Source"));
        }
        newAttributes.put("Email Id", NewEventManager.getEmailId());
        newAttributes.put("Number of milliseconds Taken", String.valueOf((mEndTime - mStartTime)));
        newAttributes.put("Page Number", String.valueOf(mPageCounter));
        newAttributes.put("Request URL", url);
        newAttributes.put("Response Code", String.valueOf(mResponseCode));
        NewEventManager.tagNewEvent("Product Listing Load", newAttributes);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Product Listing Load", newAttributes);
    }

    /**
     * First-page failure that is not a no-connection, empty or server error: after a toast, the
     * connection container is shown with the no-internet layout, whose retry button reloads
     * through onRetryButtonClicked.
     */
    @Override
    public void couldNotLoadProductListing() {
        Toast.makeText(getActivity(), "Could not load products", Toast.LENGTH_LONG).show();
        mAnimationSet.reset();
        if (mPageCounter == 1) {
            if (mProgressWheelLL.getVisibility() == View.VISIBLE) {
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
            }
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mRecyclerView));
        }
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
        mConnectionContainer.setVisibility(View.VISIBLE);
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLL));
    }

    /**
     * Moves the screen from loading to the list after a successful load: page 1 swaps the progress
     * wheel and scroll container for the grid, and any visible connection or empty view is faded
     * out.
     */
    @Override
    public void onProductListingPostLoad() {
        mNoInternetLL.setVisibility(View.GONE);
        mAnimationSet.reset();
        if (mConnectionContainer.isShown()) {
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mConnectionContainer));
        }
        if (mPageCounter == 1) {
            if (mProgressWheelLL.getVisibility() == View.VISIBLE) {
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
            }
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNestedScrollView));
            mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mRecyclerView));
        }
        // On the last page the footer is shown and mNextPage becomes Integer.MAX_VALUE, so the
        // next threshold crossing sets mPageCounter past mTotalPages and only shows the footer
        // again.
        if (mPageCounter == mTotalPages) {
            mWishlistAdapter.lastPage();
            mNextPage = Integer.MAX_VALUE;
        }
        if (mEmptyWishlistRLL.getVisibility() == View.VISIBLE) {
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mEmptyWishlistRLL));
        }
    }

    /**
     * Parses the body with Gson into WishlistResults and either fills the grid or hands the
     * response to onProductListingLoadFailed. Any exception while parsing or updating views is
     * logged and also sent to the failure handler with the same response.
     */
    @Override
    public void onProductListingLoaded(Response response) {
        Gson gson = new Gson();
        String jsonResponse = response.getBody();
        // Stored before parsing so the load events report the code even when parsing fails.
        mResponseCode = response.getResponseCode();

        Type wishlistResults = new TypeToken<SearchResults>() {
        }.getType();

        try {
            if (response.getResponseCode() == 200) {
                WishlistResults wishlistResults1 = gson.fromJson(jsonResponse, WishlistResults.class);
                mWishlist = wishlistResults1.getWishlist();
                mEndTime = System.currentTimeMillis();

                // Missing counts leave the previous values in place: mTotalPages keeps its last
                // value, and a null or zero result count does not overwrite the saved wishlist
                // count.
                if (mWishlist.getTotalPages() != null) {
                    mTotalPages = mWishlist.getTotalPages();
                }

                if (mWishlist.getResults() != null && mWishlist.getResults() != 0) {
                    mSharedPreferencesManager.setWishlistCount(mWishlist.getResults());
                }

                // The currency fields come from the first design; an empty designs list makes
                // get(0) throw, and the catch sends the 200 response to
                // onProductListingLoadFailed.
                mCurrencySymbol = mWishlist.getDesigns().get(0).getHexSymbol();

                // Page 1 builds a new adapter over the design list and scrolls to the top;
                // swapAdapter with false drops the old item views instead of reusing them.
                if (mPageCounter == 1) {
                    mDesignResults = mWishlist.getDesigns();
                    mWishlistAdapter = new WishlistAdapter(getActivity(), mDesignResults,
                            mCurrencySymbol, this, mWishlist.getDesigns().get(0).getStrCurrencySymbol(), mWishlist.getDesigns().get(0).getSymbol(), this);
                    mRecyclerView.swapAdapter(mWishlistAdapter, false);
                    mStaggeredGridLayoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    // Later pages append in place and notify only the new range; with 20 items
                    // shown and 10 new ones, the range is (20, 10).
                    int insertStart = mDesignResults.size();
                    mDesignResults.addAll(mWishlist.getDesigns());
                    mWishlistAdapter.notifyItemRangeInserted(insertStart, mWishlist.getDesigns().size());
                }
                // nextPage is copied only when the server sends it, so a missing value leaves the
                // previous mNextPage.
                if (mWishlist.getNextPage() != null) {
                    mNextPage = mWishlist.getNextPage();
                }
                // Showing the footer here, before onProductListingPostLoad, covers the case where
                // page 1 is also the last page.
                if (mPageCounter == mTotalPages) {
                    mWishlistAdapter.lastPage();
                }
                // Analytics are sent before the views change, using mEndTime recorded just after
                // parsing.
                tagEventWishlistLoadSuccess(response);
                onProductListingPostLoad();
            } else {
                onProductListingLoadFailed(response);
            }

        } catch (Exception e) {
            Logger.d(TAG, "" + e.getMessage());

            onProductListingLoadFailed(response);
            crashlytics.log(TAG + " \n" + e.toString());
        }
    }

    /**
     * Failure counterpart of tagEventWishlistLoadSuccess; it also sends the response body and URL,
     * and the Source argument only when arguments exist.
     */
    private void tagWishlistLoadFailed(Response response) {
        EventManager.log("Wishlist load failed " + response.getResponseCode() + " " + mPageCounter);
        HashMap<String, Object> attributes = new HashMap<>();
        double timeTaken = (mEndTime - mStartTime);
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        attributes.put("Response Code", response.getResponseCode() + "");
        attributes.put("Response", response.getBody());
        attributes.put("Request URL", url);
        attributes.put("Page Number", String.valueOf(mPageCounter));
        attributes.put("Number Of milliseconds Taken", String.valueOf(timeTaken));
        EventManager.setClevertapEvents("Wishlist Load Failed", attributes);
        HashMap<String, String> newAttributes = new HashMap<>();
        newAttributes.put("Event State", "Failure");
        if (this.getArguments() != null) {
            newAttributes.put("Source", this.getArguments().getString("Source"));
        }
        newAttributes.put("type", "Wishlist Listing");
        newAttributes.put("Email Id", NewEventManager.getEmailId());
        newAttributes.put("Number of milliseconds Taken", String.valueOf((mEndTime - mStartTime)));
        newAttributes.put("Page Number", String.valueOf(mPageCounter));
        newAttributes.put("Request URL", url);
        newAttributes.put("Response Code", String.valueOf(mResponseCode));
        NewEventManager.tagNewEvent("Product Listing Load", newAttributes);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEvent("Product Listing Load", newAttributes);
    }

    /**
     * One listener serves all ripple buttons; the view id picks retry, sort, filter or the
     * empty-state action.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.retry_button_ripple_container:
                onRetryButtonClicked();
                break;
            case R.id.main_sort_layout:
                mSortAndFilterButtonListerner.onSortButtonClicked(mSortsResults);
                break;
            case R.id.main_filter_layout:
                mSortAndFilterButtonListerner.onFilterButtonClicked(mFilters);
                break;
            case R.id.emptyWishlistRippleView:
                onEmptyWishlistClicked();
                break;
            default:

                break;
        }
    }

    /**
     * The empty-state button leaves this screen by delegating to the activity's back handling.
     */
    private void onEmptyWishlistClicked() {
        getActivity().onBackPressed();
    }

    /**
     * The option list depends on the current public flag, and in either list index 0 shares and
     * index 1 toggles privacy. It reads mWishlist, so at least one page must have loaded first.
     */
    @Override
    public void onShareButton() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(mWishlist.getPublic() ? R.array.wishlist_options_private : R.array.wishlist_options_public, (dialog, which) -> {
            switch (which) {
                case 0:
                    Utils.shareWishlist(getActivity());
                    tagEventForWishlistShareClick();
                    break;
                case 1:
                    toggleWishlistPrivacy();
                    tagEventForWishlistPrivacyToggleClick();
                    break;
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Loading state shown while a deletion waits behind its snackbar; the progress wheel is only
     * rebuilt when it is not already showing and the fragment still has an activity.
     */
    private void hideWishlist() {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNestedScrollView));
        if (!mProgressWheelLL.isShown()) {
            if (getActivity() != null) {
                mConnectionContainer.setVisibility(View.VISIBLE);
                mNoInternetLL.setVisibility(View.GONE);
                MaterialProgressDrawable materialProgressDrawable = new MaterialProgressDrawable(
                    getActivity(), mProgressWheel);
                mProgressWheel.setImageDrawable(null);
                mProgressWheel.setImageDrawable(materialProgressDrawable);
                mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mProgressWheelLL));
            }
        }
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
        }
    }

    /**
     * Chooses the screen state for a failed listing by page and response code. mEndTime is set
     * first so the failure event reports the time taken.
     */
    @Override
    public void onProductListingLoadFailed(Response response) {
        mEndTime = System.currentTimeMillis();
        if (mPageCounter == 1) {
            // On the first page: code 0 shows the no-internet layout, 204 or 401 the empty
            // wishlist, 500 a toast and the no-internet layout, and any other code the generic
            // failure view.
            if (response.getResponseCode() == 0) {
                onNoInternet();
            } else if (response.getResponseCode() == 204 || response.getResponseCode() == 401) {
                mAnimationSet.reset();
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
                mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mConnectionContainer));
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
                }
                showEmptyWishlist();
            } else if (response.getResponseCode() == 500) {
                Toast.makeText(getActivity(), "Server error", Toast.LENGTH_LONG).show();
                onNoInternet();
            } else {
                couldNotLoadProductListing();
            }
        } else {
            // On later pages the grid stays: 0 and 500 just hide the bottom progress row, 204
            // shows the last-page footer, and other codes show a toast.
            if (response.getResponseCode() == 0) {
                onNoInternetBottom();
            } else if (response.getResponseCode() == 204) {
                mWishlistAdapter.lastPage();
            } else if (response.getResponseCode() == 500) {
                Toast.makeText(getActivity(), "Server error", Toast.LENGTH_LONG).show();
                onNoInternetBottom();
            } else {
                couldNotLoadProductListingBottom();
            }
        }
        // A 204 is treated as an empty result, so it is not reported as a failure event.
        if (response.getResponseCode() != 204) {
            tagWishlistLoadFailed(response);
        }
    }

    /**
     * Resets the saved wishlist count to 0 before showing the empty view, so the count matches
     * what is shown.
     */
    private void showEmptyWishlist() {
        mSharedPreferencesManager.setWishlistCount(0);
        mNoInternetLL.setVisibility(View.GONE);
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNestedScrollView));
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mConnectionContainer));
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
        }
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mEmptyWishlistRLL));
    }

    /**
     * Shows the retry layout in place of the progress wheel and, if it is showing, the grid.
     */
    @Override
    public void onNoInternet() {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
        if (mRecyclerView.isShown()) {
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
        }
        mConnectionContainer.setVisibility(View.VISIBLE);
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mNoInternetLL));
    }

    /**
     * A no-connection result on a later page only removes the bottom progress row, and the loaded
     * items stay.
     */
    private void onNoInternetBottom() {
        mWishlistAdapter.hideProgress();
    }

    private void initProgressWheel(View rootView) {
        mProgressWheelLL = (LinearLayout) rootView.findViewById(R.id.progressWheelLL);
        mProgressWheel = (MaterialProgressBar) rootView.findViewById(R.id.progressWheel);
        mProgressWheel.setColorSchemeResources(R.color.progress_wheel_color);
    }

    /**
     * The retry ripple reports to onComplete, which reloads through onRetryButtonClicked.
     */
    private void initNoInternetView(View view) {
        mConnectionContainer = (RelativeLayout) view.findViewById(R.id.connectionContainer);
        mNoInternetLL = (LinearLayout) view.findViewById(R.id.noInternetLL);
        RippleView retryButton = (RippleView) view.findViewById(R.id.retry_button_ripple_container);
        retryButton.setOnRippleCompleteListener(this);
    }

    /**
     * The empty view starts hidden; showEmptyWishlist fades it in.
     */
    private void initEmptyRecents(View view) {
        mEmptyWishlistRLL = (RelativeLayout) view.findViewById(R.id.emptyWishlistRLL);
        RippleView emptyRecentsRippleView = (RippleView) view.findViewById(R.id.emptyWishlistRippleView);
        emptyRecentsRippleView.setOnRippleCompleteListener(this);
        mEmptyWishlistRLL.setVisibility(View.GONE);
    }

    /**
     * The chosen option index is used both as the sort id for sort_results and as the preselected
     * option the next time the dialog opens.
     */
    @Override
    public void onSortOptionClicked(int position) {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mRecyclerView));
        // The sort position is stored in the shared position field, which the cart handlers
        // also read.
        this.position = position;
        // The dialog is dismissed before the new request starts; mSortKey was stored when the
        // dialog was opened.
        mSortFragment.dismiss();
        sort_results(position, mSortKey);
    }

    /**
     * Opens product detail for a tapped row, with request code 8881 so onActivityResult can apply
     * a returned rating. Any failure is only logged.
     */
    @Override
    public void onWishlistProductClicked(int position) {
        try {
            // Positions beyond the current list are ignored, for example a tap on the footer row.
            if (position < mDesignResults.size()) {
                tagEventForProductClick(position);
                mLastClickedDesignPosition = position;
                // The "new_recent" broadcast is sent on every product open.
                Intent intentForHomeFragment = new Intent("new_recent");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentForHomeFragment);

                sendGADataForProductClick(position);
                Bundle bundle = new Bundle();
                bundle.putString("productId", mDesignResults.get(position).getId().toString());
                bundle.putString("productTitle", mDesignResults.get(position).getTitle());
                bundle.putString("listingType", "Wishlist Listing");
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 8881);
            }
        } catch (Exception e) {
            crashlytics.log(TAG + " Could not start product detail" + e.toString());
        }
    }

    private void sendGADataForProductClick(int position) {
        Product product = new Product()
                .setId(String.valueOf(mDesignResults.get(position).getId()))
                .setName(mDesignResults.get(position).getTitle())
                .setCustomDimension(3, "Wishlist Listing");

        ProductAction productAction = new ProductAction("click");

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .addProduct(product)
                .setProductAction(productAction);
    }

    /**
     * Sends a product click event twice: once as the wishlist event, then with a Source attribute
     * added as the all-products event, which also goes to Firebase.
     */
    private void tagEventForProductClick(int position) {
        Design mDesign = mDesignResults.get(position);
        // The currency prefix comes from Utils.getCurrencySymbol, given the list-level hex symbol
        // and this design's own symbol fields.
        String mCurrencySymbol = Utils.getCurrencySymbol(this.mCurrencySymbol, mDesign.getStrCurrencySymbol(), mDesign.getSymbol());
        EventManager.log("Wishlist product clicked " + mDesign.getId());
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());

        attributes.put("Product Id", mDesign.getId().toString());
        attributes.put("Product Title", mDesign.getTitle());
        attributes.put("Product Price", mCurrencySymbol.concat(mDesign.getPrice().toString()));
        attributes.put("Product Discount Price", mCurrencySymbol.concat(mDesign.getDiscountPrice().toString()));
        attributes.put("Product Designer", mDesign.getDesigner());
        attributes.put("Product Category", mDesign.getCategoryName());
        attributes.put("Product Price INR", String.valueOf(mDesign.getInrPrice()));
        attributes.put("Product Discount Value", String.valueOf(mDesign.getInrDiscountPrice()));
        attributes.put("Product Discount Percent", String.valueOf(mDesign.getDiscountPercent()));
        attributes.put("Position", String.valueOf(position));
        String timer = "NA";
        // The countdown is sent only when the design has an offer end time and the campaign timer
        // flag is on; otherwise "NA" is sent. The remaining time is the end time minus the current
        // time in milliseconds.
        if (mDesign.getPromotionOfferEndTime() != null && FirebaseRemoteConfigSingleton.getInstance().getBoolean(EventManager.CAMPAIGN_TIMER)) {
            long diff = mDesign.getPromotionOfferEndTime() - System.currentTimeMillis();
            timer = Utils.getTimeRemaining(diff);
        }
        attributes.put("Campaign Timer Feature Flag Status", String.valueOf(FirebaseRemoteConfigSingleton.getInstance().getBoolean(EventManager.CAMPAIGN_TIMER)));
        attributes.put("Campaign Timer Remaining Time", timer);

        EventManager.setClevertapEvents("Wishlist Product Clicked", attributes);
        attributes.put("Source", "Wishlist Product Listing");
        EventManager.setClevertapEvents("All Product Clicked", attributes);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("All Product Clicked", attributes);
    }

    /**
     * Starts a delete that can be undone: the request is queued, the list is hidden behind the
     * progress wheel, and a snackbar decides whether the request is sent.
     */
    @Override
    public void onWishlistProductDeleteClicked(int position) {
        // Stale calls after the fragment leaves, or for positions beyond the list, are ignored.
        if (!isAdded() || position >= mDesignResults.size()) {
            return;
        }
        mDeletePosition = position;
        mUndoClicked = false;
        // The wishlist id must be stored before createAsyncObject, which builds the DELETE URL
        // from mWishListItemId.
        mWishListItemId = mDesignResults.get(position).getWishlistId();
        createAsyncObject();
        hideWishlist();

        // The snackbar is attached to the activity's content view, so it stays visible while the
        // fragment swaps its own views.
        Snackbar snackbar = Snackbar
                .make(getActivity().findViewById(android.R.id.content), "Item will be deleted from wish list", Snackbar.LENGTH_LONG);
        snackbar.setAction("UNDO", view -> {
            // Setting this flag stops the send: onDismissed checks it and only shows the list
            // again. The queued request is dropped so that a later delete does not send it.
            mUndoClicked = true;
            mRequestList.clear();
            if (mDeleteWishListItemAsync != null) {
                mDeleteWishListItemAsync.cancel(true);
            }
        });
        snackbar.getView().setBackgroundColor(getActivity().getResources().getColor(R.color.light_white));
        snackbar.getView().setPadding(0, 10, 0, 10);
        snackbar.show();
        // The queued delete request is only sent once the snackbar goes away without an undo.
        snackbar.setCallback(new Snackbar.Callback() {
            // Any dismissal counts, including timeout, swipe or being replaced by another
            // snackbar; only a prior UNDO click restores the list without sending.
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                if (mUndoClicked) {
                    showWishList();
                } else {
                    deleteWishListItem();
                }
            }
        });
    }

    /**
     * Sends every queued DELETE request, each with its own task, and then empties the queue. The
     * mDeleteWishListItemAsync field ends up holding the last task, which is the one onDestroy or
     * a later UNDO can cancel.
     */
    @Override
    public void deleteWishListItem() {
        if (mRequestList.size() > 0) {
            for (int i = 0; i < mRequestList.size(); i++) {
                mDeleteWishListItemAsync = new DeleteWishListItemAsync(this, getActivity());
                mDeleteWishListItemAsync.execute(mRequestList.get(i));
                // The queue is cleared only after the last request has been passed to its task,
                // which also ends the loop.
                if (i == mRequestList.size() - 1) {
                    if (mRequestList.size() > 0) {
                        mRequestList.subList(0, mRequestList.size()).clear();
                    }
                }
            }
        }
    }

    /**
     * Reverses hideWishlist: fades out the progress wheel, hides the connection container and
     * fades the grid back in.
     */
    private void showWishList() {
        mAnimationSet.reset();
        if (mProgressWheelLL.getVisibility() == View.VISIBLE) {
            mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
            mConnectionContainer.setVisibility(View.GONE);
        }
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNestedScrollView));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mRecyclerView));
    }

    private void showSortFilterView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSortFilterLL, "alpha", 0, .25f, .5f, .75f, 1);
        animator.setDuration(500);
        animator.start();
        mSortFilterShown = true;
    }

    /**
     * The shown flag makes this a no-op when the bar is already faded, so repeated page requests
     * do not restart the fade.
     */
    private void hideSortFilterView() {
        if (mSortFilterShown) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mSortFilterLL, "alpha", 1, .75f, .5f, .25f, 0);
            animator.setDuration(200);
            animator.start();
            mSortFilterShown = false;
        }
    }

    /**
     * Opens the sort dialog with the sort options as JSON and the last chosen index preselected.
     * It does nothing when the fragment is not attached.
     */
    @Override
    public void onSortButtonClicked(Sorts mSorts) {
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null) {
            // The key is stored now because onSortOptionClicked receives only the option index.
            mSortKey = mSorts.getKey();
            mSortFragment = SortDialogFragment.newInstance(new Gson().toJson(mSorts), this, position);
            if (!mSortFragment.isAdded() && getActivity().getSupportFragmentManager() != null) {
                mSortFragment.show(getActivity().getSupportFragmentManager(),
                        "SortDialogFragment");
            }
        }
    }

    /**
     * Opens the filters screen with the current filters as JSON and the search result's currency
     * fields. Any exception, such as missing search results, shows a toast and is logged.
     */
    @Override
    public void onFilterButtonClicked(Filters filters) {
        try {
            Intent intent = new Intent(getActivity(), FiltersActivity.class);
            Gson gson = new Gson();
            mFilters = filters;
            String newFilters = gson.toJson(filters);
            Bundle bundle = new Bundle();
            bundle.putString("filters", newFilters);
            bundle.putString("KEY_HEX_VALUE", mSearchResults.getSearch().getHexSymbol());
            bundle.putString("STR_CURRENCY_SYMBOL", mSearchResults.getSearch().getStrCurrencySymbol());
            bundle.putString("CURRENCY_SYMBOL", mSearchResults.getSearch().getSymbol());
            intent.putExtras(bundle);
            mConnectionContainer.setVisibility(View.GONE);
            // The activity is started from the parent fragment with request code 1002, and the
            // slide-up transition is applied right after.
            getParentFragment().startActivityForResult(intent, 1002);
            getActivity().overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.fade_out);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Some problem in Filter", Toast.LENGTH_SHORT).show();
            crashlytics.log(TAG + " Problem in filter\n" + e.toString());
        }
    }

    /**
     * The bar starts both GONE and faded out; mSortFilterShown is still true at this point, so the
     * fade-out here actually runs and clears the flag.
     */
    private void initSortAndFilter(View rootView) {
        mSortFilterLL = (RelativeLayout) rootView.findViewById(R.id.sortFilterListingRLL);
        RippleView mRippleViewSort = (RippleView) rootView.findViewById(R.id.main_sort_layout);
        RippleView mRippleViewFilter = (RippleView) rootView.findViewById(R.id.main_filter_layout);
        mRippleViewSort.setOnRippleCompleteListener(this);
        mRippleViewFilter.setOnRippleCompleteListener(this);
        mSortFilterLL.setVisibility(View.GONE);
        hideSortFilterView();
    }

    /**
     * Click handler for views using the plain OnClickListener; only the retryButton id does
     * anything.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.retryButton:
                onRetryButtonClicked();
                break;

            default: {
                break;
            }
        }
    }

    /**
     * Logged-in users reload from the first page. Logged-out users see the empty state and a
     * toast, but only when the host is a BaseMenuActivity.
     */
    private void onRetryButtonClicked() {
        if (mSharedPreferencesManager.getLoggedIn()) {
            getFirstPageData();
        } else {
            if (getActivity() instanceof BaseMenuActivity) {
                showEmptyWishlist();
                Toast.makeText(getActivity(), "Login to view your Wishlist!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the response to a queued wishlist DELETE. On 200 the item at mDeletePosition is
     * reported, broadcast as removed, taken off the list and the grid is shown again; other codes
     * go to the failure path.
     */
    @Override
    public void onDeleteWishListItemSuccess(Response response) {
        Logger.d("debuglogging", TAG + " : onDeleteWishListItemSuccess() : response body : " + response.getBody());
        if (response.getResponseCode() == 200) {
            // Both events run before the removal below, because tagWishListItemDelete reads the
            // design still at mDeletePosition.
            tagWishListItemDelete();
            tagWishListItemDeleteSuccess();

            // The removal is skipped if the index is no longer valid or the fragment has no
            // activity.
            if (mDeletePosition < mDesignResults.size()) {
                if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(mDesignResults.get(mDeletePosition).getId()));

                    // Other screens are told which product left the wishlist by its product id,
                    // not its wishlist id.
                    Intent intentForHomeFragment = new Intent("wishlist_removed");
                    intentForHomeFragment.putExtras(bundle);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentForHomeFragment);

                    mDesignResults.remove(mDeletePosition);

                    if (mWishlistAdapter != null)
                        mWishlistAdapter.notifyDataSetChanged();
                    showWishList();
                }
            }
            // Deleting the last item switches to the empty view and resets the saved count to 0.
            if (mDesignResults.size() == 0) {
                showEmptyWishlist();
            }
        } else {
            tagWishListItemDeletFailure(response);
            onDeleteWishListItemFailure(response);
        }
    }

    /**
     * Code 0 shows the no-internet message, 204 shows nothing, and other codes show the
     * server-error message. The grid is shown again only when items remain.
     */
    @Override
    public void onDeleteWishListItemFailure(Response response) {
        if (isAdded()) {
            if (response.getResponseCode() == 0) {
                Utils.showSnackBar(getActivity().getResources().getString(R.string.no_internet), getActivity(), Toast.LENGTH_SHORT);

            } else if (response.getResponseCode() != 204) {
                Utils.showSnackBar(getActivity().getResources().getString(R.string.internal_server_error), getActivity(), Toast.LENGTH_SHORT);
            }

            if (mDesignResults.size() > 0) {
                showWishList();
            }
        }
    }

    /**
     * Success event keyed by the wishlist id captured when the delete started.
     */
    private void tagWishListItemDeleteSuccess() {
        EventManager.log("Wishlist delete item 200 WishlistId= " + mWishListItemId);
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        attributes.put("Wishlist ID", String.valueOf(mWishListItemId));
        EventManager.setClevertapEvents("Delete Wishlist Item Success", attributes);
    }

    private void tagWishListItemDeletFailure(Response response) {
        EventManager.log("Wishlist item delete failure " + response.getResponseCode() + "Wishlistid = " + mWishListItemId);
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        attributes.put("Wishlist ID", String.valueOf(mWishListItemId));
        // Body and code reads are guarded so the failure event is still sent if reading the
        // response throws.
        try {
            attributes.put("Response", response.getBody());
            attributes.put("Response Code", String.valueOf(response.getResponseCode()));
        } catch (Exception e) {
            crashlytics.log(TAG + " \n" + e.toString());
        }
        EventManager.setClevertapEvents("Delete Wishlist Item Failure", attributes);
    }

    /**
     * Reports which product is being deleted, with its prices prefixed by the resolved currency
     * symbol.
     */
    private void tagWishListItemDelete() {
        Design mDesign = mDesignResults.get(mDeletePosition);
        String mCurrencySymbol = Utils.getCurrencySymbol(this.mCurrencySymbol, mDesign.getStrCurrencySymbol(), mDesign.getSymbol());
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());

        attributes.put("Product Id", mDesign.getId().toString());
        attributes.put("Product Title", mDesign.getTitle());
        attributes.put("Product Price", mCurrencySymbol.concat(mDesign.getPrice().toString()));
        attributes.put("Product Discount Price", mCurrencySymbol.concat(mDesign.getDiscountPrice().toString()));
        attributes.put("Product Designer", mDesign.getDesigner());
        attributes.put("Product Category", mDesign.getCategoryName());
        EventManager.setClevertapEvents("Delete Wishlist Item", attributes);
    }

    /**
     * Cancels the listing and delete tasks, releases the adapter and unregisters both receivers
     * that onCreate registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProductListingAsync != null) {
            mProductListingAsync.cancel(true);
        }
        if (mDeleteWishListItemAsync != null) {
            mDeleteWishListItemAsync.cancel(true);
        }

        if (mWishlistAdapter != null) {
            mWishlistAdapter.onFragmentdestroy();
            mWishlistAdapter = null;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mWishListBroadCastReciever);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLoginBroadCastReciever);
    }

    /**
     * Handles two request codes: 1002 from the filters screen and 8881 from product detail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                // Filters apply only on RESULT_OK with both the query parameters and the filters
                // JSON present; the grid is hidden before the reload.
                if (data.hasExtra("filterQueryParams") && data.getStringExtra("filterQueryParams") != null
                        && data.hasExtra("filters") &&
                        data.getStringExtra("filters") != null) {
                    mRecyclerView.setVisibility(View.GONE);
                    String filterQueryParams = data.getStringExtra("filterQueryParams");
                    String filters = data.getStringExtra("filters");
                    data.getBooleanExtra("apply", false);

                    updateFilters(filters);
                    filter_results(filterQueryParams);
                }
            }
        } else if (requestCode == 8881) {
            // A returned rating updates the clicked row in place. A null review count is set to 0
            // before adding 1, so null becomes 1 and 4 becomes 5.
            if (resultCode == Activity.RESULT_OK) {
                if (data.getExtras() != null && data.getExtras().containsKey("product_rating")) {
                    if (mDesignResults != null && mLastClickedDesignPosition < mDesignResults.size()) {
                        mDesignResults.get(mLastClickedDesignPosition).setRating(data.getExtras().getFloat("product_rating"));
                        if (mDesignResults.get(mLastClickedDesignPosition).getTotalReview() == null)
                            mDesignResults.get(mLastClickedDesignPosition).setTotalReview(0);
                        mDesignResults.get(mLastClickedDesignPosition).setTotalReview(mDesignResults.get(mLastClickedDesignPosition).getTotalReview() + 1);

                        mWishlistAdapter.notifyItemChanged(mLastClickedDesignPosition);
                    }
                }
            }
        }
    }

    /**
     * Parses the returned filters JSON and copies only the id filters and range filters into the
     * existing mFilters, keeping its other parts. mFilters must already be set, which
     * onFilterButtonClicked does.
     */
    private void updateFilters(String filters) {

        Gson gson = new Gson();
        Type filterList = new TypeToken<Filters>() {
        }.getType();

        Filters desiredFilter = gson.fromJson(filters, filterList);

        if (filters != null) {
            mFilters.setIdFilters(desiredFilter.getIdFilters());
            mFilters.setRangeFilters(desiredFilter.getRangeFilters());
        }


    }

    /**
     * Saves the filter parameters so sort_results can include them, cancels the current listing
     * task, and reloads from page 1 with paging disabled until the response arrives.
     */
    private void filter_results(String params) {
        mFilterParams = params;
        String url = "https://api.store.example/api/v1/search?term=";

        if (mSortId != 0 && !mSortKey.equals("")) {
            url += params + "&" + mSortKey + "=" + mSortId;
        } else {
            url += params;
        }

        if (mProductListingAsync != null) {
            mProductListingAsync.cancel(true);
        }
        mPageCounter = 1;
        mNextPage = 0;
        getNextPage();
    }

    /**
     * Saves the sort id and key so later filter requests can combine with them, then resets to
     * page 1 and reloads like filter_results.
     */
    private void sort_results(int sortID, String sortKey) {
        this.mSortId = sortID;
        this.mSortKey = sortKey;

        String url = "https://api.store.example/api/v1/search?";

        if (!mFilterParams.equals("")) {
            url += sortKey + "=" + sortID + mFilterParams;
        } else {
            url += sortKey + "=" + sortID;
        }

        if (mProductListingAsync != null) {
            mProductListingAsync.cancel(true);
        }
        mPageCounter = 1;
        mNextPage = 0;
        getNextPage();
    }

    /**
     * Builds the DELETE request for mWishListItemId and adds it to the queue without sending it.
     * All headers after "Token" are set in one try block, so a login response that cannot be
     * parsed also leaves out app_source, app_version and Sub-App.
     */
    private void createAsyncObject() {
        String loginRequestUrl = "https://api.store.example/api/v1/user/wishlists" + "/" + mWishListItemId;
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        HashMap<String, String> headers = new HashMap<>();
        try {
            headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
            headers.put("Token", getString(R.string.token));

            JSONObject jsonObject = new JSONObject(sharedPreferencesManager.getLoginResponse()).getJSONObject("mHeaders");
            headers.put("access-token", jsonObject.getJSONArray("access-token").get(0).toString());
            headers.put("client", jsonObject.getJSONArray("client").get(0).toString());
            headers.put("token-type", jsonObject.getJSONArray("token-type").get(0).toString());
            headers.put("uid", jsonObject.getJSONArray("uid").get(0).toString());
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Sub-App", EventManager.SUB_APP);
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
        Request mRequest = new Request.RequestBuilder(loginRequestUrl, Request.RequestTypeEnum.DELETE).setHeaders(headers).build();
        // Queued, not sent: deleteWishListItem sends it when the snackbar closes without UNDO.
        mRequestList.add(mRequest);
    }

    /**
     * Sends a PUT that sets the wishlist to the opposite of its current public flag, behind a
     * cancelable progress dialog. Cancelling the dialog cancels the task.
     */
    @Override
    public void toggleWishlistPrivacy() {
        mToggleWishlistPrivacyAsync = new ToggleWishlistPrivacyAsync(this);
        mToggleProgressDialog = ProgressDialog.show(getActivity(), "Saving", "Saving your Preferences");
        mToggleProgressDialog.setCancelable(true);
        mToggleProgressDialog.setOnCancelListener(dialogInterface -> {
            mToggleWishlistPrivacyAsync.cancel(true);
        });
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
        headers.put("Token", getString(R.string.token));
        try {
            JSONObject jsonObject = new JSONObject(sharedPreferencesManager.getLoginResponse()).getJSONObject("mHeaders");
            headers.put("access-token", jsonObject.getJSONArray("access-token").get(0).toString());
            headers.put("client", jsonObject.getJSONArray("client").get(0).toString());
            headers.put("token-type", jsonObject.getJSONArray("token-type").get(0).toString());
            headers.put("uid", jsonObject.getJSONArray("uid").get(0).toString());
            headers.put("app_source", NetworkUtil.getSource());
            headers.put("app_version", NetworkUtil.getAppVersion());
            headers.put("Sub-App", EventManager.SUB_APP);

        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
        JSONObject bodyJson = new JSONObject();
        try {
            // The new value is sent as a string: a public wishlist sends "false" and a private one
            // "true".
            bodyJson.put("wishlist_public", String.valueOf(!mWishlist.getPublic()));
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportManager.logException(0, TAG, "Problem creating Body", e);
            crashlytics.log(TAG + " Problem creating body\n" + e.toString());
        }
        Request mRequest = new Request.RequestBuilder("https://api.store.example/api/v1/user/update_privacy_setting", Request.RequestTypeEnum.PUT)
                .setBodyJson(bodyJson).setHeaders(headers).build();
        mToggleWishlistPrivacyAsync.executeTask(mRequest);
    }

    /**
     * The local flag changes only after a 200, so the next share dialog offers the option that
     * matches the server.
     */
    @Override
    public void toggleWishlistPrivacySuccess(Response response) {
        mToggleProgressDialog.dismiss();
        if (response.getResponseCode() == 200 && getActivity() != null) {
            Utils.showSnackBar("Preference Saved", getActivity(), Toast.LENGTH_SHORT);
            mWishlist.setPublic(!mWishlist.getPublic());
            tagToggleWishlistPrivacySuccess();
        } else {
            toggleWishlistPrivacyFailure(response);
        }
    }

    /**
     * Always dismisses the dialog and records a failure event; code 0 gets the no-internet message
     * and any other code the server-error message.
     */
    @Override
    public void toggleWishlistPrivacyFailure(Response response) {
        mToggleProgressDialog.dismiss();
        if (response.getResponseCode() == 0 && getActivity() != null) {
            Utils.showSnackBar(getString(R.string.no_internet), getActivity(), Toast.LENGTH_SHORT);
        } else {
            Utils.showSnackBar(getString(R.string.internal_server_error), getActivity(), Toast.LENGTH_SHORT);
        }
        tagToggleWishlistPrivacyFailure(response);
    }

    private void tagEventForWishlistPrivacyToggleClick() {
        EventManager.log("Wishlist privacy toggle clicked");
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.setClevertapEvents("Wishlist Privacy Toggle Click", attributes);
    }

    private void tagEventForWishlistShareClick() {
        EventManager.log("Wishlist share clicked ");
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.setClevertapEvents("Wishlist Share Click", attributes);
    }

    private void tagToggleWishlistPrivacySuccess() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        EventManager.tagEvent("Wishlist Privacy Toggle Success", attributes);
    }

    private void tagToggleWishlistPrivacyFailure(Response response) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        attributes.put("Response Code", response.getResponseCode() + "");
        attributes.put("Response", response.getBody());
        EventManager.tagEvent("Wishlist Privacy Toggle Failure", attributes);
    }


    /**
     * Posts the selected item, plus any add-on items, as cart line items behind a cancelable
     * progress dialog. Closing the dialog cancels the add-to-cart task if one exists.
     */
    @Override
    public void startAddingToCart() {
        mProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Adding Product to Cart ...", true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnDismissListener(dialog -> {
            if (mAddToCartAsync != null)
                mAddToCartAsync.cancel(true);
        });
        JSONArray jsonArray;
        JSONObject bodyJson = new JSONObject(), jsonObject;
        try {
            jsonObject = new JSONObject();
            JSONObject addon;
            // The first line item carries the fields copied in by the adapter callback; after
            // recyclerviewOnUpdate2, variant_id and name keep the values from an earlier call.
            jsonObject.put("design_id", pwID);
            jsonObject.put("variant_id", vwID);
            jsonObject.put("quantity", wQuantity);
            jsonObject.put("name", wName);
            jsonObject.put("source", wSourcel);
            jsonArray = new JSONArray();
            jsonArray.put(jsonObject);

            if (mAddonHashMap != null) {
                for (Map.Entry<String, String> entry :
                        mAddonHashMap.entrySet()) {
                    addon = new JSONObject();
                    addon.put("design_id", entry.getKey());
                    // In org.json, put with a null value removes the key, so an add-on without a
                    // variant is sent with only its design_id.
                    if (entry.getValue() != null)
                        addon.put("variant_id", entry.getValue());
                    else
                        addon.put("variant_id", null);

                    jsonArray.put(addon);
                }
            }

            // With one add-on the array has two entries: the selected item first, then the add-on.
            bodyJson.put("line_items", jsonArray);

            Logger.d("debuglogging", TAG + " : startAddingToCart() : line item object : " + bodyJson.toString());
            Log.d("lineItemObject", bodyJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
            crashlytics.log(TAG + " \n" + e.toString());
        }
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Token", getString(R.string.token));
        headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
        headers.put("app_source", NetworkUtil.getSource());
        headers.put("app_version", NetworkUtil.getAppVersion());
        // Unlike the other requests here, this one also sends the stored FCM token; session
        // headers are added only for logged-in users.
        headers.put("Fcm-Token", sharedPreferencesManager.getFCMToken());

        if (mSharedPreferencesManager.getLoggedIn()) {
            try {
                JSONObject jsonObjectHeaders = new JSONObject(sharedPreferencesManager.getLoginResponse()).getJSONObject("mHeaders");
                headers.put("access-token", jsonObjectHeaders.getJSONArray("access-token").get(0).toString());
                headers.put("client", jsonObjectHeaders.getJSONArray("client").get(0).toString());
                headers.put("token-type", jsonObjectHeaders.getJSONArray("token-type").get(0).toString());
                headers.put("uid", jsonObjectHeaders.getJSONArray("uid").get(0).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                crashlytics.log(TAG + " \n" + e.toString());
            }
        }
        Request mRequest = new Request.RequestBuilder("https://api.store.example/api/v1/user/cart/line_item", Request.RequestTypeEnum.POST).setBodyJson(bodyJson).setHeaders(headers).build();
        mAddToCartAsync = new AddToCartAsync(this, getActivity());
        mAddToCartAsync.executeTask(mRequest);
    }

    /**
     * Opens the quick COD screen with the cached pincode and a fixed Source value.
     */
    private void startQuickCodActivity(String pincode) {
        Intent intent = new Intent(getActivity(), QuickCodActivity.class);
        intent.putExtra("pincode", pincode);
        intent.putExtra("Source", "Quick COD");
        startActivity(intent);
    }

    /**
     * Handles the add-to-cart response once the fragment is still attached. The mode flags pick
     * buy-now (go to cart), quick COD or plain add; a plain add also deletes the item from the
     * wishlist through removeItemFromCart.
     */
    @Override
    public void addedToCartSuccessful(Response response) {
        if (isAdded()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (response.getResponseCode() == 200) {
                if (mPlaceOrderClicked) {
                    tagBuyNowCLickSuccessEvent(response);
                    Intent cartIntent = new Intent(getActivity(), CartActivity.class);
                    if (wSourcel != null && wSourcel.equals("Story Widget")) {
                        cartIntent.putExtra("Source", "Story Widget");
                    } else {
                        cartIntent.putExtra("Source", "Product Detail");
                    }
                    startActivity(cartIntent);
                    mPlaceOrderClicked = false;
                } else if (mQuickCodClicked) {
                    tagQuickCodClickSuccessEvent();
                    startQuickCodActivity(strPinCode);
                    mQuickCodClicked = false;
                } else {
                    tagAddToCartSuccessEvent(response);
                    Utils.showSnackBar("Successfully added to cart", requireActivity(), Snackbar.LENGTH_SHORT);

                    // The wishlist id of the item at position is deleted, and
                    // cartItemDeletedSuccessfully later removes that row from the grid.
                    removeItemFromCart(mDesignResults.get(position).getWishlistId());
                }

                // Firebase gets quantity 1 and the discount price for both price arguments, with
                // the currency read from the response headers.
                FirebaseAnalyticsManager.tagFirebaseAddToCartEvent(String.valueOf(pwID),
                        mDesignResults.get(position).getTitle(),
                        mDesignResults.get(position).getCategoryName(), 1L,
                        mDesignResults.get(position).getDiscountPrice(),
                        mDesignResults.get(position).getDiscountPrice(),
                        Utils.getCurrency(response.getHeaders(), getContext()));
                if (mAddonHashMap != null) {
                    for (Map.Entry<String, String> entry :
                            mAddonHashMap.entrySet()) {
                        FirebaseAnalyticsManager.tagCompleteTheLookOpted(entry.getKey(),
                                entry.getValue(),
                                Utils.getCurrency(response.getHeaders(), getContext()));
                    }
                }
                // Other screens are told through a local broadcast, and a BaseMenuActivity host
                // also reloads its cart count.
                Intent countIntent = new Intent("add_to_cart_success");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(countIntent);
                if (getActivity() instanceof BaseMenuActivity)
                    ((BaseMenuActivity) getActivity()).loadCartCount();
            } else {
                try {
                    if (mPlaceOrderClicked) {
                        tagBuyNowCLickFailedEvent(response);
                    } else if (mQuickCodClicked) {
                        tagQuickCodClickFailedEvent(response);
                        mQuickCodClicked = false;
                    } else {
                        tagAddToCartFailEvent(response);
                    }

                    // Builds a message from the first key of the "errors" object and the first
                    // entry of its array; for example, errors {"quantity":["is too large"]} gives
                    // "quantity is too large".
                    JSONObject responseObject = new JSONObject(response.getBody());
                    JSONObject errorObject = responseObject.getJSONObject("errors");
                    String errorString = "", errorKey = "";
                    Iterator i = errorObject.keys();
                    if (i.hasNext()) {
                        errorKey = (String) i.next();
                        if (errorObject.getJSONArray(errorKey) instanceof JSONArray) {
                            errorString = errorKey + " " + errorObject.getJSONArray(errorKey).get(0).toString();
                        }
                    }
                    addToCartFailed(errorString);
                } catch (Exception e) {
                    Logger.v("", "Exception: " + e.toString());
                    crashlytics.log(TAG + " Add to cart Response issue " + response.getBody() + "\n" + e.toString());
                    // A body that is not in the expected error format falls back to
                    // addedToCartFailed.
                    addedToCartFailed(response);
                }
            }
        }
    }

    /**
     * Sends the add-to-cart success events built from the item at position and the fields copied
     * by the adapter callback. A null price is sent as "Error".
     */
    private void tagAddToCartSuccessEvent(Response response) {
        EventManager.log("Add to cart success. " + pwID);
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        attributes.put("Product Id", pwID);
        attributes.put("Product Title", mDesignResults.get(position).getTitle());
        if (wSourcel != null) {
            attributes.put("Product Type", wSourcel);
        } else {
            attributes.put("Product Type", "");
        }
        attributes.put("Product Quantity", wQuantity);
        if (mDesignResults.get(position).getPrice() != null) {
            attributes.put("Product Price", mCurrencySymbol.concat(mDesignResults.get(position).getPrice().toString()));
        } else {
            attributes.put("Product Price", "Error");
        }
        attributes.put("Product Discount Price", mCurrencySymbol.concat(mDesignResults.get(position).getDiscountPrice().toString()));
        attributes.put("Product State", mDesignResults.get(position).getState());
        attributes.put("Product Designer", mDesignResults.get(position).getDesigner());
        attributes.put("Product Category", mDesignResults.get(position).getCategoryName());
        // The offer is sent as "type : msg" only when the type is non-null and the message is
        // non-empty.
        if (mDesignResults.get(position).getProductOffer() != null) {
            if (mDesignResults.get(position).getProductOffer().getType() != null &&
                    mDesignResults.get(position).getProductOffer().getMsg() != null &&
                    !mDesignResults.get(position).getProductOffer().getMsg().equals(""))
                attributes.put("Product Offer", mDesignResults.get(position).getProductOffer().getType() + " : "
                        + mDesignResults.get(position).getProductOffer().getMsg());
        }
        EventManager.tagEvent("Add To Cart Click Success", attributes);
        EventManager.tagEvent("Add To Cart Clicked", attributes);
        HashMap<String, String> newAttributes = new HashMap<>();
        newAttributes.put("Event State", "Success");
        // Source is "Story Widget" for that widget, the deep-link value when either wSourcel or
        // the fragment's "Source" argument equals it, and "Product Detail" otherwise.
        if (wSourcel != null && wSourcel.equals("Story Widget")) {
            newAttributes.put("Source", "Story Widget");
        } else if ((wSourcel != null && wSourcel.equals("Facebook Deep Link")) ||
                (this.getArguments() != null && this.getArguments().getString("Source") != null && this.getArguments().getString("Source").equals("Facebook Deep Link"))) {
            newAttributes.put("Source", "Facebook Deep Link");
        } else {
            newAttributes.put("Source", "Product Detail");
        }
        newAttributes.put("Email Id", NewEventManager.getEmailId());
        newAttributes.put("productId", pwID);
        newAttributes.put("productTitle", mDesignResults.get(position).getTitle());
        newAttributes.put("Product Category", mDesignResults.get(position).getCategoryName());
        newAttributes.put("Product Designer", mDesignResults.get(position).getDesigner());
        newAttributes.put("Product Quantity", wQuantity);
        newAttributes.put("Product State", mDesignResults.get(position).getState());
        if (mDesignResults.get(position).getPrice() != null) {
            newAttributes.put("Product Price", mCurrencySymbol.concat(mDesignResults.get(position).getPrice().toString()));
        } else {
            newAttributes.put("Product Price", "Error");
        }
        newAttributes.put("Product Discount Price", mCurrencySymbol.concat(mDesignResults.get(position).getDiscountPrice().toString()));
        newAttributes.put("Request URL", response.getRequest().getUrl());
        newAttributes.put("Response", response.getBody());
        newAttributes.put("Response Code", String.valueOf(response.getResponseCode()));
        NewEventManager.tagNewEvent("Add To Cart", newAttributes);
    }

    /**
     * Same attributes as the add-to-cart success, but sent under four legacy event names and two
     * new ones.
     */
    private void tagBuyNowCLickSuccessEvent(Response response) {
        EventManager.log("Buy now success. " + pwID);
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        attributes.put("Product Id", pwID);
        attributes.put("Product Title", mDesignResults.get(position).getTitle());
        if (wSourcel != null) {
            attributes.put("Product Type", wSourcel);
        } else {
            attributes.put("Product Type", "");
        }
        attributes.put("Product Quantity", wQuantity.toString());
        if (mDesignResults.get(position).getPrice() != null) {
            attributes.put("Product Price", mCurrencySymbol.concat(mDesignResults.get(position).getPrice().toString()));
        } else {
            attributes.put("Product Price", "Error");
        }
        attributes.put("Product Discount Price", mCurrencySymbol.concat(mDesignResults.get(position).getDiscountPrice().toString()));
        attributes.put("Product State", mDesignResults.get(position).getState());
        attributes.put("Product Designer", mDesignResults.get(position).getDesigner());
        attributes.put("Product Category", mDesignResults.get(position).getCategoryName());
        if (mDesignResults.get(position).getProductOffer() != null) {
            if (mDesignResults.get(position).getProductOffer().getType() != null &&
                    mDesignResults.get(position).getProductOffer().getMsg() != null &&
                    !mDesignResults.get(position).getProductOffer().getMsg().equals(""))
                attributes.put("Product Offer", mDesignResults.get(position).getProductOffer().getType() + " : "
                        + mDesignResults.get(position).getProductOffer().getMsg());
        }
        EventManager.tagEvent("Buy Now Click Success", attributes);
        EventManager.tagEvent("Buy Now Clicked", attributes);
        EventManager.tagEvent("Goto Cart Click Success", attributes);
        EventManager.tagEvent("Goto Cart Clicked", attributes);
        HashMap<String, String> newAttributes = new HashMap<>();
        newAttributes.put("Event State", "Success");
        if (wSourcel != null && wSourcel.equals("Story Widget")) {
            newAttributes.put("Source", "Story Widget");
        } else if ((wSourcel != null && wSourcel.equals("Facebook Deep Link")) ||
                (this.getArguments() != null && this.getArguments().getString("Source") != null && this.getArguments().getString("Source").equals("Facebook Deep Link"))) {
            newAttributes.put("Source", "Facebook Deep Link");
        } else {
            newAttributes.put("Source", "Product Detail");
        }
        newAttributes.put("Email Id", NewEventManager.getEmailId());
        newAttributes.put("productId", pwID);
        newAttributes.put("productTitle", mDesignResults.get(position).getTitle());
        newAttributes.put("Product Category", mDesignResults.get(position).getCategoryName());
        newAttributes.put("Product Designer", mDesignResults.get(position).getDesigner());
        newAttributes.put("Product Quantity", wQuantity);
        newAttributes.put("Product State", mDesignResults.get(position).getState());
        if (mDesignResults.get(position).getPrice() != null) {
            newAttributes.put("Product Price", mCurrencySymbol.concat(mDesignResults.get(position).getPrice().toString()));
        } else {
            newAttributes.put("Product Price", "Error");
        }
        newAttributes.put("Product Discount Price", mCurrencySymbol.concat(mDesignResults.get(position).getDiscountPrice().toString()));
        newAttributes.put("Request URL", response.getRequest().getUrl());
        newAttributes.put("Response", response.getBody());
        newAttributes.put("Response Code", String.valueOf(response.getResponseCode()));
        NewEventManager.tagNewEvent("Buy Now Clicked", newAttributes);
        NewEventManager.tagNewEvent("Goto Cart Clicked", newAttributes);
    }

    /**
     * Quick COD success event; it also records the remote-config sticky button flag.
     */
    private void tagQuickCodClickSuccessEvent() {
        EventManager.log("Quick COD success. " + pwID);
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        attributes.put("Product Id", pwID);
        attributes.put("Product Title", mDesignResults.get(position).getTitle());
        if (wSourcel != null) {
            attributes.put("Product Type", wSourcel);
        } else {
            attributes.put("Product Type", "");
        }
        attributes.put("Product Quantity", wQuantity);
        if (mDesignResults.get(position).getPrice() != null) {
            attributes.put("Product Price", mCurrencySymbol.concat(mDesignResults.get(position).getPrice().toString()));
        } else {
            attributes.put("Product Price", "Error");
        }
        attributes.put("Product Discount Price", mCurrencySymbol.concat(mDesignResults.get(position).getDiscountPrice().toString()));
        attributes.put("Product State", mDesignResults.get(position).getState());
        attributes.put("Product Designer", mDesignResults.get(position).getDesigner());
        attributes.put("Product Category", mDesignResults.get(position).getCategoryName());
        attributes.put("Quick COD Button Bottom", String.valueOf(mFirebaseRemoteConfig.getBoolean(EventManager.STICKY_BUTTON)));
        EventManager.tagEvent("Quick Cod Click Success", attributes);
        EventManager.tagEvent("Quick Cod Clicked", attributes);
    }

    /**
     * Like the success event, plus the response body, code and URL, whose reads are guarded so the
     * event is still sent.
     */
    private void tagQuickCodClickFailedEvent(Response response) {
        EventManager.log("Quick cod order failed. " + response.getResponseCode() + " " + pwID);
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        attributes.put("Product Id", pwID);
        attributes.put("Product Title", mDesignResults.get(position).getTitle());
        if (wSourcel != null) {
            attributes.put("Product Type", wSourcel);
        } else {
            attributes.put("Product Type", "");
        }
        attributes.put("Product Quantity", wQuantity);
        if (mDesignResults.get(position).getPrice() != null) {
            attributes.put("Product Price", mCurrencySymbol.concat(mDesignResults.get(position).getPrice().toString()));
        } else {
            attributes.put("Product Price", "Error");
        }
        attributes.put("Product Discount Price", mCurrencySymbol.concat(mDesignResults.get(position).getDiscountPrice().toString()));
        attributes.put("Product State", mDesignResults.get(position).getState());
        attributes.put("Product Designer", mDesignResults.get(position).getDesigner());
        attributes.put("Product Category", mDesignResults.get(position).getCategoryName());
        attributes.put("Quick COD Button Bottom", String.valueOf(mFirebaseRemoteConfig.getBoolean(EventManager.STICKY_BUTTON)));
        try {
            attributes.put("Response", response.getBody());
            attributes.put("Response Code", String.valueOf(response.getResponseCode()));
            attributes.put("Request URL", response.getRequest().getUrl());
        } catch (Exception e) {
            crashlytics.log(TAG + " \n" + e.toString());
        }
        EventManager.tagEvent("Quick Cod Click Failed", attributes);
        EventManager.tagEvent("Quick Cod Clicked", attributes);
    }

    /**
     * Failure counterpart of tagAddToCartSuccessEvent. If reading the response throws, the
     * new-event map gets the text "exception" for URL, body and code.
     */
    private void tagAddToCartFailEvent(Response response) {
        EventManager.log("Add to cart failed. " + response.getResponseCode() + " " + pwID);
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        attributes.put("Product Id", pwID);
        attributes.put("Product Title", mDesignResults.get(position).getTitle());
        if (wSourcel != null) {
            attributes.put("Product Type", wSourcel);
        } else {
            attributes.put("Product Type", "");
        }
        attributes.put("Product Quantity", wQuantity);
        if (mDesignResults.get(position).getPrice() != null) {
            attributes.put("Product Price", mCurrencySymbol.concat(mDesignResults.get(position).getPrice().toString()));
        } else {
            attributes.put("Product Price", "Error");
        }
        attributes.put("Product Discount Price", mCurrencySymbol.concat(mDesignResults.get(position).getDiscountPrice().toString()));
        attributes.put("Product State", mDesignResults.get(position).getState());
        attributes.put("Product Designer", mDesignResults.get(position).getDesigner());
        attributes.put("Product Category", mDesignResults.get(position).getCategoryName());
        if (mDesignResults.get(position).getProductOffer() != null) {
            if (mDesignResults.get(position).getProductOffer().getType() != null &&
                    mDesignResults.get(position).getProductOffer().getMsg() != null &&
                    !mDesignResults.get(position).getProductOffer().getMsg().equals(""))
                attributes.put("Product Offer", mDesignResults.get(position).getProductOffer().getType() + " : "
                        + mDesignResults.get(position).getProductOffer().getMsg());
        }
        try {
            attributes.put("Response", response.getBody());
            attributes.put("Response Code", String.valueOf(response.getResponseCode()));
            attributes.put("Request URL", response.getRequest().getUrl());
        } catch (Exception e) {
            crashlytics.log(TAG + " \n" + e.toString());
        }
        EventManager.tagEvent("Add To Cart Click Failed", attributes);
        EventManager.tagEvent("Add To Cart Clicked", attributes);
        HashMap<String, String> newAttributes = new HashMap<>();
        newAttributes.put("Event State", "Failure");
        // Here Source is only "Story Widget" or "Product Detail"; the deep-link value is not
        // checked.
        if (wSourcel != null && wSourcel.equals("Story Widget")) {
            newAttributes.put("Source", "Story Widget");
        } else {
            newAttributes.put("Source", "Product Detail");
        }
        newAttributes.put("Email Id", NewEventManager.getEmailId());
        newAttributes.put("productId", pwID);
        newAttributes.put("productTitle", mDesignResults.get(position).getTitle());
        newAttributes.put("Product Category", mDesignResults.get(position).getCategoryName());
        newAttributes.put("Product Designer", mDesignResults.get(position).getDesigner());
        newAttributes.put("Product Quantity", wQuantity);
        newAttributes.put("Product State", mDesignResults.get(position).getState());
        if (mDesignResults.get(position).getPrice() != null) {
            newAttributes.put("Product Price", mCurrencySymbol.concat(mDesignResults.get(position).getPrice().toString()));
        } else {
            newAttributes.put("Product Price", "Error");
        }
        newAttributes.put("Product Discount Price", mCurrencySymbol.concat(mDesignResults.get(position).getDiscountPrice().toString()));
        try {
            newAttributes.put("Request URL", response.getRequest().getUrl());
            newAttributes.put("Response", response.getBody());
            newAttributes.put("Response Code", String.valueOf(response.getResponseCode()));
        } catch (Exception e) {
            newAttributes.put("Request URL", "exception");
            newAttributes.put("Response", "exception");
            newAttributes.put("Response Code", "exception");
        }
        NewEventManager.tagNewEvent("Add To Cart", newAttributes);
    }

    /**
     * Buy-now failure, sent under the same four legacy names as the success event; the deep-link
     * Source comes only from the fragment's "Source" argument here.
     */
    private void tagBuyNowCLickFailedEvent(Response response) {
        EventManager.log("Buy now failed. " + response.getResponseCode() + " " + pwID);
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        attributes.put("Product Id", pwID);
        attributes.put("Product Title", mDesignResults.get(position).getTitle());
        if (wSourcel != null) {
            attributes.put("Product Type", wSourcel);
        } else {
            attributes.put("Product Type", "");
        }
        attributes.put("Product Quantity", wQuantity);
        if (mDesignResults.get(position).getPrice() != null) {
            attributes.put("Product Price", mCurrencySymbol.concat(mDesignResults.get(position).getPrice().toString()));
        } else {
            attributes.put("Product Price", "Error");
        }
        attributes.put("Product Discount Price", mCurrencySymbol.concat(mDesignResults.get(position).getDiscountPrice().toString()));
        attributes.put("Product State", mDesignResults.get(position).getState());
        attributes.put("Product Designer", mDesignResults.get(position).getDesigner());
        attributes.put("Product Category", mDesignResults.get(position).getCategoryName());
        if (mDesignResults.get(position).getProductOffer() != null) {
            if (mDesignResults.get(position).getProductOffer().getType() != null &&
                    mDesignResults.get(position).getProductOffer().getMsg() != null &&
                    !mDesignResults.get(position).getProductOffer().getMsg().equals(""))
                attributes.put("Product Offer", mDesignResults.get(position).getProductOffer().getType() + " : "
                        + mDesignResults.get(position).getProductOffer().getMsg());
        }
        try {
            attributes.put("Response", response.getBody());
            attributes.put("Response Code", String.valueOf(response.getResponseCode()));
            attributes.put("Request URL", response.getRequest().getUrl());
        } catch (Exception e) {
            crashlytics.log(TAG + " \n" + e.toString());
        }
        EventManager.tagEvent("Buy Now Click Failed", attributes);
        EventManager.tagEvent("Buy Now Clicked", attributes);
        EventManager.tagEvent("Goto Cart Click Failed", attributes);
        EventManager.tagEvent("Goto Cart Clicked", attributes);
        HashMap<String, String> newAttributes = new HashMap<>();
        newAttributes.put("Event State", "Failure");
        if (wSourcel != null && wSourcel.equals("Story Widget")) {
            newAttributes.put("Source", "Story Widget");
        } else if (this.getArguments() != null && this.getArguments().getString("Source") != null && this.getArguments().getString("Source").equals("Facebook Deep Link")) {
            newAttributes.put("Source", "Facebook Deep Link");
        } else {
            newAttributes.put("Source", "Product Detail");
        }
        newAttributes.put("Email Id", NewEventManager.getEmailId());
        newAttributes.put("productId", pwID);
        newAttributes.put("productTitle", mDesignResults.get(position).getTitle());
        newAttributes.put("Product Category", mDesignResults.get(position).getCategoryName());
        newAttributes.put("Product Designer", mDesignResults.get(position).getDesigner());
        newAttributes.put("Product Quantity", wQuantity);
        newAttributes.put("Product State", mDesignResults.get(position).getState());
        if (mDesignResults.get(position).getPrice() != null) {
            newAttributes.put("Product Price", mCurrencySymbol.concat(mDesignResults.get(position).getPrice().toString()));
        } else {
            newAttributes.put("Product Price", "Error");
        }
        newAttributes.put("Product Discount Price", mCurrencySymbol.concat(mDesignResults.get(position).getDiscountPrice().toString()));
        try {
            newAttributes.put("Request URL", response.getRequest().getUrl());
            newAttributes.put("Response", response.getBody());
            newAttributes.put("Response Code", String.valueOf(response.getResponseCode()));
        } catch (Exception e) {
            newAttributes.put("Request URL", "exception");
            newAttributes.put("Response", "exception");
            newAttributes.put("Response Code", "exception");
        }
        NewEventManager.tagNewEvent("Buy Now Clicked", newAttributes);
        NewEventManager.tagNewEvent("Goto Cart Clicked", newAttributes);
    }

    /**
     * Dismisses the progress dialog, then shows either the no-internet message or the first error
     * from the body; a body that cannot be parsed is only logged.
     */
    @Override
    public void addedToCartFailed(Response response) {
        if (isAdded()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        // Apart from the dialog dismissal above, only the no-connection message checks isAdded;
        // the other messages run regardless.
        if (response.getResponseCode() == 0) {
            if (isAdded())
                Utils.showSnackBar(getString(R.string.no_internet), getActivity(), Snackbar.LENGTH_SHORT);
        } else {
            // The message is built the same way as in addedToCartSuccessful: the first error key
            // followed by its first message.
            try {
                JSONObject responseObject = new JSONObject(response.getBody());
                JSONObject errorObject = responseObject.getJSONObject("errors");
                String errorString = "", errorKey = "";
                Iterator i = errorObject.keys();
                if (i.hasNext()) {
                    errorKey = (String) i.next();
                    if (errorObject.getJSONArray(errorKey) instanceof JSONArray) {
                        errorString = errorKey + " " + errorObject.getJSONArray(errorKey).get(0).toString();
                    }
                }
                Utils.showSnackBar(errorString, getActivity(), Snackbar.LENGTH_SHORT);
            } catch (Exception e) {
                Logger.v("", "Exception: " + e.toString());
                crashlytics.log(TAG + " Add to cart Response issue " + response.getBody() + "\n" + e.toString());
            }
        }
    }

    /**
     * Adapter callback for adding an item with a variant: the arguments are stored in the fields
     * that startAddingToCart reads, so pw_id 42 becomes pwID "42".
     */
    @Override
    public void recyclerviewOnUpdate(int pos, int pw_id, int vw_id, int wQuantity, String wName, String wSource) {
        pwID = String.valueOf(pw_id);
        vwID = String.valueOf(vw_id);
        Log.d("vwID", vwID);
        this.wQuantity = String.valueOf(wQuantity);
        this.wName = wName;
        this.wSourcel = wSource;
        this.position = pos;

        addToCart();
    }

    /**
     * Variant-free version: vwID and wName are not reassigned, so they keep the values from the
     * last recyclerviewOnUpdate call, or null.
     */
    @Override
    public void recyclerviewOnUpdate2(int pos, int pw_id, int wQuantity, String wSource) {
        pwID = String.valueOf(pw_id);
        this.wQuantity = String.valueOf(wQuantity);
        this.wSourcel = wSource;
        this.position = pos;

        addToCart();
    }

    /**
     * Finds the row whose wishlist id equals idRm, leaving position at -1 when none does, and then
     * sends the removal. The request is sent in both cases.
     */
    @Override
    public void removeItem(int idRm) {
        position = -1;
        for (int i = 0; i < mDesignResults.size(); i++) {
            if (Integer.valueOf(idRm).equals(mDesignResults.get(i).getWishlistId())) {
                position = i;
                break;
            }
        }
        removeItemFromCart(idRm);
    }

    /**
     * Sends a DELETE for wishlist item idRemove; its result comes back to
     * cartItemDeletedSuccessfully or cartItemDeletionFailed. Session headers are added only for
     * logged-in users, and a parse failure is only logged.
     */
    @Override
    public void removeItemFromCart(int idRemove) {

        Log.d(TAG, "removeItemFromCart: is called");

        String url = "https://api.store.example/api/v1/user/wishlists" + "/" + idRemove;
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(getActivity());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Token", getString(R.string.token));
        headers.put("Device-ID", NetworkUtil.getDeviceId(getActivity()));
        headers.put("app_source", NetworkUtil.getSource());
        headers.put("app_version", NetworkUtil.getAppVersion());
        headers.put("Sub-App", EventManager.SUB_APP);
        // Clears any queued fade animations before the request is sent.
        mAnimationSet.reset();
        if (mSharedPreferencesManager.getLoggedIn()) {
            try {
                JSONObject jsonObjectHeaders = new JSONObject(sharedPreferencesManager.getLoginResponse()).getJSONObject("mHeaders");
                headers.put("access-token", jsonObjectHeaders.getJSONArray("access-token").get(0).toString());
                headers.put("client", jsonObjectHeaders.getJSONArray("client").get(0).toString());
                headers.put("token-type", jsonObjectHeaders.getJSONArray("token-type").get(0).toString());
                headers.put("uid", jsonObjectHeaders.getJSONArray("uid").get(0).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                crashlytics.log(TAG + " \n" + e.toString());
            }
        }
        Request mRequest = new Request.RequestBuilder(url, Request.RequestTypeEnum.DELETE).setHeaders(headers).build();
        mCartDeleteItemAsync = new CartDeleteItemAsync(this);
        mCartDeleteItemAsync.executeTask(mRequest);
    }

    /**
     * Reports the deletion and then removes the row at position from the grid, broadcasting the
     * removed product id.
     */
    @Override
    public void cartItemDeletedSuccessfully(Response response) {

        // Tagging runs before the removal, because it reads the design still at position.
        tagCartItemDeletedSuccessEvent();

        // position is the field set by the last add-to-cart, sort selection or removeItem. A value
        // of -1 or out of range skips the local removal, but the success event is still tracked.
        if (position != -1 && position < mDesignResults.size()) {
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(mDesignResults.get(position).getId()));
            Intent intentForHomeFragment = new Intent("wishlist_removed");
            intentForHomeFragment.putExtras(bundle);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentForHomeFragment);

            // The row is removed from the shared list first, then the adapter is notified.
            mDesignResults.remove(position);
            mWishlistAdapter.notifyItemRemoved(position);
            if (mWishlistAdapter != null)
                mWishlistAdapter.notifyDataSetChanged();
        }
        Log.d(TAG, "cartItemDeletedSuccessfully: is called");
    }

    /**
     * Records the failure, fades out the progress wheel and scroll container, and dismisses any
     * NetworkStatusDialogFragment found by its tag.
     */
    @Override
    public void cartItemDeletionFailed(Response response) {
        tagCartItemDeletionFailedEvent(response);
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mProgressWheelLL));
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mNestedScrollView));
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        NetworkStatusDialogFragment networkStatusDialogFragment = (NetworkStatusDialogFragment) fragmentManager.findFragmentByTag(NetworkStatusDialogFragment.TAG);
        if (networkStatusDialogFragment != null) {
            networkStatusDialogFragment.dismissAllowingStateLoss();
            fragmentTransaction.remove(networkStatusDialogFragment);
        }
    }

    /**
     * Success event for the wishlist removal that follows a cart add. Any exception, including a
     * bad hex symbol or a position of -1, is logged and the event is skipped.
     */
    private void tagCartItemDeletedSuccessEvent() {
        try {
            if (mDesignResults.size() > 0) {
                EventManager.log("Cart item delete 200 " + pwID);
                // The currency prefix is the hex symbol read as a base-16 character code; for
                // example, "41" is 65, which gives "A".
                String symbol = String.valueOf(Character.toChars((char) Integer.parseInt(mDesignResults.get(position).getHexSymbol(), 16)));
                HashMap<String, Object> attribtutes = new HashMap<>();
                attribtutes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
                attribtutes.put("Product Id", pwID);
                attribtutes.put("Product Title", (mDesignResults.get(position).getTitle()).toString());
                attribtutes.put("Product Price", symbol.concat(mDesignResults.get(position).getPrice().toString()));
                attribtutes.put("Product Quantity", wQuantity);
                attribtutes.put("Product Designer", (mDesignResults.get(position).getDesigner()).toString());
                attribtutes.put("Product Category", mDesignResults.get(position).getCategoryName());
                EventManager.setClevertapEvents("Cart Item Deletion Success", attribtutes);
            }
        } catch (Exception e) {
            CrashReportManager.logException(1, TAG, "currency symbol encoding", e);
            crashlytics.log(TAG + " Currency issue\n" + e.toString());
        }
    }

    /**
     * Failure event for the same removal; only the symbol decoding is guarded here, and the other
     * reads run as they are.
     */
    private void tagCartItemDeletionFailedEvent(Response response) {
        EventManager.log("Cart item delete failed " + response.getResponseCode() + " " + pwID);
        String symbol;
        try {
            symbol = String.valueOf(Character.toChars((char) Integer.parseInt(mDesignResults.get(position).getHexSymbol(), 16)));
        } catch (Exception e) {
            CrashReportManager.logException(1, TAG, "currency symbol encoding", e);
            crashlytics.log(TAG + " Currency issue\n" + e.toString());
            // If the hex symbol cannot be decoded, the design's string currency symbol is used,
            // and its plain symbol when that is null or empty.
            symbol = mDesignResults.get(position).getStrCurrencySymbol();
            if (symbol == null || TextUtils.isEmpty(symbol)) {
                symbol = mDesignResults.get(position).getSymbol();
            }
        }
        HashMap<String, Object> attribtutes = new HashMap<>();
        attribtutes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        attribtutes.put("Product Id", pwID);
        attribtutes.put("Product Title", (mDesignResults.get(position).getTitle()).toString());
        attribtutes.put("Product Price", symbol.concat(mDesignResults.get(position).getPrice().toString()));
        attribtutes.put("Product Quantity", wQuantity);
        attribtutes.put("Product Designer", (mDesignResults.get(position).getDesigner()).toString());
        attribtutes.put("Product Category", mDesignResults.get(position).getCategoryName());
        attribtutes.put("Response", response.getBody());
        attribtutes.put("Response Code", "" + response.getResponseCode());
        EventManager.setClevertapEvents("Cart Item Deletion Failed", attribtutes);
    }

}
