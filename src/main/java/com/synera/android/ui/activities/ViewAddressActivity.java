/*
 * Shows the saved-address list by placing a ViewAddressFragment, tagged "ViewAddressFragment", in
 * the container. Leaving by back or by the up arrow always goes through newAddressAdded, which
 * returns the addresses stored in SharedPreferencesManager to the caller as RESULT_OK and
 * finishes. A static flag on ViewAddressAdapter is read and cleared on the way out.
 * newAddressAdded is also the NewAddressListener callback declared by AddAddressFragment.
 */
package com.synera.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.android.R;
import com.synera.android.Utils.SharedPreferencesManager;
import com.synera.android.ui.adapters.ViewAddressAdapter;
import com.synera.android.ui.fragments.AddAddressFragment;
import com.synera.android.ui.fragments.ViewAddressFragment;

public class ViewAddressActivity extends AnimationActivity implements AddAddressFragment.NewAddressListener {

    Fragment mViewAddressFragment;
    private Toolbar mToolbar;
    private SharedPreferencesManager mSharedPreferencesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_address);
        // Created before showFragment, so newAddressAdded can read addresses as soon as anything
        // triggers it.
        mSharedPreferencesManager = new SharedPreferencesManager(this);
        initToolbar();
        mToolbar.setLogo(null);
        showFragment();
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
    }

    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mViewAddressFragment = new ViewAddressFragment();
        // This tag must match the one onNoInternet looks up; otherwise that lookup returns null
        // and the forward is skipped.
        ft.replace(R.id.container, mViewAddressFragment, "ViewAddressFragment");
        ft.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    /**
     * Both branches return the stored addresses and finish. The flag only decides whether it is
     * cleared first and whether the superclass back handling also runs.
     */
    @Override
    public void onBackPressed() {
        if (ViewAddressAdapter.isAddressChanged) {
            ViewAddressAdapter.isAddressChanged = false;
            newAddressAdded();
        } else {
            newAddressAdded();
            super.onBackPressed();
        }
    }

    /**
     * Forwards a no-internet signal to the list fragment found by its tag; nothing happens if that
     * fragment is absent or of another type.
     */
    public void onNoInternet() {
        mViewAddressFragment = getSupportFragmentManager().findFragmentByTag("ViewAddressFragment");

        if (mViewAddressFragment instanceof ViewAddressFragment) {
            ((ViewAddressFragment) mViewAddressFragment).onNoInternet();
        }
    }

    @Override
    public void newAddressAdded() {
        Intent nIntent = new Intent();
        nIntent.putExtra("addressJson", mSharedPreferencesManager.getAddresses());
        setResult(RESULT_OK, nIntent);
        finish();
    }

    /**
     * The up arrow is handled like back. This returns false for every item, including home after
     * the activity has already been finished.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                if (ViewAddressAdapter.isAddressChanged) {
                    ViewAddressAdapter.isAddressChanged = false;
                    newAddressAdded();
                } else {
                    newAddressAdded();
                    finish();
                }
                return false;
        }
        return false;
    }
}
