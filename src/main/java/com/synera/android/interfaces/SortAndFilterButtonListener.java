/*
 * Callback for sort and filter button clicks, passing the current Sorts or Filters model to the
 * receiver.
 */
package com.synera.android.interfaces;

import com.synera.android.models.searchResults.Filters;
import com.synera.android.models.searchResults.Sorts;

public interface SortAndFilterButtonListener {
    void onSortButtonClicked(Sorts sorts);

    void onFilterButtonClicked(Filters filters);
}
