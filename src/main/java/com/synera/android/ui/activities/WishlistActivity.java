package com.synera.android.ui.activities;

import android.os.Bundle;

import com.synera.android.R;
import com.synera.android.ui.fragments.userProfileFragments.WishlistFragment;

/**
 * The logged-in user's wishlist on its own screen (push "Wishlist" / "Rate_Dropped_Wishlist",
 * Storyly); the extras are the fragment's arguments.
 */
public class WishlistActivity extends BaseMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_wishlist);
        initToolbar();
        setupActionBarBackButton();
        Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if (args.getString("title") == null) {
            args.putString("title", "My Wishlist");
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, WishlistFragment.newInstance(args)).commit();
    }
}
