/*
 * Wrapper whose single field holds the RecentDesign page.
 */
package com.synera.android.models.Recents;

public class RecentResults {
    private RecentDesign recentDesign;

    public RecentDesign getRecentDesign() { return recentDesign; }
}
