/*
 * Shows the return confirmation by placing ReturnSuccessFragment in the container, under a toolbar
 * titled "Return Requested". The fragment gets the intent extras unchanged as its arguments.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.synera.android.R;
import com.synera.android.ui.fragments.ReturnSuccessFragment;

/**
 * Hosts ReturnSuccessFragment with the extras (Parcelable "Return Success") as its arguments.
 */
public class ReturnSuccessActivity extends AnimationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate so the black theme applies before any view is
        // inflated.
        setTheme(R.style.AppThemeBlack);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_notifications);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Return Requested");
        ReturnSuccessFragment fragment = new ReturnSuccessFragment();
        // No empty bundle is substituted, so the fragment's arguments are null when the intent has
        // no extras. The fragment is added again on every onCreate.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
