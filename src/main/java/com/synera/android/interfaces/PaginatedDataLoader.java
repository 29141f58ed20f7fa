/*
 * Contract for paged loading: fetch and set the first page, load the next page, and handle being
 * offline.
 */
package com.synera.android.interfaces;

public interface PaginatedDataLoader {
    void getFirstPageData();

    void setFirstPageData(String data);

    void getNextPage();

    void setNextPage();

    void onNoInternet();
}
