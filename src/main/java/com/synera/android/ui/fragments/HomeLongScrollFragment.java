/*
 * Shows the boards of one home tab, or of another board URL, in a vertical list loaded page by
 * page. onViewCreated clears mWidgets, resets the page to 1 and builds the adapter over that list,
 * so every new view starts again from page 1. loadRequest builds the page URL. onResponseSuccess
 * appends the parsed boards and reads nextPage, and the scroll listener loads that page when the
 * last visible item is within three of the end. Errors take over the whole screen while mWidgets
 * is empty; otherwise they go to the adapter footer. Each resume reloads the cart and passes it to
 * CartWidget and the adapter.
 */
package com.synera.android.ui.fragments;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.async.CartAsync;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.events.HomePageEvents;
import com.synera.android.models.cart.CartItems;
import com.synera.android.models.homepage.HomepageWidget;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.adapters.HomeLongAdapter;
import com.synera.android.ui.widgets.MaterialProgressBar;
import com.synera.android.ui.widgets.home.CartWidget;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The boards of one home tab, page by page (GET ApiUrls.API_HOME_PAGE?tab_id=&page=, body
 * {"boards":[HomepageWidget...],"nextPage":n|null}), with the user's cart widget when there is a cart.
 */
public class HomeLongScrollFragment extends Fragment implements CustomRequestAsync.CustomReqestListener,
        HomeLongAdapter.RetryListener, CartAsync.CartLoader {

    private static final String TAB_ID = "tab_id";
    private static final String TAB_NAME = "tab_name";
    private static final String URL = "url";
    private final List<HomepageWidget> mWidgets = new ArrayList<>();
    private HomeLongAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RelativeLayout mConnectionContainer;
    private LinearLayout mProgressWheelLL;
    private LinearLayout mNoInternetLL;
    private TextView mErrorMessageText;
    private String mTabName;
    private int mPage = 1;
    /**
     * 0 when the body has no usable nextPage, which stops loading on scroll.
     */
    private int mNextPage;
    private boolean mLoading;
    /**
     * Ensures the host activity is told about the first content at most once per instance.
     */
    private boolean mFragmentLoaded;
    /**
     * Set at every request; both the success and the failure path report the time elapsed since
     * then.
     */
    private long mStartTime;

    public static HomeLongScrollFragment newInstance(String tabId, String tabName) {
        return newInstance(tabId, tabName, ApiUrls.API_HOME_PAGE);
    }

    /** Boards from url instead of the home tab boards; tabId may be null. */
    public static HomeLongScrollFragment newInstance(String tabId, String tabName, String url) {
        HomeLongScrollFragment fragment = new HomeLongScrollFragment();
        Bundle args = new Bundle();
        args.putString(TAB_ID, tabId);
        args.putString(TAB_NAME, tabName);
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /** The widgets of a boards body, without those that have nothing to show. */
    static List<HomepageWidget> parseBoards(String body) throws Exception {
        // The boards array is taken out with JSONObject and then mapped with Gson. A body without
        // "boards" throws, and callers treat that as a failed response.
        List<HomepageWidget> boards = new Gson().fromJson(new JSONObject(body).getJSONArray("boards").toString(),
                new TypeToken<List<HomepageWidget>>() {
                }.getType());
        return HomeLongAdapter.removeEmptyBanners(boards);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_long_scroll, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabName = getArguments().getString(TAB_NAME);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mConnectionContainer = view.findViewById(R.id.connectionContainer);
        mProgressWheelLL = view.findViewById(R.id.progressWheelLL);
        mNoInternetLL = view.findViewById(R.id.noInternetLL);
        mErrorMessageText = view.findViewById(R.id.error_message_text);
        ((MaterialProgressBar) view.findViewById(R.id.progressWheel)).setColorSchemeResources(R.color.progress_wheel_color);
        ((RippleView) view.findViewById(R.id.retry_button_ripple_container)).setOnRippleCompleteListener(rippleView -> onRetry());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // Needed because the fragment's fields outlive its view, while the new adapter expects to
        // start empty.
        mWidgets.clear();
        mPage = 1;
        mAdapter = new HomeLongAdapter(getActivity(), mWidgets, this, mTabName);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With 10 items, a last visible position of 7 triggers the load. mNextPage is 0
                // until the first success, so nothing loads before then.
                if (!mLoading && mNextPage > 0 && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 3) {
                    mPage = mNextPage;
                    loadRequest();
                }
            }
        });
        // The full-screen spinner covers the list until the first page arrives; loadRequest also
        // turns on the footer progress.
        showProgress();
        loadRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, so the cart widget is refreshed when the
        // user comes back from another screen.
        new CartAsync(this).executeTask();
    }

    @Override
    public void loadRequest() {
        mLoading = true;
        mAdapter.showProgress();
        mStartTime = System.currentTimeMillis();
        String url = getArguments().getString(URL);
        String tabId = getArguments().getString(TAB_ID);
        // With a URL that has no '?', tab id 5 and page 2, this appends "?tab_id=5&page=2". With a
        // URL that already has '?' and a null tab id, it appends "&page=2".
        url += (url.contains("?") ? "&" : "?") + (tabId != null ? "tab_id=" + tabId + "&" : "") + "page=" + mPage;
        new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(url, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders())
                .build());
    }

    @Override
    public void onResponseSuccess(Response response) {
        if (!isAdded()) return;
        try {
            // Both the boards and nextPage are parsed before mWidgets changes, so a bad body
            // leaves the list as it was.
            List<HomepageWidget> page = parseBoards(response.getBody());
            // optInt returns 0 when nextPage is missing or null.
            mNextPage = new JSONObject(response.getBody()).optInt("nextPage");
            mWidgets.addAll(page);
        } catch (Exception e) {
            onResponseFailure(response);
            return;
        }
        mLoading = false;
        // Tells the footer there are no more pages to load.
        mAdapter.allpagesLoaded = mNextPage <= 0;
        mAdapter.notifyDataSetChangedInstrumented();
        mConnectionContainer.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        HomePageEvents.tagHomPageLoaded(response, System.currentTimeMillis() - mStartTime, mPage, mTabName);
        // The host is told only when this list sits inside a HomeTabsFragment and the activity
        // implements FragmentLoader, and only on the first success.
        if (!mFragmentLoaded && getParentFragment() instanceof HomeTabsFragment && getActivity() instanceof HomeFragment.FragmentLoader) {
            mFragmentLoaded = true;
            ((HomeFragment.FragmentLoader) getActivity()).onFragmentLoaded();
        }
    }

    @Override
    public void onResponseFailure(Response response) {
        if (!isAdded()) return;
        mLoading = false;
        HomePageEvents.tagHomPageLoaded(response, System.currentTimeMillis() - mStartTime, mPage, mTabName);
        // A code of 0 gives the connection message, 204 gives content not found, and any other
        // code gives a generic error.
        String message = getString(response.getResponseCode() == 0 ? R.string.check_connection
                : response.getResponseCode() == 204 ? R.string.content_not_found : R.string.something_went_wrong);
        // With nothing loaded there is no list worth keeping, so the error replaces it full
        // screen.
        if (mWidgets.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mConnectionContainer.setVisibility(View.VISIBLE);
            mProgressWheelLL.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.VISIBLE);
            mErrorMessageText.setText(message);
        } else {
            // Scrolling no longer loads; the footer's retry asks for this page again.
            mNextPage = 0;
            mAdapter.hideProgress(message);
        }
    }

    private void showProgress() {
        mRecyclerView.setVisibility(View.GONE);
        mConnectionContainer.setVisibility(View.VISIBLE);
        mProgressWheelLL.setVisibility(View.VISIBLE);
        mNoInternetLL.setVisibility(View.GONE);
    }

    @Override
    public void onRetry() {
        // The full-screen spinner comes back only when nothing has loaded; otherwise loadRequest
        // shows the footer spinner.
        if (mWidgets.isEmpty()) showProgress();
        loadRequest();
    }

    @Override
    public void onCartLoaded(Response response) {
        try {
            CartItems cartItems = new Gson().fromJson(response.getBody(), CartItems.class);
            // A cart with a null or empty line-item list is passed as null, the same as a parse
            // failure or the empty-cart callback. setCart is a static call on CartWidget, not tied
            // to this fragment's adapter.
            CartWidget.setCart(cartItems.getCart().getLineItems() == null || cartItems.getCart().getLineItems().isEmpty()
                    ? null : cartItems.getCart());
        } catch (Exception e) {
            CartWidget.setCart(null);
        }
        // The adapter is then asked to add its cart widget, if an adapter has been built.
        if (mAdapter != null) mAdapter.addCartWidget();
    }

    @Override
    public void onEmptyCart(Response response) {
        CartWidget.setCart(null);
        if (mAdapter != null) mAdapter.addCartWidget();
    }

    @Override
    public void loadCart() {
    }
}
