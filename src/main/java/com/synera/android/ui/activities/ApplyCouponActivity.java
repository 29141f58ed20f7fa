/*
 * Shows ApplyCouponFragment inside the cart layout, with an up arrow that acts as back.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.synera.android.R;
import com.synera.android.ui.fragments.ApplyCouponFragment;

/**
 * Lists the coupons and applies one to the cart; extras ("currency_symbol") are the fragment's
 * arguments.
 */
public class ApplyCouponActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Relies on the toolbar set as action bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Apply Coupon");
        // After a recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new ApplyCouponFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, ApplyCouponFragment.TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
