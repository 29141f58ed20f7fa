package com.synera.android.ui.fragments;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The drawer page of a menu with one column: the drawer's single-category menu
 * (SinglecategoryPremiumFragment) under its own back-stack tag.
 */
public class SingleCategoryMenuFragment extends SinglecategoryPremiumFragment {
    public static final String sTag = SingleCategoryMenuFragment.class.getSimpleName();

    public static SingleCategoryMenuFragment newInstance(DrawerLayout drawerLayout, String menuJson) {
        SingleCategoryMenuFragment fragment = new SingleCategoryMenuFragment();
        fragment.setArguments(SinglecategoryPremiumFragment.newInstance(drawerLayout, menuJson).getArguments());
        return fragment;
    }
}
