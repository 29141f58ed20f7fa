/*
 * Contract for a view that holds sort, filter and timer bars: it updates them, shows or hides them
 * and reports the timer height. setTimerView's four string parameters carry no names of their own.
 */
package com.synera.android.interfaces;

public interface SortFilterChangeListener {
    void updateFilterView(String filter);

    void updateSortView(int sortType);

    void showSortFilterView();

    void hideSortFilterView();

    void setTimerView(Long time, String s, String s1, String s2, String s3);

    void showTimerView();

    void hideTimerView();

    void destroyTimerView();

    int getTimerHeight();
}
