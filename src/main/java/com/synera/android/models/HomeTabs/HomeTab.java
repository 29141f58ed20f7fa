/*
 * Wrapper that holds the list of Tab entries.
 */
package com.synera.android.models.HomeTabs;

import java.util.List;

public class HomeTab {
    private List<Tab> tabs;

    public List<Tab> getTabs() { return tabs; }
}
