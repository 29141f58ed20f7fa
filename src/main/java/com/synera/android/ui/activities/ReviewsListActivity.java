/*
 * Shows product reviews by placing a ReviewsListFragment in the fragment container and passing it
 * the intent extras unchanged.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.synera.android.R;
import com.synera.android.ui.fragments.ReviewsListFragment;

/**
 * Displays product reviews
 */
public class ReviewsListActivity extends BaseMenuActivity {

    public static int REQUEST_CODE = 888;

    /**
     * Adds only the action bar back button; no menu is inflated, and returning true lets the menu
     * be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupActionBarBackButton();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ratings_list);
        initToolbar();
        showRatingsListFragment();
    }

    private void showRatingsListFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ReviewsListFragment();
        fragment.setArguments(getIntent().getExtras()); // Pass the intent extras on to the fragment
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }
}
