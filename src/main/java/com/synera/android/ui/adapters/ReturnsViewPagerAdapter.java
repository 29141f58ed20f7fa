/*
 * Pager adapter that reuses the order tabs' parallel fragment and title lists unchanged.
 */
package com.synera.android.ui.adapters;

import androidx.fragment.app.FragmentManager;

public class ReturnsViewPagerAdapter extends OrderTabsViewPagerAdapter {

    public ReturnsViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
