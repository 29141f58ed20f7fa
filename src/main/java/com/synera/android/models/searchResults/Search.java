/*
 * One page of search results: the designs (of the Recents Design type, not this package's Design),
 * the next page number, the filters and sorts to offer, and the currency symbol in three forms.
 */
package com.synera.android.models.searchResults;

import com.synera.android.models.Recents.Design;

import java.util.List;

public class Search {
    private List<Design> designs;
    private Integer nextPage;
    private Filters filters;
    private Sorts sorts;
    private String hexSymbol;
    private String strCurrencySymbol;
    private String symbol;

    public List<Design> getDesigns() { return designs; }
    public Integer getNextPage() { return nextPage; }
    public Filters getFilters() { return filters; }
    public Sorts getSorts() { return sorts; }
    public String getHexSymbol() { return hexSymbol; }
    public String getStrCurrencySymbol() { return strCurrencySymbol; }
    public String getSymbol() { return symbol; }
}
