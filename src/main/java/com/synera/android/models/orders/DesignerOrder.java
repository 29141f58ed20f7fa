/*
 * Groups the line items of one order that belong to a single designer, with that designer's id and
 * name and the group's state.
 */
package com.synera.android.models.orders;

import java.util.List;

public class DesignerOrder {
    private String designerId;
    private String designerName;
    private String state;
    private List<LineItem> lineItems;

    public String getDesignerId() { return designerId; }
    public String getDesignerName() { return designerName; }
    public String getState() { return state; }
    public List<LineItem> getLineItems() { return lineItems; }
}
