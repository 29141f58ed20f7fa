/*
 * Puts CartFragment in the container and forwards the retry buttons of the network error dialogs
 * to it. The toolbar shows the title instead of the logo, and the menu holds only the back button,
 * because onCreateOptionsMenu skips the base class and so adds no cart icon.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.synera.android.R;
import com.synera.android.models.cart.LineItem;
import com.synera.android.ui.fragments.CartFragment;
import com.synera.android.ui.fragments.MoveToWishlistNetworkStatusDialogFragment;
import com.synera.android.ui.fragments.filters.NetworkStatusDialogFragment;

/**
 * Hosts the cart; the intent extras ("Source", push "type") become the fragment's arguments.
 */
public class CartActivity extends BaseMenuActivity implements NetworkStatusDialogFragment.OnRetryListener,
        MoveToWishlistNetworkStatusDialogFragment.WishlistRetryListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        initToolbar();
        mToolbar.setLogo(null);
        setTitle("Cart");
        // Only on a fresh start; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            Fragment fragment = new CartFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, CartFragment.TAG).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupActionBarBackButton();
        return true;
    }

    private CartFragment getCartFragment() {
        // Whatever sits in the container is cast; it is null until the transaction above has run,
        // which the retry methods check.
        return (CartFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public void onRemoveRetry(LineItem lineItem) {
        // Retries go only to a fragment that is present; otherwise the tap is dropped.
        if (getCartFragment() != null) getCartFragment().removeItem(lineItem);
    }

    @Override
    public void onUpdateRetry(int id, int value) {
        if (getCartFragment() != null) getCartFragment().updateQuantity(id, value);
    }

    @Override
    public void onWishlistRetryButtonClicked() {
        if (getCartFragment() != null) getCartFragment().moveToWishList();
    }
}
