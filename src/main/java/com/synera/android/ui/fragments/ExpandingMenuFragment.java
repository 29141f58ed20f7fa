/*
 * Merges a multi-column menu into one column. It then passes the result to the single-category
 * page builder and copies that builder's arguments onto a new instance of this class.
 */
package com.synera.android.ui.fragments;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.synera.android.models.menus.Menu;
import com.synera.android.models.menus.MenuColumn;

import java.util.List;

/**
 * The drawer page of a menu with several columns: the items of all columns, in order, in one list.
 */
public class ExpandingMenuFragment extends SinglecategoryPremiumFragment {
    public static final String sTag = ExpandingMenuFragment.class.getSimpleName();

    public static ExpandingMenuFragment newInstance(DrawerLayout drawerLayout, String menuJson) {
        Menu menu = new Gson().fromJson(menuJson, Menu.class);
        List<MenuColumn> columns = menu.getMenuColumns();
        // Columns A[a1] and B[b1, b2] become A[a1, b1, b2]. The menu needs at least one column,
        // since both get(0) and subList(1, size) need it.
        for (MenuColumn column : columns.subList(1, columns.size())) {
            columns.get(0).getMenuItems().addAll(column.getMenuItems());
        }
        // Clearing the sublist view removes columns 1 onward from the backing list, leaving only
        // the merged first column.
        columns.subList(1, columns.size()).clear();
        ExpandingMenuFragment fragment = new ExpandingMenuFragment();
        // A parent instance is built only to reuse its argument bundle, so this fragment gets
        // exactly the same arguments.
        fragment.setArguments(SinglecategoryPremiumFragment.newInstance(drawerLayout, new Gson().toJson(menu)).getArguments());
        return fragment;
    }
}
