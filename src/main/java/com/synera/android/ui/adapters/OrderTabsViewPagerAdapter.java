/*
 * Fragment pager adapter backed by two parallel lists. addFragment appends a page and its tab
 * title together, so index i in both lists describes the same tab, and the page count is the size
 * of the fragment list.
 */
package com.synera.android.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderTabsViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public OrderTabsViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Add pages before attaching to the ViewPager, because this method does not call
     * notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
