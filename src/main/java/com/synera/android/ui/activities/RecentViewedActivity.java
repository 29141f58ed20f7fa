/*
 * Hosts RecentProductFragment in the container of the shared wishlist layout and passes every
 * activity result on to it. The fragment gets empty key and value arguments and the Source
 * "Recently Viewed".
 */
package com.synera.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.synera.android.R;
import com.synera.android.ui.fragments.userProfileFragments.RecentProductFragment;

/**
 * All recently viewed products ("View All" of the cart's strip).
 */
public class RecentViewedActivity extends BaseMenuActivity {
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_wishlist);
        initToolbar();
        setupActionBarBackButton();
        setTitle("Recently Viewed");
        // No savedInstanceState check: replace runs on every onCreate, so after recreation a fresh
        // fragment takes the container.
        Bundle args = new Bundle();
        args.putString("key", "");
        args.putString("value", "");
        args.putString("Source", "Recently Viewed");
        mFragment = RecentProductFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commit();
    }

    /** The fragment opens products through this activity (request 8882). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request code, and it goes to the fragment created
        // in the latest onCreate.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
