/*
 * Loads the store's category menus and turns each one into a tappable row. onViewCreated binds the
 * views and starts loadRequest, and the retry button calls loadRequest again. CustomRequestAsync
 * reports back to onResponseSuccess or onResponseFailure. mConnectionContainer switches between a
 * progress state and an error state while loading or after a failure, and is hidden once rows are
 * built. A body that can't be parsed is handled as a failure, and the menu items gathered on
 * success may be saved to SharedPreferencesManager.
 */
package com.synera.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.Utils.HomePageRedirectionUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.models.menus.Menu;
import com.synera.android.models.menus.MenuColumn;
import com.synera.android.models.menus.MenuItem;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.TabbedHomeActivity;
import com.synera.android.ui.widgets.MaterialProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The Category tab: the store's categories (GET ApiUrls.API_MENUS, a JSON array of Menu). A
 * category with columns opens its menu in the drawer, any other its key/value target. Its items
 * also become the menu tags of the sub-category pages (stored once; the pages keep their order).
 */
public class CategoryFragment extends Fragment implements CustomRequestAsync.CustomReqestListener {

    /**
     * Holds one inflated row per menu; it is cleared and refilled on every successful load.
     */
    private LinearLayout mCategoriesLayout;
    /**
     * Covers the progress and error panels; visible while loading and after a failure, gone after
     * success.
     */
    private View mConnectionContainer;
    private View mProgressWheelLL;
    private View mNoInternetLL;
    private TextView mErrorMessageText;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCategoriesLayout = view.findViewById(R.id.categoriesLinearLayout);
        mConnectionContainer = view.findViewById(R.id.connectionContainer);
        mProgressWheelLL = view.findViewById(R.id.progressWheelLL);
        mNoInternetLL = view.findViewById(R.id.noInternetLL);
        mErrorMessageText = view.findViewById(R.id.error_message_text);
        ((MaterialProgressBar) view.findViewById(R.id.progressWheel)).setColorSchemeResources(R.color.progress_wheel_color);
        ((RippleView) view.findViewById(R.id.retry_button_ripple_container)).setOnRippleCompleteListener(rippleView -> loadRequest());
        loadRequest();
    }

    @Override
    public void loadRequest() {
        // Showing the spinner and hiding the error panel lets a retry after a failure go back to
        // the loading state.
        mConnectionContainer.setVisibility(View.VISIBLE);
        mProgressWheelLL.setVisibility(View.VISIBLE);
        mNoInternetLL.setVisibility(View.GONE);
        new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_MENUS, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders()).build());
    }

    @Override
    public void onResponseSuccess(Response response) {
        // The callback can arrive after the fragment has left its activity; returning early avoids
        // using views, the inflater or getActivity with no host.
        if (!isAdded()) return;
        final Gson gson = new Gson();
        List<Menu> menus;
        try {
            // Malformed JSON throws and is caught, and Gson returns null for a null or empty body,
            // so both cases reach the null check below.
            menus = gson.fromJson(response.getBody(), new TypeToken<List<Menu>>() {
            }.getType());
        } catch (Exception e) {
            menus = null;
        }
        // A parse failure shows the error panel; because the code is not 0 here, a 200 with a bad
        // body shows something_went_wrong.
        if (menus == null) {
            onResponseFailure(response);
            return;
        }
        mConnectionContainer.setVisibility(View.GONE);
        // Clearing first keeps a second success, such as after a retry, from adding the rows
        // twice.
        mCategoriesLayout.removeAllViews();
        List<MenuItem> tags = new ArrayList<>();
        for (final Menu menu : menus) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_category, mCategoriesLayout, false);
            row.setText(menu.getTitle());
            row.setOnClickListener(v -> {
                // A menu with null or no columns goes straight to its key/value target; one with
                // columns is sent as JSON to the drawer, but only when the host is a
                // TabbedHomeActivity, otherwise the tap does nothing.
                if (menu.getMenuColumns() == null || menu.getMenuColumns().isEmpty()) {
                    HomePageRedirectionUtil.redirect(getActivity(), menu.getTitle(), menu.getKey(), menu.getValue());
                } else if (getActivity() instanceof TabbedHomeActivity) {
                    ((TabbedHomeActivity) getActivity()).showExpandingMenuFragment(gson.toJson(menu));
                    ((TabbedHomeActivity) getActivity()).openDrawer();
                }
            });
            mCategoriesLayout.addView(row);
            // Items are collected in menu order, then column order, skipping columns whose item
            // list is null.
            if (menu.getMenuColumns() != null) {
                for (MenuColumn column : menu.getMenuColumns()) {
                    if (column.getMenuItems() != null) tags.addAll(column.getMenuItems());
                }
            }
        }
        SharedPreferencesManager prefs = new SharedPreferencesManager(getActivity());
        // Only the first non-empty set is saved; e.g. with nothing stored, two menus holding 3 and
        // 2 items store a 5-item JSON array, and later loads leave it unchanged.
        if (prefs.getMenu().isEmpty() && !tags.isEmpty()) prefs.setMenu(gson.toJson(tags));
    }

    @Override
    public void onResponseFailure(Response response) {
        if (!isAdded()) return;
        mConnectionContainer.setVisibility(View.VISIBLE);
        mProgressWheelLL.setVisibility(View.GONE);
        mNoInternetLL.setVisibility(View.VISIBLE);
        // A response code of 0 is treated as no connection; any other code gets the generic error
        // text.
        mErrorMessageText.setText(response.getResponseCode() == 0 ? R.string.check_connection : R.string.something_went_wrong);
    }
}
