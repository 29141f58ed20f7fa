/*
 * Outer wrapper whose only content is one Search page.
 */
package com.synera.android.models.searchResults;

public class SearchResults {
    private Search search;

    public Search getSearch() { return search; }
}
