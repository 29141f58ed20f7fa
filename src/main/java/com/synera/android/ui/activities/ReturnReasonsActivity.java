/*
 * Shows the return-reasons screen. onCreate applies the theme and toolbar, puts a
 * ReturnReasonsListFragment built from the intent extras into the container, then hides the action
 * bar and its shadow. When that bar's ripple finishes, the click is passed to the fragment's
 * onReturnProductClicked. showButton and hideButton let callers add fade-in or fade-out animations
 * for the bar and shadow to the shared AnimationSet.
 */
package com.synera.android.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.andexert.library.RippleView;
import com.synera.android.R;
import com.synera.android.Utils.AnimationUtil;
import com.synera.android.ui.fragments.userProfileFragments.ReturnReasonsListFragment;

public class ReturnReasonsActivity extends AnimationActivity implements RippleView.OnRippleCompleteListener {


    /**
     * Created in onCreate before any fragment work; showButton and hideButton reset it and add
     * fade animations.
     */
    AnimationSet mAnimationSet;
    LinearLayout mCancelOrderLL;
    Fragment mFragment;

    private RippleView mCancelOrderRippleView;
    private View mShadowView;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Order Return");
    }
    private void initViews() {
        mCancelOrderRippleView = findViewById(R.id.cancelOrderRippleView);
        mCancelOrderRippleView.setOnRippleCompleteListener(this);
        mCancelOrderLL = findViewById(R.id.cancelOrderLL);
        mShadowView = findViewById(R.id.shadowView);
        mCancelOrderLL.setVisibility(View.GONE);
        mShadowView.setVisibility(View.GONE);
    }

    /**
     * Casts mFragment, so showFragment must already have placed a ReturnReasonsListFragment.
     */
    private void onReturnProductClicked() {
        ((ReturnReasonsListFragment) mFragment).onReturnProductClicked();
    }

    private void showFragment() {
        Bundle bundle = getIntent().getExtras();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mFragment = ReturnReasonsListFragment.newInstance(bundle);
        fragmentTransaction.replace(R.id.container, mFragment);
        fragmentTransaction.commit();
    }
    public void hideButton() {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeOutAnimation(mCancelOrderLL));
    }

    /**
     * Runs the default back handling, then finishes explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Only the cancel-order ripple triggers the return action.
        if(rippleView.getId() == R.id.cancelOrderRippleView) {
            onReturnProductClicked();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when views are inflated.
        setTheme(R.style.AppThemeBlack);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_reasons);
        mAnimationSet = new AnimationSet(false);
        initToolbar();
        showFragment();
        // Hides the action bar and shadow (GONE) at start, after the fragment transaction is
        // committed.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showButton() {
        mAnimationSet.reset();
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mShadowView));
        mAnimationSet.addAnimation(AnimationUtil.createFadeInAnimation(mCancelOrderLL));
    }
}
