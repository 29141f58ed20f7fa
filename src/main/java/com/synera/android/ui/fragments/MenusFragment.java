/*
 * Builds the navigation drawer once the view exists. Fixed account rows are inflated into one
 * layout, while store menus are fetched asynchronously and rebuilt into another layout when the
 * response arrives. Login state comes from SharedPreferencesManager and is redrawn on each local
 * "login_success" broadcast; the receiver lives from onViewCreated to onDestroyView. A click does
 * one of three things: it closes the drawer and starts an activity, it hands login or logout to
 * the host cast as BaseMenuActivity, or it passes a menu that has columns to the host cast as
 * ExpandingMenuActivity.
 */
package com.synera.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synera.android.R;
import com.synera.android.Utils.HomePageRedirectionUtil;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.async.CustomRequestAsync;
import com.synera.android.models.menus.Menu;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.activities.BaseMenuActivity;
import com.synera.android.ui.activities.MyWalletActivity;
import com.synera.android.ui.activities.OrdersActivity;
import com.synera.android.ui.activities.ReferAndEarnInfoActivity;
import com.synera.android.ui.activities.SettingsActivity;
import com.synera.android.ui.activities.UsersProfileActivity;
import com.synera.android.ui.activities.WishlistActivity;

import java.util.List;

/**
 * The drawer: the user, the store's menus (GET ApiUrls.API_MENUS, a JSON array of Menu) and the
 * account rows.
 */
public class MenusFragment extends Fragment implements CustomRequestAsync.CustomReqestListener {

    /**
     * Implemented by the host activity. It receives a tapped menu that has columns, serialized
     * back to JSON by Gson.
     */
    public interface ExpandingMenuActivity {
        void showExpandingMenuFragment(String data);
    }

    /**
     * Stays null when the no-argument constructor is used. closeDrawer then does nothing, and
     * clicks start screens without closing a drawer.
     */
    private DrawerLayout mDrawerLayout;
    private SharedPreferencesManager mSharedPreferencesManager;
    private LinearLayout mMenusLinearLayout;
    private TextView mUserTextView;
    private TextView mLoginLogoutTextView;

    /**
     * Only redraws the login header and row. Registration in onViewCreated and removal in
     * onDestroyView mean it only touches views that exist.
     */
    private final BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLoginState();
        }
    };

    public MenusFragment() {
    }

    public MenusFragment(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menus, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSharedPreferencesManager = new SharedPreferencesManager(getActivity());
        mMenusLinearLayout = view.findViewById(R.id.menusLinearLayout);
        LinearLayout accountLinearLayout = view.findViewById(R.id.accountLinearLayout);
        mUserTextView = view.findViewById(R.id.menuUserTextView);
        mUserTextView.setOnClickListener(v -> openAccountScreen(UsersProfileActivity.class));
        addRow(accountLinearLayout, getString(R.string.menu_orders), v -> openAccountScreen(OrdersActivity.class));
        addRow(accountLinearLayout, getString(R.string.menu_wishlist), v -> openAccountScreen(WishlistActivity.class));
        addRow(accountLinearLayout, getString(R.string.menu_wallet), v -> openAccountScreen(MyWalletActivity.class));
        // The refer row depends on the referral setting at view creation. A later change shows up
        // only when the view is rebuilt.
        if (mSharedPreferencesManager.isReferralEnabled()) {
            addRow(accountLinearLayout, getString(R.string.menu_refer), v -> openAccountScreen(ReferAndEarnInfoActivity.class));
        }
        addRow(accountLinearLayout, getString(R.string.menu_settings), v -> open(SettingsActivity.class));
        // The row starts with empty text because showLoginState labels it. Keeping the returned
        // TextView lets later broadcasts relabel it.
        mLoginLogoutTextView = addRow(accountLinearLayout, "", v -> onLoginLogoutClicked());
        // Must run after mLoginLogoutTextView is assigned, because showLoginState writes to it.
        showLoginState();
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mLoginReceiver, new IntentFilter("login_success"));
        // The results arrive in onResponseSuccess. onResponseFailure is empty, so on failure the
        // menu area keeps whatever the layout inflated.
        new CustomRequestAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_MENUS, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders())
                .build());
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mLoginReceiver);
        super.onDestroyView();
    }

    /**
     * The cast requires item_menu's root view to be a TextView. The row is returned so callers can
     * keep a reference to it.
     */
    private TextView addRow(LinearLayout parent, String title, View.OnClickListener listener) {
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_menu, parent, false);
        row.setText(title);
        row.setOnClickListener(listener);
        parent.addView(row);
        return row;
    }

    /**
     * Logged in, the header shows the stored user name and the row reads logout. Logged out, the
     * header invites login or sign up and the row reads login.
     */
    private void showLoginState() {
        boolean loggedIn = mSharedPreferencesManager.getLoggedIn();
        mUserTextView.setText(loggedIn ? mSharedPreferencesManager.getUserName() : getString(R.string.menu_login_sign_up));
        mLoginLogoutTextView.setText(loggedIn ? R.string.menu_logout : R.string.menu_login);
    }

    private void onLoginLogoutClicked() {
        closeDrawer();
        ((BaseMenuActivity) requireActivity()).onLoginLogoutOptionClicked();
    }

    // The account screens need a user: logged out, the login dialog opens instead.
    private void openAccountScreen(Class<?> screen) {
        if (mSharedPreferencesManager.getLoggedIn()) {
            open(screen);
        } else {
            onLoginLogoutClicked();
        }
    }

    /**
     * Every screen started here gets the extra "Source" = "Menu". Settings calls this directly, so
     * it opens even when logged out.
     */
    private void open(Class<?> screen) {
        closeDrawer();
        startActivity(new Intent(getActivity(), screen).putExtra("Source", "Menu"));
    }

    private void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }
    }

    @Override
    public void loadRequest() {
    }

    @Override
    public void onResponseSuccess(Response response) {
        // The response can arrive after the fragment is detached, when getString and
        // requireActivity would fail, so it is dropped.
        if (!isAdded()) {
            return;
        }
        Gson gson = new Gson();
        List<Menu> menus = gson.fromJson(response.getBody(), new TypeToken<List<Menu>>() {}.getType());
        // Clearing first makes a repeated response replace the rows rather than append to them.
        mMenusLinearLayout.removeAllViews();
        for (Menu menu : menus) {
            addRow(mMenusLinearLayout, menu.getTitle(), v -> {
                // A menu whose columns are null or empty is a leaf: close the drawer and redirect
                // by its title, key and value. Otherwise the whole menu goes to the host as JSON,
                // and the drawer stays open.
                if (menu.getMenuColumns() == null || menu.getMenuColumns().isEmpty()) {
                    closeDrawer();
                    HomePageRedirectionUtil.redirect(getActivity(), menu.getTitle(), menu.getKey(), menu.getValue());
                } else {
                    ((ExpandingMenuActivity) requireActivity()).showExpandingMenuFragment(gson.toJson(menu));
                }
            });
        }
    }

    @Override
    public void onResponseFailure(Response response) {
    }
}
