/*
 * Shows the screen for picking order products to return. A ReturnSelectionFragment built from the
 * intent extras fills the container, and a return button below it passes its ripple completion to
 * that fragment's onReturnClicked. The returnable product count from the intent decides whether
 * the button works: with none it is disabled and labelled "No Returnable Products".
 * hideReturnButton lets callers hide the button bar and its shadow.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.andexert.library.RippleView;
import com.synera.android.R;
import com.synera.android.sharedresources.Logger;
import com.synera.android.ui.fragments.ReturnSelectionFragment;

public class ReturnSelectionActivity extends AnimationActivity implements RippleView.OnRippleCompleteListener {

    private static String TAG = ReturnSelectionActivity.class.getSimpleName();

    LinearLayout mReturnProductLL;
    Fragment mFragment;
    RippleView mReturnProductRippleView;
    View mShadowView;
    Button mReturnSelectionButton;
    /**
     * Stays 0 when the intent has no count extra, which leaves the return button disabled.
     */
    private int mReturnableProductsCounter = 0;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Products To Return");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {

        mReturnProductRippleView = findViewById(R.id.returnProductRippleView);
        mReturnSelectionButton = findViewById(R.id.return_selection_button);
        // The listener is attached only when there is something to return, so a disabled button
        // never forwards to the fragment.
        if (mReturnableProductsCounter > 0){
            mReturnProductRippleView.setEnabled(true);
            mReturnProductRippleView.setOnRippleCompleteListener(this);
        } else {
            mReturnProductRippleView.setEnabled(false);
            mReturnSelectionButton.setText("No Returnable Products");
        }
        mShadowView = findViewById(R.id.shadowView);
        mReturnProductLL = findViewById(R.id.returnProductLL);
    }

    private void showFragment() {
        Bundle bundle = getIntent().getExtras();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mFragment = ReturnSelectionFragment.newInstance(bundle);
        fragmentTransaction.replace(R.id.container, mFragment);
        fragmentTransaction.commit();
    }

    public void hideReturnButton() {
       mShadowView.setVisibility(View.GONE);
        mReturnProductLL.setVisibility(View.GONE);
    }

    /**
     * Forwards every ripple completion, whatever its view, to the fragment; mFragment must already
     * be a ReturnSelectionFragment.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        ((ReturnSelectionFragment) mFragment).onReturnClicked();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeBlack);
        super.onCreate(savedInstanceState);
        Logger.d("debuglogging", TAG + " : onCreate()");
        setContentView(R.layout.activity_order_details_return);
        // The count is read before initViews, which depends on it.
        if (getIntent().hasExtra("Returnable Products Count")) {
            mReturnableProductsCounter = getIntent().getExtras().getInt("Returnable Products Count", 0);
        }
        initToolbar();
        initViews();
        showFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
