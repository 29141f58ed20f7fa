/*
 * Fills a child ViewPager with a FeedsFragment built from this fragment's arguments and a
 * HomeFragment, in the order set by remote config, then links the TabLayout to it. Screen tagging
 * reports the static sCurrentScreen. It is tagged whenever this tab becomes visible and whenever
 * the home page is selected. The FeedsFragment reference is kept so share-channel events can be
 * forwarded to it.
 */
package com.synera.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synera.android.R;
import com.synera.android.managers.EventManager;
import com.synera.android.network.FirebaseRemoteConfigSingleton;
import com.synera.android.ui.adapters.ProfileTabPagerAdapter;

import java.util.HashMap;

/**
 * The home tab when the dynamic home is off: the product home and the paged feed in two tabs;
 * remote config feed_position puts the feed first (0) or second (1).
 */
public class ParentHomeFragment extends Fragment {

    /**
     * Static, so it mirrors the latest visibility hint given to any instance.
     */
    public static boolean isParentHomeVisible;
    /**
     * Shared by all instances. setSetCurrentScreen changes what the next tagParentHomeScreen call
     * reports.
     */
    private static String sCurrentScreen = "Home Screen";
    private FeedsFragment mFeedsFragment;

    public static Fragment newInstance() {
        return new ParentHomeFragment();
    }

    public static void setSetCurrentScreen(String screen) {
        sCurrentScreen = screen;
    }

    public static void tagParentHomeScreen() {
        EventManager.tagScreenVisitEvent(sCurrentScreen, new HashMap<String, String>());
        EventManager.tagAppFlow(sCurrentScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parent_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager viewPager = view.findViewById(R.id.parentHomeViewPager);
        ProfileTabPagerAdapter adapter = new ProfileTabPagerAdapter(getChildFragmentManager());
        mFeedsFragment = FeedsFragment.newInstance(getArguments());
        Fragment home = HomeFragment.newInstance();
        // Any remote value other than 0, not just 1, puts the home page first.
        boolean feedFirst = FirebaseRemoteConfigSingleton.getInstance().getLong(EventManager.FEED_POSITION) == 0;
        // The fragment and its title use the same flag, so each tab keeps its matching label.
        adapter.addFragment(feedFirst ? mFeedsFragment : home, getString(feedFirst ? R.string.feeds_tab : R.string.home_tab));
        adapter.addFragment(feedFirst ? home : mFeedsFragment, getString(feedFirst ? R.string.home_tab : R.string.feeds_tab));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the home page retags; selecting the feed tags nothing here.
                if (adapter.getItem(position) instanceof HomeFragment) {
                    setSetCurrentScreen("Home Screen");
                    tagParentHomeScreen();
                }
            }
        });
        ((TabLayout) view.findViewById(R.id.parentHomeTabs)).setupWithViewPager(viewPager);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isParentHomeVisible = isVisibleToUser;
        // Tags again each time the tab becomes visible, using whatever screen name was last set.
        if (isVisibleToUser) tagParentHomeScreen();
    }

    /** The share channel picked for a feed product (from the host's share sheet). */
    public void tagFeedProductShareClickDelegate(String channel) {
        // mFeedsFragment is null before onViewCreated, and the event is then dropped.
        if (mFeedsFragment != null) mFeedsFragment.tagEventForShareProductClicked(channel);
    }
}
