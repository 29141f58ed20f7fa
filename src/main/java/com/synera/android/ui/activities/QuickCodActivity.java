/*
 * Hosts the COD checkout screen by placing a QuickCodFragment, given the launching intent's
 * extras, into the container view. Retry callbacks from the network status dialogs are passed to
 * whatever QuickCodFragment sits in that container, so a failed remove, quantity update or
 * wishlist move is repeated there.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.synera.android.R;
import com.synera.android.managers.EventManager;
import com.synera.android.models.cart.LineItem;
import com.synera.android.ui.fragments.MoveToWishlistNetworkStatusDialogFragment;
import com.synera.android.ui.fragments.QuickCodFragment;
import com.synera.android.ui.fragments.filters.NetworkStatusDialogFragment;

public class QuickCodActivity extends BaseMenuActivity implements
        NetworkStatusDialogFragment.OnRetryListener,
        MoveToWishlistNetworkStatusDialogFragment.WishlistRetryListener {

    Fragment mFragment;
    private final String TAG = QuickCodActivity.class.getSimpleName();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling finish() after the default back handling closes the activity whatever that
        // handling did.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_cod);
        initToolbar();
        mToolbar.setLogo(null);
        setTitle("COD Checkout");
        // Runs on every creation, including recreation, and replaces any fragment already in the
        // container with a fresh one.
        showFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupActionBarBackButton();
        // No menu is inflated; returning true still lets the action bar show the back button set
        // up above.
        return true;
    }

    @Override
    public void onRemoveRetry(LineItem lineItem) {
        // Looking the fragment up by container id instead of using mFragment lets the null check
        // cover an empty container; the cast assumes only QuickCodFragment is placed there.
        QuickCodFragment quickCodFragment = (QuickCodFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (quickCodFragment != null) {
            quickCodFragment.removeItem(lineItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventManager.tagAppFlow("Quick Cod Cart Screen");
    }

    @Override
    public void onUpdateRetry(int qty, int sku) {
        QuickCodFragment quickCodFragment = (QuickCodFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (quickCodFragment != null) {
            quickCodFragment.updateQuantity(qty, sku);
        }
    }

    @Override
    public void onWishlistRetryButtonClicked() {
        QuickCodFragment mCartFragment = (QuickCodFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (mCartFragment != null) {
            mCartFragment.moveToWishList();
        }
    }

    public void showFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mFragment = new QuickCodFragment();
        // If the intent has no extras, the fragment gets null arguments.
        mFragment.setArguments(getIntent().getExtras());

        ft.replace(R.id.container, mFragment);
        // The commit is asynchronous, so the fragment is attached later, not by the time this
        // method returns.
        ft.commit();
    }

}
