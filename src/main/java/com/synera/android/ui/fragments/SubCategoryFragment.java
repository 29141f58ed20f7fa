/*
 * Loads the boards of one sub-category and lists them vertically with HomeLongAdapter. The "key"
 * and "value" arguments become one query parameter of the request. On success the body is parsed
 * with HomeLongScrollFragment.parseBoards, and a parse error takes the same path as a failed
 * request. A connection container shows the spinner while loading and an error with a retry ripple
 * afterwards. Retries from the ripple and from the adapter both rerun loadSubCategory.
 */
package com.synera.android.ui.fragments;

import android.net.Uri;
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
import com.synera.android.R;
import com.synera.android.async.SubCategoryAsync;
import com.synera.android.models.homepage.HomepageWidget;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.adapters.HomeLongAdapter;
import com.synera.android.ui.widgets.MaterialProgressBar;

import java.util.List;

/**
 * A sub-category landing page: the boards of GET ApiUrls.API_SUB_CATEGORY?<key>=<value>
 * (body {"boards":[HomepageWidget...]}), shown like the home boards.
 */
public class SubCategoryFragment extends Fragment implements SubCategoryAsync.SubCategoryLoader, HomeLongAdapter.RetryListener {

    private RecyclerView mRecyclerView;
    private RelativeLayout mConnectionContainer;
    private LinearLayout mProgressWheelLL;
    private LinearLayout mNoInternetLL;
    private TextView mErrorMessageText;
    /**
     * Holds the "key", "value" and "title" arguments. It is never null after onViewCreated, since
     * an empty bundle is used when no arguments were given.
     */
    private Bundle mArgs;

    public static SubCategoryFragment newInstance(Bundle args) {
        SubCategoryFragment fragment = new SubCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_long_scroll, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mArgs = getArguments() != null ? getArguments() : new Bundle();
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mConnectionContainer = view.findViewById(R.id.connectionContainer);
        mProgressWheelLL = view.findViewById(R.id.progressWheelLL);
        mNoInternetLL = view.findViewById(R.id.noInternetLL);
        mErrorMessageText = view.findViewById(R.id.error_message_text);
        ((MaterialProgressBar) view.findViewById(R.id.progressWheel)).setColorSchemeResources(R.color.progress_wheel_color);
        ((RippleView) view.findViewById(R.id.retry_button_ripple_container)).setOnRippleCompleteListener(rippleView -> onRetry());
        loadSubCategory();
    }

    @Override
    public void loadSubCategory() {
        // The list is hidden and the spinner shown on every load, so a retry after an error starts
        // from the loading state.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionContainer.setVisibility(View.VISIBLE);
        mProgressWheelLL.setVisibility(View.VISIBLE);
        mNoInternetLL.setVisibility(View.GONE);
        // appendQueryParameter encodes both parts: key "id" with value "12" gives
        // API_SUB_CATEGORY?id=12. A missing key becomes the literal text "null" through
        // String.valueOf.
        String url = Uri.parse(ApiUrls.API_SUB_CATEGORY).buildUpon()
                .appendQueryParameter(String.valueOf(mArgs.getString("key")), mArgs.getString("value")).build().toString();
        new SubCategoryAsync(this).executeTask(new Request.RequestBuilder(url, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders()).build());
    }

    @Override
    public void subCategoryLoadSuccess(Response response) {
        // Callbacks may arrive after the fragment is detached.
        if (!isAdded()) return;
        List<HomepageWidget> boards;
        try {
            boards = HomeLongScrollFragment.parseBoards(response.getBody());
        } catch (Exception e) {
            subCategoryLoadFailed(response);
            return;
        }
        // A new adapter is built on each successful load, and the "title" argument is passed to
        // it.
        HomeLongAdapter adapter = new HomeLongAdapter(getActivity(), boards, this, mArgs.getString("title"));
        // The single response holds every board, so the adapter is told that no further pages
        // remain.
        adapter.allpagesLoaded = true;
        mRecyclerView.setAdapter(adapter);
        mConnectionContainer.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void subCategoryLoadFailed(Response response) {
        if (!isAdded()) return;
        mProgressWheelLL.setVisibility(View.GONE);
        mNoInternetLL.setVisibility(View.VISIBLE);
        // Code 0 reads as a connection problem, 204 as no content for this sub-category, and
        // anything else as a generic error.
        mErrorMessageText.setText(response.getResponseCode() == 0 ? R.string.check_connection
                : response.getResponseCode() == 204 ? R.string.content_not_found : R.string.something_went_wrong);
    }

    @Override
    public void onRetry() {
        loadSubCategory();
    }
}
