/*
 * Fragment pager adapter with parallel fragment and title lists that addFragment fills together.
 * The page count and tab titles come straight from those lists by index.
 */
package com.synera.android.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfileTabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    // Pages are told through setUserVisibleHint when they show (several pages rely on it).
    public ProfileTabPagerAdapter(FragmentManager fm) {
        // Passing BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older visibility behavior. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page would be resumed and no
        // hint calls would be made.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    /**
     * Both lists must grow together so that getPageTitle(i) names getItem(i).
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
