/*
 * Hosts DesignerProductsFragment. onCreate sets the layout, the toolbar and the back button, then
 * puts a fragment built from the intent extras into the container.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synera.android.R;
import com.synera.android.ui.fragments.DesignerProductsFragment;

/**
 * Activity for hosting {@link DesignerProductsFragment}
 */

public class DesignerProductsActivity extends BaseMenuActivity {

    private void showFragment() {
        // May be null when the intent has no extras. It is passed to newInstance as it is.
        Bundle bundle = getIntent().getExtras();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container before adding the new one.
        fragmentTransaction.replace(R.id.container, DesignerProductsFragment.newInstance(bundle));
        fragmentTransaction.commit();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_designer_products);
        initToolbar();
        setupActionBarBackButton();
        showFragment();
    }
}
