/*
 * Name and snapshot price of one addon on a returned line, both as strings.
 */
package com.synera.android.models.OrderReturns;

public class LineItemAddon {
    private String name;
    private String snapshotPrice;

    public String getName() { return name; }
    public String getSnapshotPrice() { return snapshotPrice; }
}
