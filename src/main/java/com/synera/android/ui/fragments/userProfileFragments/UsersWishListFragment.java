/*
 * Shows another user's wishlist in a two-column staggered grid and loads it one page at a time
 * from the wishlist endpoint. onViewCreated wires the views and requests page 1. loadPage records
 * the page in mPageCounter, sets mLoading and starts an async GET, whose result comes back through
 * the UsersWishListLoader callbacks. Page 1 drives the full-screen progress and error container,
 * while later pages append to mDesigns and use the adapter footer (showProgress, hideProgress,
 * lastPage). Reaching the bottom or tapping the footer retry loads mNextPage, and the full-screen
 * retry ripple clears the list and starts again at page 1.
 */
package com.synera.android.ui.fragments.userProfileFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.synera.android.R;
import com.synera.android.Utils.DimensionUtil;
import com.synera.android.async.GetUsersWishListAsyc;
import com.synera.android.managers.EventManager;
import com.synera.android.models.Recents.Design;
import com.synera.android.models.Wishlist.Wishlist;
import com.synera.android.models.Wishlist.WishlistResults;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.MarginDecoration;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.adapters.userProfile.RecentsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Another user's wishlist (args "userId", "userName", "Source"), page by page in a product grid.
 */
public class UsersWishListFragment extends Fragment implements GetUsersWishListAsyc.UsersWishListLoader,
        RecentsAdapter.RecentsClickListener, RippleView.OnRippleCompleteListener {
    private final List<Design> mDesigns = new ArrayList<>();
    private RecentsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mConnectionContainer, mProgressWheelLL, mNoInternetLL;
    private TextView mErrorTextView;
    private GetUsersWishListAsyc mUsersWishListAsyc;
    /**
     * Page of the request in flight or last finished; every callback branches on whether it is 1.
     */
    private int mPageCounter = 1;
    /**
     * Next page number from the last response; null means there are no more pages, which disables
     * both the scroll listener and onRetryButton.
     */
    private Integer mNextPage;
    /**
     * True from loadPage until a callback runs, so scroll events can't start overlapping requests.
     */
    private boolean mLoading = false;

    public static UsersWishListFragment newInstance(Bundle bundle) {
        UsersWishListFragment fragment = new UsersWishListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shared_wishlist, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mConnectionContainer = view.findViewById(R.id.connectionContainer);
        mProgressWheelLL = view.findViewById(R.id.progressWheelLL);
        mNoInternetLL = view.findViewById(R.id.noInternetLL);
        mErrorTextView = view.findViewById(R.id.error_message_text);
        ((RippleView) view.findViewById(R.id.retry_button_ripple_container)).setOnRippleCompleteListener(this);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the grid can't move further down, meaning
                // the last row is on screen.
                if (!mLoading && mNextPage != null && !recyclerView.canScrollVertically(1)) {
                    onRetryButton();
                }
            }
        });
        loadPage(1);
    }

    private void loadPage(int page) {
        // Set before the request so the callbacks know which page the response belongs to.
        mPageCounter = page;
        mLoading = true;
        // Only the first page covers the screen with the progress wheel; later pages use the
        // footer progress that onRetryButton shows.
        if (page == 1) {
            mConnectionContainer.setVisibility(View.VISIBLE);
            mProgressWheelLL.setVisibility(View.VISIBLE);
            mNoInternetLL.setVisibility(View.GONE);
        }
        // The userId argument is appended to the base URL, then the page, e.g. userId 42 and page
        // 3 give the base followed by "42&page=3"; a missing userId reads as 0.
        String url = ApiUrls.API_USERS_WISHLIST + getArguments().getInt("userId") + "&page=" + page;
        mUsersWishListAsyc = new GetUsersWishListAsyc(this);
        mUsersWishListAsyc.executeTask(new Request.RequestBuilder(url, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders()).build());
    }

    @Override
    public void onWishListLoadSuccess(Response response) {
        // Cleared before the isAdded check so paging is never left blocked by a late response.
        mLoading = false;
        // Once detached, the views and activity can't be used, so the response is dropped.
        if (!isAdded()) {
            return;
        }
        // A non-200 reply takes the failure path and gets the same page-based handling.
        if (response.getResponseCode() != 200) {
            onWishListLoadFailed(response);
            return;
        }
        Wishlist wishlist;
        try {
            // A body Gson can't parse, or one that parses to null, ends in couldNotLoadData.
            wishlist = new Gson().fromJson(response.getBody(), WishlistResults.class).getWishlist();
        } catch (Exception e) {
            couldNotLoadData();
            return;
        }
        // An empty first page shows a message instead of a grid, and no adapter is created.
        if (mPageCounter == 1 && (wishlist.getDesigns() == null || wishlist.getDesigns().isEmpty())) {
            showMessage("No products in this wishlist yet");
            return;
        }
        // Page 1 replaces earlier content, e.g. after the retry ripple.
        if (mPageCounter == 1) {
            mDesigns.clear();
        }
        // oldSize is where the new rows start: with 20 rows loaded and 10 arriving, rows 20 to 29
        // are announced as inserted.
        int oldSize = mDesigns.size();
        mDesigns.addAll(wishlist.getDesigns());
        mNextPage = wishlist.getNextPage();
        if (mPageCounter == 1) {
            // The adapter takes its currency symbols from the first design. Page 1 therefore
            // builds a fresh adapter over the shared mDesigns list, which later pages extend in
            // place.
            Design first = mDesigns.get(0);
            mAdapter = new RecentsAdapter(getActivity(), mDesigns, this, first.getHexSymbol(), first.getSymbol(),
                    first.getStrCurrencySymbol(), false, DimensionUtil.calculateGridHeight(requireActivity()));
            mRecyclerView.setAdapter(mAdapter);
            mConnectionContainer.setVisibility(View.GONE);
        } else {
            mAdapter.notifyItemRangeInserted(oldSize, wishlist.getDesigns().size());
        }
        if (mNextPage == null) {
            // Tells the footer there is nothing more to load.
            mAdapter.lastPage();
        }
        tagEvent("Users Wishlist Load Success", response);
    }

    @Override
    public void onWishListLoadFailed(Response response) {
        mLoading = false;
        if (!isAdded()) {
            return;
        }
        // Past page 1 the grid stays and only the footer changes: 204 is taken as the end of the
        // list, and any other code makes the footer hide its progress.
        if (mPageCounter > 1) {
            if (response.getResponseCode() == 204) {
                mNextPage = null;
                mAdapter.lastPage();
            } else {
                mAdapter.hideProgress();
            }
        } else if (response.getResponseCode() == 0) {
            showMessage(getString(R.string.no_internet));
        } else if (response.getResponseCode() == 204) {
            showMessage(getString(R.string.wishlist_private_error_msg));
        } else {
            couldNotLoadData();
        }
        tagEvent("Users Wishlist Load Failed", response);
    }

    @Override
    public void couldNotLoadData() {
        // Same page split as the failure path: a full-screen message on page 1, the footer
        // otherwise.
        if (mPageCounter == 1) {
            showMessage("Could not load products");
        } else {
            mAdapter.hideProgress();
        }
    }

    /**
     * Reuses the connection container: hides the wheel and shows the error block, which holds the
     * retry ripple.
     */
    private void showMessage(String message) {
        mConnectionContainer.setVisibility(View.VISIBLE);
        mProgressWheelLL.setVisibility(View.GONE);
        mNoInternetLL.setVisibility(View.VISIBLE);
        mErrorTextView.setText(message);
    }

    /**
     * Sends the event with the email key, the Source argument, and the page number and response
     * code as strings.
     */
    private void tagEvent(String event, Response response) {
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put(EventManager.getEmailIdKey(), EventManager.getEmailIdValue());
        attributes.put("Source", getArguments().getString("Source"));
        attributes.put("Page Number", String.valueOf(mPageCounter));
        attributes.put("Response Code", String.valueOf(response.getResponseCode()));
        EventManager.setClevertapEvents(event, attributes);
    }

    @Override
    public void onRecentProductClicked(View view, int position) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        // position indexes mDesigns directly, the same list the adapter shows.
        intent.putExtra("productId", String.valueOf(mDesigns.get(position).getId()));
        intent.putExtra("productTitle", mDesigns.get(position).getTitle());
        intent.putExtra("listingType", "Users Wishlist Listing");
        startActivity(intent);
    }

    /** Next page from the scroll listener or the footer's retry button. */
    @Override
    public void onRetryButton() {
        // Guarded like the scroll listener, so a repeat tap or scroll during a load or at the end
        // of the list does nothing.
        if (!mLoading && mNextPage != null) {
            mAdapter.showProgress();
            loadPage(mNextPage);
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Full restart from the error screen: the list is emptied before page 1 is requested.
        mDesigns.clear();
        loadPage(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the most recently started request; a callback that still arrives is stopped by
        // the isAdded check.
        if (mUsersWishListAsyc != null) {
            mUsersWishListAsyc.cancel(true);
        }
    }
}
