/*
 * Groups menu items into one column; the list stays null until something fills it.
 */
package com.synera.android.models.menus;

import java.util.List;

public class MenuColumn {
    private List<MenuItem> menuItems;

    public List<MenuItem> getMenuItems() { return menuItems; }
}
