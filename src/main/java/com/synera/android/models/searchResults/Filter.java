package com.synera.android.models.searchResults;

import java.util.List;

/**
 * A filter (name, query key, values) or one of its values (id, or min/max for a range).
 * selected on a filter means one of its values is selected.
 */
public class Filter {
    private String name;
    private boolean selected;
    private String key;
    private Integer id;
    private Double min;
    private Double max;
    private List<Filter> values;

    public String getName() { return name; }
    public boolean getSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public String getKey() { return key; }
    public Integer getId() { return id; }
    public Double getMin() { return min; }
    public Double getMax() { return max; }
    public List<Filter> getValues() { return values; }
}
