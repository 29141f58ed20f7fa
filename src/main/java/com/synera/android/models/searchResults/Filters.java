/*
 * Groups a search's filters: one COD filter, range filters and id filters. FiltersActivity parses
 * it with Gson and uses the setters to swap null lists for empty ones.
 */
package com.synera.android.models.searchResults;

import java.util.List;

public class Filters {
    private Filter codFilter;
    private List<Filter> rangeFilters;
    private List<Filter> idFilters;

    public Filter getCodFilter() { return codFilter; }
    public List<Filter> getRangeFilters() { return rangeFilters; }
    public void setRangeFilters(List<Filter> rangeFilters) { this.rangeFilters = rangeFilters; }
    public List<Filter> getIdFilters() { return idFilters; }
    public void setIdFilters(List<Filter> idFilters) { this.idFilters = idFilters; }
}
