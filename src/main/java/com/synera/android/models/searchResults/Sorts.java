/*
 * Sort options: a query key and the list of values offered for it.
 */
package com.synera.android.models.searchResults;

import java.util.List;

public class Sorts {
    private String key;
    private List<String> values;

    public String getKey() { return key; }
    public List<String> getValues() { return values; }
}
