/*
 * Hosts an EditAddressFragment under the toolbar. The back button is set up while the options menu
 * is created, not in onCreate.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.android.R;
import com.synera.android.ui.fragments.EditAddressFragment;

public class EditAddressActivity extends BaseMenuActivity {

    Fragment mEditAddressFragment;

    private void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        mEditAddressFragment = new EditAddressFragment();
        // The "EditAddressFragment" tag lets the fragment manager find this fragment by tag later.
        tx.replace(R.id.container, mEditAddressFragment, "EditAddressFragment");
        tx.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        initToolbar();
        showFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The back button is set up here. Returning true shows the menu, and this method inflates
        // no items into it.
        setupActionBarBackButton();
        return true;
    }

}
