/*
 * Base for toolbar screens: builds the toolbar, puts a cart icon with a count badge in the menu,
 * opens CartActivity when it is tapped, and offers the login dialog and logout. The cart count
 * lives in SharedPreferencesManager: the menu first shows the stored value, loadCartCount fetches
 * a new one, and the callbacks store and show it. Subclasses call initToolbar after
 * setContentView, since it looks up R.id.toolbar.
 */
package com.synera.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.andexert.library.RippleView;
import com.synera.android.R;
import com.synera.android.Utils.LoginManager;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.async.CartCountAsync;
import com.synera.android.managers.EventManager;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.network.Response;
import com.synera.android.ui.fragments.LoginDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screens with the app toolbar: its cart icon with the cart count, the back button, and the login
 * dialog.
 */
public class BaseMenuActivity extends AnimationActivity implements RippleView.OnRippleCompleteListener,
        View.OnClickListener, CartCountAsync.CartCountLoader {
    /**
     * Created in onCreate; methods here that touch preferences need onCreate to have run.
     */
    protected SharedPreferencesManager mSharedPreferencesManager;
    protected Toolbar mToolbar;
    /**
     * Null until onCreateOptionsMenu has run; showCartCount checks for that.
     */
    private TextView mCartCountTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferencesManager = new SharedPreferencesManager(this);
    }

    void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setLogo(R.mipmap.logo_synera);
    }

    void setupActionBarBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    void resetRedirectUrl() {
        mSharedPreferencesManager.setRedirectRequestUrl("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item shows a custom view, so taps reach onClick rather than onOptionsItemSelected.
        MenuItem cartItem = menu.add("Cart").setActionView(R.layout.menu_cart_count);
        cartItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        cartItem.getActionView().setOnClickListener(this);
        mCartCountTextView = cartItem.getActionView().findViewById(R.id.cartCountTextView);
        // Shows the stored count at once; a fresh value needs loadCartCount.
        showCartCount(mSharedPreferencesManager.getCartlistCount());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cartMenuLayout) {
            // "Source" tells the cart this screen's simple class name.
            startActivity(new Intent(this, CartActivity.class).putExtra("Source", getClass().getSimpleName()));
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
    }

    /**
     * The login dialog, once until a caller clears SharedPreferencesManager's login-fragment flag.
     * Args: "title" (shown above the form), "Source".
     */
    public void showLoginFragment(Bundle bundle) {
        // The flag stays set after the dialog closes, so later calls do nothing until it is
        // cleared.
        if (mSharedPreferencesManager.getLoginFragmentShown()) {
            return;
        }
        mSharedPreferencesManager.setLoginFragmentShown(true);
        LoginDialogFragment.newInstance(bundle).show(getSupportFragmentManager(), LoginDialogFragment.TAG);
    }

    public void onLoginLogoutOptionClicked() {
        if (mSharedPreferencesManager.getLoggedIn()) {
            LoginManager.logout();
        } else {
            // Clears the once-only flag first so an explicit tap always opens the dialog.
            mSharedPreferencesManager.clearLoginFragmentShown();
            showLoginFragment(null);
        }
    }

    @Override
    public void loadCartCount() {
        // The result comes back through the CartCountLoader callbacks below.
        new CartCountAsync(this).executeTask(new Request.RequestBuilder(ApiUrls.API_CART_COUNT, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders())
                .build());
    }

    // Body {"count": <line items in the cart>}
    @Override
    public void onCartCountLoaded(Response cartCountResponse) {
        try {
            showCartCount(new JSONObject(cartCountResponse.getBody()).getInt("count"));
        } catch (JSONException e) {
            EventManager.log("Cart count not read: " + cartCountResponse.getResponseCode());
        }
    }

    @Override
    public void onEmptyCartCount(Response cartCountResponse) {
        showCartCount(0);
    }

    /**
     * Stores before drawing, so a count loaded before the menu exists is shown once the menu is
     * built; zero or less hides the badge, while 3 shows "3".
     */
    private void showCartCount(int count) {
        mSharedPreferencesManager.setCartlistCount(count);
        if (mCartCountTextView != null) {
            mCartCountTextView.setText(String.valueOf(count));
            mCartCountTextView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
